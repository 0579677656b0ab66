// Stand-in for Minecraft 1.21.1 (net.minecraft): the attribute instances of one living entity, created on
// demand from its AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        // The dirty callback passed here does nothing, while Minecraft's AttributeMap uses it to
        // record changed attributes for syncing and updating.
        return attributes.computeIfAbsent(attribute.getDelegate(), a -> supplier.createInstance(i -> { }, a));
    }

    public Collection<AttributeInstance> getSyncableAttributes() {
        return attributes.values().stream().filter(instance -> instance.getAttribute().value().isClientSyncable()).toList();
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute.getDelegate());
        return instance != null ? instance.getValue() : supplier.getValue(attribute);
    }
}
