// Stand-in for JEI: keeps the recipes plugins added, per recipe type.
package mezz.jei.library.load.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeRegistration;

public class RecipeRegistration implements IRecipeRegistration {
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(added);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> recipeType) {
        return (List<T>) List.copyOf(recipes.getOrDefault(recipeType, List.of()));
    }
}
