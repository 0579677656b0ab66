// Stand-in for Minecraft 1.21.1 (net.minecraft): the client's copy of a level, with the recipes and the entities
// the server sent.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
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

    public void addEntity(Entity entity) {
        // An entity already under this id is overwritten, not removed; Minecraft first removes it
        // as discarded.
        entities.put(entity.getId(), entity);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = entities.remove(id);
        if (entity != null) entity.remove(reason);
    }

    public Iterable<Entity> entitiesForRendering() {
        return List.copyOf(entities.values());
    }
}
