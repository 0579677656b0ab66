/*
 * Puts the mod's display-only recipes into JEI's vanilla crafting category. registerRecipes hands
 * the list from DisplayRecipes.build() to the crafting recipe type.
 * registerVanillaCategoryExtensions then attaches Extension for DisplayRecipe, which tells the
 * category how to place those recipes on a fixed 3x3 grid with their single result.
 */
package com.elletia.pixelgo.minions.compat.jei;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * JEI integration: adds display-only crafting recipes and lays them out in the vanilla crafting
 * category.
 */
@JeiPlugin
public class MinionJeiPlugin implements IModPlugin {

    private static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The recipes are registered under the vanilla crafting type, so they show next to real
        // crafting recipes.
        registration.addRecipes(RecipeTypes.CRAFTING, DisplayRecipes.build());
    }

    @Override
    public void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration) {
        // Only recipes whose value is a DisplayRecipe go through this extension; all others keep
        // the category's default handling.
        registration.getCraftingCategory().addExtension(DisplayRecipe.class, new Extension());
    }

    /** Lays display recipes out on the fixed 3x3 crafting grid. */
    private static class Extension implements ICraftingCategoryExtension<DisplayRecipe> {
        @Override
        public void setRecipe(RecipeHolder<DisplayRecipe> holder, IRecipeLayoutBuilder builder,
                              ICraftingGridHelper gridHelper, IFocusGroup focuses) {
            DisplayRecipe recipe = holder.value();

            // Empty ingredients must stay empty slots, not collapse the grid.
            List<List<ItemStack>> inputs = recipe.inputs().stream()
                    .map(stack -> stack.isEmpty() ? List.<ItemStack>of() : List.of(stack))
                    .toList();
            // Width and height are fixed at 3, so the inputs fill the grid row by row and the
            // fifth entry lands in the centre slot.
            gridHelper.createAndSetInputs(builder, inputs, 3, 3);
            gridHelper.createAndSetOutputs(builder, List.of(recipe.result()));
        }

        @Override
        public int getWidth(RecipeHolder<DisplayRecipe> holder) {
            // Must match the 3 by 3 passed to createAndSetInputs, or the declared size and the
            // placed slots disagree.
            return 3;
        }

        @Override
        public int getHeight(RecipeHolder<DisplayRecipe> holder) {
            return 3;
        }
    }
}
