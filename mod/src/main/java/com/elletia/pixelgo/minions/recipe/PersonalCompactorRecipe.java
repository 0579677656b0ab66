/*
 * Matches the 3x3 grid for every personal compactor tier at once. resultFor and tierFor use flat
 * slot indexes, row by row, so 0 to 2 is the top row and 7 is bottom centre. tierFor first
 * requires an empty centre and a base item. It then tries each tier whose base matches that item
 * and checks all seven material slots. matches and assemble both go through resultFor. perSlotFor
 * answers the per-slot material cost for a finished compactor stack.
 */
package com.elletia.pixelgo.minions.recipe;

import com.elletia.pixelgo.minions.item.PersonalCompactorItem;
import com.elletia.pixelgo.minions.item.PersonalCompactorTier;
import com.elletia.pixelgo.minions.minion.Compaction;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Dynamic recipe covering every personal compactor tier: seven slots hold the tier's material,
 * the bottom centre holds the tier's base item, and the centre stays empty.
 */
public class PersonalCompactorRecipe extends CustomRecipe {

    /** Slots that must hold the tier's material. */
    private static final int[] MATERIAL_SLOTS = {0, 1, 2, 3, 5, 6, 8};

    /** The slot holding the tier's base item. */
    public static final int BASE_SLOT = 7;

    /** The centre slot, which must be empty. */
    public static final int EMPTY_SLOT = 4;

    public PersonalCompactorRecipe(CraftingBookCategory category) {
        super(category);
    }

    /** The compactor this grid makes, or ItemStack.EMPTY. */
    public static ItemStack resultFor(CraftingInput input) {
        // A grid that fits no tier gives ItemStack.EMPTY, which matches treats as no match.
        PersonalCompactorTier tier = tierFor(input);
        return tier == null ? ItemStack.EMPTY : Compaction.stackOf(tier.itemId());
    }

    @Nullable
    private static PersonalCompactorTier tierFor(CraftingInput input) {
        // The seven material slots fill the top row and both side columns, and the base sits at
        // the bottom. Any valid layout therefore fills the whole 3x3 area, and a smaller input can
        // be rejected at once.
        if (input.width() != 3 || input.height() != 3 || !input.getItem(EMPTY_SLOT).isEmpty()) {
            return null;
        }
        ItemStack base = input.getItem(BASE_SLOT);
        if (base.isEmpty()) {
            return null;
        }
        String baseId = Compaction.id(base);
        // Tiers are tried in the order of PersonalCompactorTier.ALL, and the first whose base and
        // materials both match wins. A base shared by two tiers is settled by which material fills
        // the grid.
        for (PersonalCompactorTier tier : PersonalCompactorTier.ALL) {
            if (tier.base().equals(baseId) && holdsMaterial(input, tier)) {
                return tier;
            }
        }
        return null;
    }

    private static boolean holdsMaterial(CraftingInput input, PersonalCompactorTier tier) {
        for (int slot : MATERIAL_SLOTS) {
            ItemStack stack = input.getItem(slot);
            // A stack counts if it holds at least the tier's perSlot amount. For a tier with
            // perSlot 32, a slot holding 31 of the material fails and one holding 40 passes.
            if (stack.isEmpty() || stack.getCount() < tier.perSlot() || !Compaction.id(stack).equals(tier.material())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 when the result is not a personal compactor or the ingredient is not its tier's
     * material. Otherwise it returns that tier's perSlot. For a tier needing 32 per slot, its
     * material gives 32 and any other item gives 0.
     */
    public static int perSlotFor(ItemStack result, ItemStack ingredient) {
        if (!(result.getItem() instanceof PersonalCompactorItem compactor)) {
            return 0;
        }
        PersonalCompactorTier tier = compactor.tier();
        return tier.material().equals(Compaction.id(ingredient)) ? tier.perSlot() : 0;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !resultFor(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return resultFor(input);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width >= 3 && height >= 3;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return MinionRecipes.PERSONAL_COMPACTOR.get();
    }

}
