// Stand-in for Minecraft 1.21.1 (net.minecraft): an entity's synced values (ids per class hierarchy, defined once
// through the Builder, then read and set; a change tells the holder and is packed once for the client to assign).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();

    private final SyncedDataHolder entity;
    private final DataItem<?>[] items;

    private SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] items) {
        this.entity = entity;
        this.items = items;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_POOL.containsKey(clazz)) {
            id = ID_POOL.get(clazz) + 1;
        } else {
            id = 0;
            for (Class<?> parent = clazz.getSuperclass(); parent != null; parent = parent.getSuperclass()) {
                if (ID_POOL.containsKey(parent)) {
                    id = ID_POOL.get(parent) + 1;
                    break;
                }
            }
        }
        // Minecraft rejects ids above 254 with an IllegalArgumentException, but this stub hands
        // out any id.
        ID_POOL.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        DataItem<?> item = accessor.id() < items.length ? items[accessor.id()] : null;
        if (item == null) throw new IllegalArgumentException("Data value id " + accessor.id() + " is not defined for " + entity);
        return (DataItem<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return getItem(accessor).value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = getItem(accessor);
        if (!Objects.equals(value, item.value)) {
            item.value = accessor.serializer().copy(value);
            item.dirty = true;
            entity.onSyncedDataUpdated(accessor);
        }
    }

    /** The values changed since the last pack (null when none), as the server sends them. */
    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> values = new ArrayList<>();
        for (DataItem<?> item : items) {
            if (item != null && item.dirty) {
                item.dirty = false;
                values.add(item.value());
            }
        }
        return values.isEmpty() ? null : values;
    }

    /** The client taking the values the server sent. */
    @SuppressWarnings("unchecked")
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> value : values) {
            // Minecraft throws IllegalStateException when a sent value's serializer differs from
            // the defined one, but this stub assigns the value without that check.
            DataItem<Object> item = (DataItem<Object>) items[value.id()];
            item.value = value.value();
            entity.onSyncedDataUpdated(item.accessor);
        }
        entity.onSyncedDataUpdated(values);
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final List<DataItem<?>> items = new ArrayList<>();

        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            while (items.size() <= id) items.add(null);
            if (items.get(id) != null) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            items.set(id, new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() {
            // Gaps stay null here, while Minecraft's build throws IllegalStateException when any
            // id below the count has no defined value.
            return new SynchedEntityData(entity, items.toArray(new DataItem<?>[0]));
        }
    }

    private static final class DataItem<T> {
        private final EntityDataAccessor<T> accessor;
        private T value;
        private boolean dirty;

        private DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        private DataValue<T> value() {
            return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value));
        }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }
}
