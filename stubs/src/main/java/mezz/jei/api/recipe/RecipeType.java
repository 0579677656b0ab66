// Stand-in for JEI: identifies a kind of recipe JEI shows (T is the recipe object's type).
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public record RecipeType<T>(ResourceLocation uid) {
}
