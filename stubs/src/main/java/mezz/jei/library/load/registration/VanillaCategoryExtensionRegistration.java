// Stand-in for JEI: hands plugins the crafting category to extend.
package mezz.jei.library.load.registration;

import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import mezz.jei.library.plugins.vanilla.crafting.CraftingRecipeCategory;

public class VanillaCategoryExtensionRegistration implements IVanillaCategoryExtensionRegistration {
    private final CraftingRecipeCategory craftingCategory;

    public VanillaCategoryExtensionRegistration(CraftingRecipeCategory craftingCategory) {
        this.craftingCategory = craftingCategory;
    }

    @Override
    public IExtendableCraftingRecipeCategory getCraftingCategory() {
        return craftingCategory;
    }
}
