// Stand-in host part of JEI and Jade: each loads the plugins annotated for it and calls them as the real mod
// does when the client joins a world; JEI lays recipes out and Jade builds an entity's tooltip on request.
package net.pixelgo.host;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.library.gui.recipes.layout.builder.RecipeLayoutBuilder;
import mezz.jei.library.load.registration.RecipeRegistration;
import mezz.jei.library.load.registration.VanillaCategoryExtensionRegistration;
import mezz.jei.library.plugins.vanilla.crafting.CraftingRecipeCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.impl.Tooltip;
import snownee.jade.impl.WailaClientRegistration;
import snownee.jade.impl.WailaCommonRegistration;

public final class Plugins {
    public final RecipeRegistration jeiRecipes = new RecipeRegistration();
    public final CraftingRecipeCategory craftingCategory = new CraftingRecipeCategory();
    private final WailaCommonRegistration jadeCommon = new WailaCommonRegistration();
    private final WailaClientRegistration jadeClient = new WailaClientRegistration();

    Plugins(List<Class<?>> classes) throws ReflectiveOperationException {
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(JeiPlugin.class)) {
                // Only these two hooks run; JEI also calls IModPlugin's other registration
                // methods, such as registerCategories.
                IModPlugin plugin = (IModPlugin) type.getConstructor().newInstance();
                plugin.registerVanillaCategoryExtensions(new VanillaCategoryExtensionRegistration(craftingCategory));
                plugin.registerRecipes(jeiRecipes);
            }
            if (type.isAnnotationPresent(WailaPlugin.class)) {
                IWailaPlugin plugin = (IWailaPlugin) type.getConstructor().newInstance();
                plugin.register(jadeCommon);
                plugin.registerClient(jadeClient);
            }
        }
    }

    /** The crafting recipes JEI shows. */
    public List<RecipeHolder<CraftingRecipe>> craftingRecipes() {
        return jeiRecipes.getRecipes(RecipeTypes.CRAFTING);
    }

    /** JEI's crafting layout of one recipe: its slots as the category's extension placed them. */
    public List<RecipeLayoutBuilder.Slot> layout(RecipeHolder<CraftingRecipe> recipe) {
        RecipeLayoutBuilder builder = new RecipeLayoutBuilder();
        if (!craftingCategory.setRecipe(recipe, builder, null)) {
            throw new IllegalStateException("No crafting extension lays out " + recipe.id());
        }
        return new ArrayList<>(builder.slots);
    }

    /** Jade looking at {@code entity}: the server's data providers run, then the client's components. */
    public Tooltip jade(Entity entity) {
        return jadeClient.tooltip(entity, jadeCommon.serverData(entity), new IPluginConfig() {
        });
    }
}
