package com.elletia.pixelgo.minions.compat.jei;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.item.PersonalCompactorTier;
import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;
import com.elletia.pixelgo.minions.recipe.CraftingCosts;
import com.elletia.pixelgo.minions.recipe.MinionUpgradeRecipe;
import com.elletia.pixelgo.minions.recipe.PersonalCompactorRecipe;
import com.elletia.pixelgo.minions.recipe.UpgradeItemRecipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/** The full set of synthetic display recipes handed to JEI. */
public final class DisplayRecipes {

    /**
     * The order of these four passes sets the order of the entries in the returned list.
     */
    public static List<RecipeHolder<CraftingRecipe>> build() {
        List<RecipeHolder<CraftingRecipe>> out = new ArrayList<>();
        addEnchanted(out);
        addMinionTiers(out);
        addUpgradeItems(out);
        addPersonalCompactors(out);
        return out;
    }

    /** One shaped recipe per compactor tier so JEI shows exact base/material occupancy. */
    private static void addPersonalCompactors(List<RecipeHolder<CraftingRecipe>> out) {
        for (PersonalCompactorTier tier : PersonalCompactorTier.ALL) {
            ItemStack result = stack(tier.itemId(), 1);
            ItemStack base = stack(tier.base(), 1);
            ItemStack material = stack(tier.material(), tier.perSlot());
            // An unregistered id gives an empty stack; the whole tier is skipped rather than shown
            // with a partial grid.
            if (result.isEmpty() || base.isEmpty() || material.isEmpty()) continue;

            // Centre slot stays empty; the base sits in the bottom-middle slot.
            List<ItemStack> grid = emptyGrid();
            for (int slot = 0; slot < 9; slot++) {
                if (slot == PersonalCompactorRecipe.EMPTY_SLOT) continue;
                // Each material slot gets its own copy. The base is placed only once, so it can be
                // used directly.
                grid.set(slot, slot == PersonalCompactorRecipe.BASE_SLOT ? base : material.copy());
            }
            out.add(holder(tier.id(), grid, result));
        }
    }

    private static void addEnchanted(List<RecipeHolder<CraftingRecipe>> out) {
        // Each map entry is an enchanted item path (no namespace) paired with the id of its base
        // item.
        CraftingCosts.BASE_OF.forEach((enchantedId, baseId) -> {
            ItemStack base = stack(baseId, CraftingCosts.ENCHANTED_PER_SLOT);
            ItemStack result = stack("pixelgo_minions:" + enchantedId, 1);
            if (base.isEmpty() || result.isEmpty()) return;

            // Five stacks of the base item fill the first five slots.
            List<ItemStack> grid = emptyGrid();
            // Slots are filled from index 0, so ENCHANTED_SLOTS = 5 covers the top row plus the
            // first two slots of the middle row.
            for (int i = 0; i < CraftingCosts.ENCHANTED_SLOTS; i++) grid.set(i, base.copy());
            out.add(holder("enchanted/" + enchantedId, grid, result));
        });
    }

    private static void addMinionTiers(List<RecipeHolder<CraftingRecipe>> out) {
        for (MinionType type : MinionTypes.ALL) {
            // Tiers run from 1 up to and including maxTier.
            for (int tier = 1; tier <= type.maxTier(); tier++) {
                String materialId = MinionUpgradeRecipe.materialForTier(type, tier);
                int perSlot = CraftingCosts.perSlotForTier(tier);
                // A null material or a non-positive per-slot count means this tier has no recipe,
                // so it is skipped.
                if (materialId == null || perSlot <= 0) continue;

                ItemStack material = stack(materialId, perSlot);
                if (material.isEmpty()) continue;

                // Tier 1 is built around the category's tool; every later tier around the previous minion.
                ItemStack centre = tier == 1
                        ? stack(CraftingCosts.toolForCategory(type.category()), 1)
                        : PixelGOMinions.itemForMinion(type.id(), tier - 1);
                ItemStack result = PixelGOMinions.itemForMinion(type.id(), tier);
                if (centre.isEmpty() || result.isEmpty()) continue;

                List<ItemStack> grid = emptyGrid();
                for (int slot = 0; slot < 9; slot++) {
                    // The grid is row-major over indexes 0..8, so slot 4 is the centre (row 1,
                    // column 1).
                    grid.set(slot, slot == 4 ? centre : material.copy());
                }
                out.add(holder("minion/" + type.id() + "_" + tier, grid, result));
            }
        }
    }

    private static void addUpgradeItems(List<RecipeHolder<CraftingRecipe>> out) {
        // Autosmelter: cobble ring, fuel heart.
        List<ItemStack> smelter = emptyGrid();
        for (int slot = 0; slot < 9; slot++) {
            smelter.set(slot, slot == 4 ? stack("minecraft:coal", 1) : stack("minecraft:cobblestone", UpgradeItemRecipe.AUTO_SMELTER_PER_SLOT));
        }
        out.add(holder("auto_smelter", smelter, stack("pixelgo_minions:auto_smelter", 1)));

        List<ItemStack> superCompactor = emptyGrid();
        for (int slot = 0; slot < 9; slot++) {
            // Slot 7 is the bottom-middle slot.
            if (slot == 4) superCompactor.set(slot, stack("pixelgo_minions:compactor", 1));
            else if (slot == 7) superCompactor.set(slot, stack("pixelgo_minions:enchanted_redstone_dust", UpgradeItemRecipe.SUPER_COMPACTOR_PER_SLOT));
            else superCompactor.set(slot, stack("pixelgo_minions:enchanted_cobblestone", UpgradeItemRecipe.SUPER_COMPACTOR_PER_SLOT));
        }
        out.add(holder("super_compactor_3000", superCompactor,
                stack("pixelgo_minions:super_compactor_3000", 1)));

        // Solar panel: glass row, enchanted quartz row, plank row.
        List<ItemStack> solarPanel = emptyGrid();
        // Row r occupies slots 3r..3r+2. For example, the quartz row is slots 3, 4 and 5.
        for (int col = 0; col < 3; col++) {
            solarPanel.set(col, stack("minecraft:glass", 1));
            solarPanel.set(3 + col, stack("pixelgo_minions:enchanted_nether_quartz", UpgradeItemRecipe.SOLAR_PANEL_QUARTZ_PER_SLOT));
            solarPanel.set(6 + col, stack("minecraft:oak_planks", 1));
        }
        out.add(holder("solar_panel", solarPanel, stack("pixelgo_minions:solar_panel", 1)));

        // Enchanted lava bucket: enchanted coal in a bucket shape of iron.
        List<ItemStack> lavaBucket = emptyGrid();
        // Slots 3 and 5 are the sides of the middle row and slot 7 is the bottom-middle, which
        // forms the bucket outline.
        lavaBucket.set(3, stack("minecraft:iron_ingot", 1));
        lavaBucket.set(4, stack("pixelgo_minions:enchanted_coal", UpgradeItemRecipe.LAVA_BUCKET_COAL));
        lavaBucket.set(5, stack("minecraft:iron_ingot", 1));
        lavaBucket.set(7, stack("minecraft:iron_ingot", 1));
        out.add(holder("enchanted_lava_bucket", lavaBucket,
                stack("pixelgo_minions:enchanted_lava_bucket", 1)));
    }

    private static List<ItemStack> emptyGrid() {
        // Collections.nCopies is immutable, so it is wrapped in an ArrayList to make set() work.
        return new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
    }

    /** An empty stack for ids that are not registered. */
    private static ItemStack stack(String id, int count) {
        // ResourceLocation.parse throws on a malformed id. A count of zero or less also yields an
        // empty stack.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        ItemStack stack = new ItemStack(item, count);
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    private static RecipeHolder<CraftingRecipe> holder(String path, List<ItemStack> grid, ItemStack result) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                "pixelgo_minions", "jei/" + path.toLowerCase(Locale.ROOT));
        // List.copyOf makes the grid immutable. emptyGrid fills slots with ItemStack.EMPTY, never
        // null, which List.copyOf would reject.
        return new RecipeHolder<>(id, new DisplayRecipe(List.copyOf(grid), result));
    }

    private DisplayRecipes() {
    }
}
