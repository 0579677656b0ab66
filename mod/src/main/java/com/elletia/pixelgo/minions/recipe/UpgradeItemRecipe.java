package com.elletia.pixelgo.minions.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Crafting recipe for the upgrade items below, each matched against an exact layout:
 *
 * <ul>
 *   <li>Auto Smelter             @ 8 cobblestone per slot around a coal in the middle.</li>
 *   <li>Enchanted Lava Bucket    @ 3x2: iron ingots at the top corners and bottom centre, 2 enchanted coal at the top centre.</li>
 *   <li>Super Compactor 3000     @ 32 per slot of enchanted cobblestone (7 slots) and enchanted redstone dust (1 slot) around a compactor in the middle.</li>
 *   <li>Solar Panel              @ a row of glass, a row of 64 enchanted nether quartz per slot and a row of oak planks.</li>
 * </ul>
 *
 * Any other layout yields no output. Stack counts are minimums per slot.
 */
public class UpgradeItemRecipe extends CustomRecipe {

    /**
     * Ingredient ids in the same "namespace:path" form that id() produces, so they compare with
     * plain equals.
     */
    private static final String COBBLESTONE = "minecraft:cobblestone";
    private static final String COAL = "minecraft:coal";
    private static final String GLASS = "minecraft:glass";
    private static final String OAK_PLANKS = "minecraft:oak_planks";
    private static final String IRON_INGOT = "minecraft:iron_ingot";
    private static final String ENCH_COBBLESTONE = "pixelgo_minions:enchanted_cobblestone";
    private static final String ENCH_REDSTONE = "pixelgo_minions:enchanted_redstone_dust";
    private static final String ENCH_QUARTZ = "pixelgo_minions:enchanted_nether_quartz";
    private static final String ENCH_COAL = "pixelgo_minions:enchanted_coal";
    private static final String COMPACTOR = "pixelgo_minions:compactor";

    public static final String AUTO_SMELTER = "pixelgo_minions:auto_smelter";
    public static final String SUPER_COMPACTOR = "pixelgo_minions:super_compactor_3000";
    public static final String SOLAR_PANEL = "pixelgo_minions:solar_panel";
    public static final String ENCHANTED_LAVA_BUCKET = "pixelgo_minions:enchanted_lava_bucket";

    /**
     * Per-slot minimums shared by resultFor and perSlotFor. Changing one here changes both the
     * match and the reported count.
     */
    public static final int AUTO_SMELTER_PER_SLOT = 8;
    public static final int SUPER_COMPACTOR_PER_SLOT = 32;   // enchanted cobblestone / redstone dust
    public static final int SOLAR_PANEL_QUARTZ_PER_SLOT = 64; // enchanted nether quartz
    public static final int LAVA_BUCKET_COAL = 2;            // enchanted coal in the top-centre slot

    public UpgradeItemRecipe(CraftingBookCategory category) {
        super(category);
    }

    /**
     * The item these slots form, or {@link ItemStack#EMPTY} when the slots do not hold one
     * exact pattern.
     */
    public static ItemStack resultFor(CraftingInput input) {
        // Solar Panel: 3x3 with glass on top, quartz in the middle and planks on the bottom.
        if (matchesSolarPanel(input)) return stack(SOLAR_PANEL);

        // Enchanted Lava Bucket: 3x2 bucket shape of iron ingots with enchanted coal at the top centre.
        if (matchesLavaBucket(input)) return stack(ENCHANTED_LAVA_BUCKET);

        // Only 3x3 grids get past this point. The solar panel and lava bucket were tested first,
        // and neither has coal or a compactor in the centre, so the order of these checks cannot
        // make two recipes claim the same grid.
        if (input.width() != 3 || input.height() != 3) return ItemStack.EMPTY;
        // Slots are numbered row by row, so index 4 is the centre of a 3x3 grid.
        ItemStack centre = input.getItem(4);
        if (centre.isEmpty()) return ItemStack.EMPTY;
        String centreId = id(centre);

        if (COAL.equals(centreId)) {
            // Auto Smelter: an 8-cobble ring around the coal.
            return matchesOuter(input, COBBLESTONE, AUTO_SMELTER_PER_SLOT, 8, null, 0)
                    ? stack(AUTO_SMELTER) : ItemStack.EMPTY;
        }
        if (COMPACTOR.equals(centreId)) {
            // Super Compactor 3000: a ring of 7 enchanted cobblestone and 1 enchanted redstone dust
            // (in any ring slot) around the compactor.
            return matchesOuter(input, ENCH_COBBLESTONE, SUPER_COMPACTOR_PER_SLOT, 7, ENCH_REDSTONE, 1)
                    ? stack(SUPER_COMPACTOR) : ItemStack.EMPTY;
        }
        // Any other centre item, or an empty centre, gives no output.
        return ItemStack.EMPTY;
    }

    /**
     * True when, in a 3x3 {@code input}, every non-centre slot holds at least {@code perSlot}
     * items, exactly {@code mainSlots} of them are {@code mainId} and the remaining
     * {@code extraSlots} are {@code extraId} (null {@code extraId} = every non-centre slot must
     * be {@code mainId}). The centre slot is not checked here.
     */
    private static boolean matchesOuter(CraftingInput input, String mainId, int perSlot,
                                        int mainSlots, String extraId, int extraSlots) {
        int main = 0;
        int extra = 0;
        for (int i = 0; i < 9; i++) {
            if (i == 4) continue; // centre is checked by the caller
            ItemStack s = input.getItem(i);
            // Every ring slot must be filled. Counts are minimums, so 10 cobblestone passes a
            // per-slot minimum of 8.
            if (s.isEmpty() || s.getCount() < perSlot) return false;
            String sid = id(s);
            if (sid.equals(mainId)) {
                main++;
            } else if (extraId != null && sid.equals(extraId)) {
                extra++;
            } else {
                // Any item that is neither mainId nor extraId fails the ring at once. With a null
                // extraId, only mainId is accepted.
                return false;
            }
        }
        // Both tallies must be exact. An all-enchanted-cobblestone ring gives main=8, extra=0 and
        // fails the 7+1 Super Compactor split.
        return main == mainSlots && extra == extraSlots;
    }

    /**
     * Solar Panel (3x3): each column is top glass (at least 1), middle at least
     * {@link #SOLAR_PANEL_QUARTZ_PER_SLOT} enchanted nether quartz, bottom oak planks (at least 1).
     */
    private static boolean matchesSolarPanel(CraftingInput input) {
        if (input.width() != 3 || input.height() != 3) return false;
        for (int col = 0; col < 3; col++) {
            if (!holds(input, col, GLASS, 1)) return false;
            // 3 + col is row 1 and 6 + col is row 2 of the same column.
            if (!holds(input, 3 + col, ENCH_QUARTZ, SOLAR_PANEL_QUARTZ_PER_SLOT)) return false;
            if (!holds(input, 6 + col, OAK_PLANKS, 1)) return false;
        }
        return true;
    }

    /**
     * Enchanted Lava Bucket (3x2): row 0 = [ingot, enchanted coal, ingot], row 1 =
     * [empty, ingot, empty].
     */
    private static boolean matchesLavaBucket(CraftingInput input) {
        if (input.width() != 3 || input.height() != 2) return false;
        // Slots 0-2 form the top row and 3-5 the bottom row. Slots 3 and 5 must be empty for the
        // bucket shape to match.
        return holds(input, 0, IRON_INGOT, 1)
                && holds(input, 1, ENCH_COAL, LAVA_BUCKET_COAL)
                && holds(input, 2, IRON_INGOT, 1)
                && input.getItem(3).isEmpty()
                && holds(input, 4, IRON_INGOT, 1)
                && input.getItem(5).isEmpty();
    }

    private static boolean holds(CraftingInput input, int slot, String itemId, int count) {
        ItemStack s = input.getItem(slot);
        return !s.isEmpty() && s.getCount() >= count && id(s).equals(itemId);
    }

    /** Count of {@code ingredient} needed per slot for {@code result}, or 0 when the ingredient
     * isn't a multi-count ingredient of that result or {@code result} isn't an upgrade output. */
    public static int perSlotFor(ItemStack result, ItemStack ingredient) {
        // Must stay in step with the counts resultFor checks. Ingredients needed only once
        // (ingots, glass, planks, coal, compactor) return 0 here.
        String r = id(result);
        String ing = id(ingredient);
        if (AUTO_SMELTER.equals(r)) {
            return COBBLESTONE.equals(ing) ? AUTO_SMELTER_PER_SLOT : 0;
        }
        if (SUPER_COMPACTOR.equals(r)) {
            return ENCH_COBBLESTONE.equals(ing) || ENCH_REDSTONE.equals(ing) ? SUPER_COMPACTOR_PER_SLOT : 0;
        }
        if (SOLAR_PANEL.equals(r)) {
            return ENCH_QUARTZ.equals(ing) ? SOLAR_PANEL_QUARTZ_PER_SLOT : 0;
        }
        if (ENCHANTED_LAVA_BUCKET.equals(r)) {
            return ENCH_COAL.equals(ing) ? LAVA_BUCKET_COAL : 0;
        }
        return 0;
    }

    private static String id(ItemStack stack) {
        // Registry key as "namespace:path", the same form as the id constants.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private static ItemStack stack(String id) {
        // Always a single item. The constants above must be valid resource locations for parse to
        // accept them.
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), 1);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // matches and assemble both go through resultFor, so they always agree on which grids
        // craft.
        return !resultFor(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return resultFor(input);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // The smallest pattern is the 3x2 lava-bucket grid; the 3x3 recipes then pass through
        // and are filtered by matches().
        return width >= 3 && height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return MinionRecipes.UPGRADE_ITEM.get();
    }
}
