// Stand-in for JEI: teaches the vanilla crafting category how to show a recipe class.
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.IFocusGroup;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public interface ICraftingCategoryExtension<R extends CraftingRecipe> {
    default void setRecipe(RecipeHolder<R> recipeHolder, IRecipeLayoutBuilder builder, ICraftingGridHelper craftingGridHelper,
                           IFocusGroup focuses) {
    }

    default int getWidth(RecipeHolder<R> recipeHolder) {
        return 0;
    }

    default int getHeight(RecipeHolder<R> recipeHolder) {
        return 0;
    }
}
