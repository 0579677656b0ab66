// Stand-in for Jade: an entity accessor holding the entity and its server data.
package snownee.jade.impl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import snownee.jade.api.EntityAccessor;

public class EntityAccessorImpl implements EntityAccessor {
    private final Entity entity;
    private final CompoundTag serverData;

    public EntityAccessorImpl(Entity entity, CompoundTag serverData) {
        this.entity = entity;
        this.serverData = serverData;
    }

    @Override
    public Entity getEntity() {
        return entity;
    }

    @Override
    public CompoundTag getServerData() {
        return serverData;
    }
}
