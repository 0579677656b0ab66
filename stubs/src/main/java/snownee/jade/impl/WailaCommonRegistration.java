// Stand-in for Jade: the registered entity data providers; gathers the server data for an entity.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaCommonRegistration;

public class WailaCommonRegistration implements IWailaCommonRegistration {
    private final List<Entry> entityData = new ArrayList<>();

    @Override
    public void registerEntityDataProvider(IServerDataProvider<EntityAccessor> provider, Class<? extends Entity> entityClass) {
        entityData.add(new Entry(provider, entityClass));
    }

    public CompoundTag serverData(Entity entity) {
        CompoundTag data = new CompoundTag();
        EntityAccessor accessor = new EntityAccessorImpl(entity, data);
        for (Entry entry : entityData) {
            if (entry.entityClass().isInstance(entity)) {
                // Matching providers write into one shared tag in registration order, with no
                // priority sorting as Jade applies.
                entry.provider().appendServerData(data, accessor);
            }
        }
        return data;
    }

    private record Entry(IServerDataProvider<EntityAccessor> provider, Class<? extends Entity> entityClass) {
    }
}
