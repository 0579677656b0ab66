// Stand-in for Minecraft 1.21.1 (net.minecraft): a furnace recipe, kept to one input item and its result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmeltingRecipe implements Recipe<SingleRecipeInput> {
    private final Item ingredient;
    private final ItemStack result;

    public SmeltingRecipe(Item ingredient, ItemStack result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        // Minecraft matches an Ingredient instead, which can hold several items or a tag.
        return input.item().is(ingredient);
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        // Minecraft returns the smelting serializer instead.
        throw new UnsupportedOperationException("vanilla smelting recipes are host data, not read from JSON");
    }

    @Override
    public RecipeType<?> getType() {
        return RecipeType.SMELTING;
    }
}
