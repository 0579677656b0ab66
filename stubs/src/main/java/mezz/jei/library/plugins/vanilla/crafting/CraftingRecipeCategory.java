// Stand-in for JEI: the crafting category; lays a recipe out through the first extension registered for its class.
package mezz.jei.library.plugins.vanilla.crafting;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public class CraftingRecipeCategory implements IExtendableCraftingRecipeCategory {
    private final List<Extension<?>> extensions = new ArrayList<>();

    @Override
    public <R extends CraftingRecipe> void addExtension(Class<? extends R> recipeClass, ICraftingCategoryExtension<R> extension) {
        extensions.add(new Extension<>(recipeClass, extension));
    }

    /** False when no extension handles the recipe's class. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean setRecipe(RecipeHolder<CraftingRecipe> holder, IRecipeLayoutBuilder builder, IFocusGroup focuses) {
        // JEI's setRecipe returns nothing; this one returns whether an extension's recipe class
        // matched the recipe, trying extensions in the order they were added.
        for (Extension<?> extension : extensions) {
            if (extension.recipeClass().isInstance(holder.value())) {
                ((ICraftingCategoryExtension) extension.extension()).setRecipe(holder, builder, new CraftingGridHelper(), focuses);
                return true;
            }
        }
        return false;
    }

    private record Extension<R extends CraftingRecipe>(Class<? extends R> recipeClass, ICraftingCategoryExtension<R> extension) {
    }
}
