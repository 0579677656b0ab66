// Stand-in for Minecraft 1.21.1 (net.minecraft): the vanilla blocks the project names (host data), each registered
// into BuiltInRegistries.BLOCK under minecraft:<id>, with what its vanilla loot table drops when not itself.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air().replaceable()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()), "cobblestone", 1, 1, false);
    public static final Block COBBLESTONE = register("cobblestone", new Block(BlockBehaviour.Properties.of()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(BlockBehaviour.Properties.of()));
    public static final Block SAND = register("sand", new Block(BlockBehaviour.Properties.of()));
    public static final Block RED_SAND = register("red_sand", new Block(BlockBehaviour.Properties.of()));
    /**
     * Drops itself here; Minecraft's gravel sometimes drops flint.
     */
    public static final Block GRAVEL = register("gravel", new Block(BlockBehaviour.Properties.of()));
    public static final Block GOLD_ORE = register("gold_ore", new Block(BlockBehaviour.Properties.of()), "raw_gold", 1, 1, true);
    public static final Block IRON_ORE = register("iron_ore", new Block(BlockBehaviour.Properties.of()), "raw_iron", 1, 1, true);
    public static final Block COAL_ORE = register("coal_ore", new DropExperienceBlock(0, 2, BlockBehaviour.Properties.of()), "coal", 1, 1, true);
    public static final Block COPPER_ORE = register("copper_ore", new Block(BlockBehaviour.Properties.of()), "raw_copper", 2, 5, true);
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block BIRCH_LOG = register("birch_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block JUNGLE_LOG = register("jungle_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block ACACIA_LOG = register("acacia_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block SPONGE = register("sponge", new Block(BlockBehaviour.Properties.of()));
    /**
     * Drops itself here; Minecraft's glass drops nothing without Silk Touch.
     */
    public static final Block GLASS = register("glass", new Block(BlockBehaviour.Properties.of()));
    public static final Block LAPIS_ORE = register("lapis_ore", new DropExperienceBlock(2, 5, BlockBehaviour.Properties.of()), "lapis_lazuli", 4, 9, true);
    public static final Block LAPIS_BLOCK = register("lapis_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block WHITE_WOOL = register("white_wool", new Block(BlockBehaviour.Properties.of()));
    public static final Block DANDELION = register("dandelion", new Block(BlockBehaviour.Properties.of()));
    public static final Block POPPY = register("poppy", new Block(BlockBehaviour.Properties.of()));
    public static final Block BLUE_ORCHID = register("blue_orchid", new Block(BlockBehaviour.Properties.of()));
    public static final Block ALLIUM = register("allium", new Block(BlockBehaviour.Properties.of()));
    public static final Block AZURE_BLUET = register("azure_bluet", new Block(BlockBehaviour.Properties.of()));
    public static final Block RED_TULIP = register("red_tulip", new Block(BlockBehaviour.Properties.of()));
    public static final Block ORANGE_TULIP = register("orange_tulip", new Block(BlockBehaviour.Properties.of()));
    public static final Block WHITE_TULIP = register("white_tulip", new Block(BlockBehaviour.Properties.of()));
    public static final Block PINK_TULIP = register("pink_tulip", new Block(BlockBehaviour.Properties.of()));
    public static final Block OXEYE_DAISY = register("oxeye_daisy", new Block(BlockBehaviour.Properties.of()));
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new Block(BlockBehaviour.Properties.of()));
    public static final Block RED_MUSHROOM = register("red_mushroom", new Block(BlockBehaviour.Properties.of()));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block IRON_BLOCK = register("iron_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block OBSIDIAN = register("obsidian", new Block(BlockBehaviour.Properties.of()));
    public static final Block DIAMOND_ORE = register("diamond_ore", new DropExperienceBlock(3, 7, BlockBehaviour.Properties.of()), "diamond", 1, 1, true);
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(BlockBehaviour.Properties.of()));
    /**
     * Drops itself here; Minecraft's farmland drops dirt.
     */
    public static final Block FARMLAND = register("farmland", new Block(BlockBehaviour.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of()));
    public static final Block WATER = register("water", new Block(BlockBehaviour.Properties.of().replaceable()));
    /**
     * Gets the ore Fortune bonus here; Minecraft's redstone ore instead adds a random 0 to Fortune
     * level.
     */
    public static final Block REDSTONE_ORE = register("redstone_ore", new DropExperienceBlock(1, 5, BlockBehaviour.Properties.of()), "redstone", 4, 5, true);
    /**
     * Drops itself here; Minecraft's ice drops nothing without Silk Touch.
     */
    public static final Block ICE = register("ice", new Block(BlockBehaviour.Properties.of()));
    /**
     * Drops itself here; Minecraft's snow block drops four snowballs.
     */
    public static final Block SNOW_BLOCK = register("snow_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block CACTUS = register("cactus", new Block(BlockBehaviour.Properties.of()));
    /**
     * Drops itself here; Minecraft's clay drops four clay balls.
     */
    public static final Block CLAY = register("clay", new Block(BlockBehaviour.Properties.of()));
    public static final Block SUGAR_CANE = register("sugar_cane", new Block(BlockBehaviour.Properties.of()));
    public static final Block PUMPKIN = register("pumpkin", new Block(BlockBehaviour.Properties.of()));
    public static final Block SOUL_SAND = register("soul_sand", new Block(BlockBehaviour.Properties.of()));
    /**
     * No Fortune bonus here; Minecraft adds a random 0 to Fortune level and caps glowstone dust at
     * 4.
     */
    public static final Block GLOWSTONE = register("glowstone", new Block(BlockBehaviour.Properties.of()), "glowstone_dust", 2, 4, false);
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block", new Block(BlockBehaviour.Properties.of()), "brown_mushroom", -6, 2, false);
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", new Block(BlockBehaviour.Properties.of()), "red_mushroom", -6, 2, false);
    /**
     * No Fortune bonus here; Minecraft adds a random 0 to Fortune level and caps slices at 9.
     */
    public static final Block MELON = register("melon", new Block(BlockBehaviour.Properties.of()), "melon_slice", 3, 7, false);
    public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem", new Block(BlockBehaviour.Properties.of()));
    public static final Block ATTACHED_MELON_STEM = register("attached_melon_stem", new Block(BlockBehaviour.Properties.of()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new Block(BlockBehaviour.Properties.of()));
    public static final Block MELON_STEM = register("melon_stem", new Block(BlockBehaviour.Properties.of()));
    /**
     * Drops itself here; Minecraft's mycelium drops dirt without Silk Touch.
     */
    public static final Block MYCELIUM = register("mycelium", new Block(BlockBehaviour.Properties.of()));
    public static final Block LILY_PAD = register("lily_pad", new Block(BlockBehaviour.Properties.of()));
    public static final Block END_STONE = register("end_stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block EMERALD_ORE = register("emerald_ore", new DropExperienceBlock(3, 7, BlockBehaviour.Properties.of()), "emerald", 1, 1, true);
    public static final Block EMERALD_BLOCK = register("emerald_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", new DropExperienceBlock(2, 5, BlockBehaviour.Properties.of()), "quartz", 1, 1, true);
    public static final Block QUARTZ_BLOCK = register("quartz_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block SLIME_BLOCK = register("slime_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block HAY_BLOCK = register("hay_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block COAL_BLOCK = register("coal_block", new Block(BlockBehaviour.Properties.of()));
    /**
     * Drops itself here; Minecraft's packed ice drops nothing without Silk Touch.
     */
    public static final Block PACKED_ICE = register("packed_ice", new Block(BlockBehaviour.Properties.of()));
    public static final Block SUNFLOWER = register("sunflower", new Block(BlockBehaviour.Properties.of()));
    public static final Block LILAC = register("lilac", new Block(BlockBehaviour.Properties.of()));
    public static final Block ROSE_BUSH = register("rose_bush", new Block(BlockBehaviour.Properties.of()));
    public static final Block PEONY = register("peony", new Block(BlockBehaviour.Properties.of()));
    public static final Block COPPER_BLOCK = register("copper_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block(BlockBehaviour.Properties.of()));
    public static final Block BLACKSTONE = register("blackstone", new Block(BlockBehaviour.Properties.of()));
    /**
     * Crops drop one item at any age here; Minecraft's tables check the age: young wheat and
     * beetroots give seeds, and grown crops give extra items.
     */
    public static final Block WHEAT = register("wheat", new CropBlock(BlockBehaviour.Properties.of()), "wheat", 1, 1, false);
    public static final Block CARROTS = register("carrots", new CropBlock(BlockBehaviour.Properties.of()), "carrot", 1, 1, false);
    public static final Block POTATOES = register("potatoes", new CropBlock(BlockBehaviour.Properties.of()), "potato", 1, 1, false);
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(BlockBehaviour.Properties.of()), "beetroot", 1, 1, false);
    /**
     * Nether wart and cocoa give one item at every age here; Minecraft gives several once grown.
     */
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock(BlockBehaviour.Properties.of()));
    public static final Block COCOA = register("cocoa", new CocoaBlock(BlockBehaviour.Properties.of()));

    private static Block register(String id, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
        return block;
    }

    private static Block register(String id, Block block, String drop, int min, int max, boolean oreFortune) {
        block.drop = drop;
        block.min = min;
        block.max = max;
        block.oreFortune = oreFortune;
        return register(id, block);
    }
}
