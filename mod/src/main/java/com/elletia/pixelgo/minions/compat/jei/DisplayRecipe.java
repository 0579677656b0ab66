/*
 * Holds a fixed list of input stacks and a result so JEI can draw a crafting layout. matches
 * always answers false, so the recipe never takes part in real crafting; the other calls only
 * report the stored result, a 3x3 size and the MISC category.
 */
package com.elletia.pixelgo.minions.compat.jei;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** A display-only 3x3 crafting recipe for JEI: never matches a real grid and is never serialized. */
public record DisplayRecipe(List<ItemStack> inputs, ItemStack result) implements CraftingRecipe {

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        // A copy, so a caller changing the assembled stack leaves the stored result as it was.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width >= 3 && height >= 3;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns the stored stack itself, unlike assemble, so callers must not change it.
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return null;
    }

    @Override
    public CraftingBookCategory category() {
        return CraftingBookCategory.MISC;
    }
}
