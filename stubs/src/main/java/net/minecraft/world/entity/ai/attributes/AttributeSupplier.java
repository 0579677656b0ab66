// Stand-in for Minecraft 1.21.1 (net.minecraft) + NeoForge: the default attribute set (base values) of an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> baseValues;

    AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) {
        this.baseValues = Map.copyOf(baseValues);
    }

    public static Builder builder() {
        return new Builder();
    }

    public double getValue(Holder<Attribute> attribute) {
        Double value = baseValues.get(attribute.getDelegate());
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return attribute.value().sanitizeValue(value);
    }

    @Nullable
    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
        Double base = baseValues.get(attribute.getDelegate());
        if (base == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.setBaseValue(base);
        return instance;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> builder = new LinkedHashMap<>();

        public Builder() {
        }

        /** NeoForge: starts from an existing supplier (EntityAttributeModificationEvent). */
        public Builder(AttributeSupplier supplier) {
            builder.putAll(supplier.baseValues);
        }

        public Builder add(Holder<Attribute> attribute) {
            return add(attribute, attribute.value().getDefaultValue());
        }

        public Builder add(Holder<Attribute> attribute, double baseValue) {
            // There is no frozen check here: Minecraft's builder throws
            // UnsupportedOperationException once build() has run, while this one keeps taking
            // attributes.
            builder.put(attribute.getDelegate(), baseValue);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(builder);
        }
    }
}
