// Stand-in for Minecraft 1.21.1 (net.minecraft): the client's copy of a level, with the recipes the server sent.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RecipeManager recipeManager;

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess, RecipeManager recipeManager) {
        super(dimension, registryAccess, true);
        this.recipeManager = recipeManager;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
