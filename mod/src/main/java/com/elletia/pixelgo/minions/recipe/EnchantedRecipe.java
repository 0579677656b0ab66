/*
 * Recognises a grid where a set number of slots each hold enough of one base item, and yields that
 * item's enchanted form. resultFor does all the work; matches and assemble both call it, so the
 * check and the output cannot disagree.
 */
package com.elletia.pixelgo.minions.recipe;

import com.elletia.pixelgo.minions.minion.Compaction;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Dynamic recipe for every enchanted item: {@link CraftingCosts#ENCHANTED_SLOTS} slots each hold at
 * least {@link CraftingCosts#ENCHANTED_PER_SLOT} of one base item, the rest of the grid is empty.
 */
public class EnchantedRecipe extends CustomRecipe {

    public EnchantedRecipe(CraftingBookCategory category) {
        super(category);
    }

    /** The enchanted item this grid makes, or ItemStack.EMPTY. */
    public static ItemStack resultFor(CraftingInput input) {
        String base = null;
        int filled = 0;
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            if (stack.isEmpty()) continue;
            String id = Compaction.id(stack);
            // && binds before ||: a stack fails when its id differs from the first non-empty
            // stack's, or when it holds fewer than the per-slot count, and one such slot rejects
            // the whole grid.
            if (base != null && !base.equals(id) || stack.getCount() < CraftingCosts.ENCHANTED_PER_SLOT) {
                return ItemStack.EMPTY;
            }
            base = id;
            filled++;
        }
        // filled must equal ENCHANTED_SLOTS exactly, so a grid with more qualifying slots than
        // that fails too.
        return filled == CraftingCosts.ENCHANTED_SLOTS ? Compaction.stackOf(CraftingCosts.ENCHANTED_OF.get(base)) : ItemStack.EMPTY;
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
        // Only the area is checked, since resultFor ignores where in the grid the filled slots
        // sit.
        return width * height >= CraftingCosts.ENCHANTED_SLOTS;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return MinionRecipes.ENCHANTED.get();
    }
}
