// Stand-in for Minecraft 1.21.1 (net.minecraft): the vanilla items the project names, registered in
// BuiltInRegistries.ITEM under minecraft:<id> (a plain host list from the project's code and item tags).
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

/**
 * Only the ids listed here are registered, each as a plain Item, whereas the game registers every
 * vanilla item and makes the ones that place a block, such as oak_log or wheat_seeds, BlockItem
 * instances; in this stub the link to the block exists only as an Item.BY_BLOCK entry.
 */
public final class Items {
    static {
        Blocks.AIR.getClass();
    }

    /** Items that plant a block of another id: the item form of that block. */
    private static final Map<String, String> PLANTED = Map.of("wheat_seeds", "wheat", "carrot", "carrots",
            "potato", "potatoes", "beetroot_seeds", "beetroots", "cocoa_beans", "cocoa", "melon_seeds", "melon_stem",
            "pumpkin_seeds", "pumpkin_stem");

    public static final Item AIR = register("air", 64);
    public static final Item WHEAT_SEEDS = register("wheat_seeds", 64);
    public static final Item CARROT = register("carrot", 64);
    public static final Item POTATO = register("potato", 64);
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", 64);
    public static final Item MELON_SEEDS = register("melon_seeds", 64);
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds", 64);
    public static final Item COCOA_BEANS = register("cocoa_beans", 64);
    public static final Item NETHER_WART = register("nether_wart", 64);

    private static final List<String> TOOLS = List.of(
            "wooden_axe", "wooden_hoe", "wooden_pickaxe", "wooden_sword", "fishing_rod");
    /** Results of the vanilla smelting recipes (RecipeManager) that the project does not name itself. */
    private static final List<String> SMELTING_RESULTS = List.of(
            "smooth_stone", "brick", "terracotta", "baked_potato", "cooked_beef", "cooked_chicken",
            "cooked_porkchop", "cooked_mutton", "cooked_rabbit", "cooked_cod", "cooked_salmon", "charcoal");
    private static final List<String> STACKS_OF_16 = List.of("ender_pearl", "snowball");
    private static final List<String> OTHERS = List.of(
            "acacia_log", "allium", "ancient_debris", "azure_bluet", "beef", "beetroot", "birch_log", "blackstone",
            "blaze_powder", "blaze_rod", "blue_orchid", "bone", "bread", "egg", "flint", "golden_carrot", "sugar", "wet_sponge", "brown_mushroom", "brown_mushroom_block",
            "cactus", "chicken", "clay", "clay_ball", "coal", "coal_block", "coal_ore", "cobblestone", "cod",
            "copper_block", "copper_ingot", "copper_ore", "dandelion", "dark_oak_log", "diamond",
            "diamond_block", "diamond_ore", "emerald", "emerald_block", "emerald_ore", "end_stone", "feather",
            "ghast_tear", "glass", "glowstone", "glowstone_dust", "gold_block", "gold_ingot", "gold_ore",
            "gravel", "green_dye", "gunpowder", "hay_block", "ice", "iron_block", "iron_ingot", "iron_ore",
            "jungle_log", "lapis_block", "lapis_lazuli", "lapis_ore", "leather", "lilac", "lily_pad",
            "magma_cream", "melon", "melon_slice", "mutton", "mycelium", "nether_quartz_ore", "netherite_scrap",
            "oak_log", "oak_planks", "obsidian", "orange_tulip", "oxeye_daisy", "packed_ice", "peony",
            "pink_tulip", "pitcher_pod", "poisonous_potato", "poppy", "porkchop", "prismarine_crystals", "prismarine_shard",
            "pufferfish", "pumpkin", "quartz", "quartz_block", "rabbit", "rabbit_foot", "rabbit_hide", "raw_copper",
            "raw_gold", "raw_iron",
            "red_mushroom", "red_mushroom_block", "red_sand", "red_tulip", "redstone", "redstone_block",
            "redstone_ore", "rose_bush", "rotten_flesh", "salmon", "sand", "slime_ball", "slime_block",
            "snow_block", "spider_eye", "sponge", "spruce_log", "stone", "string", "sugar_cane", "sunflower",
            "torchflower_seeds", "tropical_fish", "wheat", "white_tulip", "white_wool");

    static {
        TOOLS.forEach(id -> register(id, 1));
        STACKS_OF_16.forEach(id -> register(id, 16));
        OTHERS.forEach(id -> register(id, 64));
        SMELTING_RESULTS.forEach(id -> register(id, 64));
    }

    // An item whose id names a vanilla block (or the block it plants) is that block's item form.
    private static Item register(String id, int maxStackSize) {
        Item item = new Item(new Item.Properties().stacksTo(maxStackSize));
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
        ResourceLocation block = ResourceLocation.withDefaultNamespace(PLANTED.getOrDefault(id, id));
        if (!id.equals("air") && BuiltInRegistries.BLOCK.containsKey(block)
                && (PLANTED.containsKey(id) || !PLANTED.containsValue(id))) {
            Item.BY_BLOCK.put(BuiltInRegistries.BLOCK.get(block), item);
        }
        return item;
    }

    private Items() {
    }
}
