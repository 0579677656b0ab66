// Stand-in for Jade: the registered entity tooltip components; builds the tooltip for a looked-at entity.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.config.IPluginConfig;

public class WailaClientRegistration implements IWailaClientRegistration {
    private final List<Entry> entityComponents = new ArrayList<>();

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
        entityComponents.add(new Entry(provider, entityClass));
    }

    public Tooltip tooltip(Entity entity, CompoundTag serverData, IPluginConfig config) {
        Tooltip tooltip = new Tooltip();
        EntityAccessor accessor = new EntityAccessorImpl(entity, serverData);
        for (Entry entry : entityComponents) {
            if (entry.entityClass().isInstance(entity)) {
                // Every provider whose class matches runs in registration order, and the config is
                // only passed through, while Jade sorts providers by priority and skips disabled
                // ones.
                entry.provider().appendTooltip(tooltip, accessor, config);
            }
        }
        return tooltip;
    }

    private record Entry(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
    }
}
