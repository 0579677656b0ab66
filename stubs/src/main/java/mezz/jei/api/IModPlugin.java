// Stand-in for JEI: a mod's JEI plugin; JEI calls the registration hooks it overrides.
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike JEI's interface, this stub declares only two hooks.
 */
public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration) {
    }

    default void registerRecipes(IRecipeRegistration registration) {
    }
}
