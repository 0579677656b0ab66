// Stand-in for Minecraft 1.21.1 (net.minecraft): the registry implementation (ordered entries, holders, optional
// default entry like the item/block registries' "air", NeoForge id aliases, and tags the host binds).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    @Nullable
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
    private Map<TagKey<T>, HolderSet.Named<T>> tags = Map.of();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // Entries can be added at any time in this stub, unlike Minecraft, which throws once the
        // registry is frozen.
        if (byLocation.containsKey(entryKey.location())) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey.location() + "' to registry " + key.location());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byLocation.put(entryKey.location(), holder);
        byValue.put(value, holder);
        return holder;
    }

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        return register(ResourceKey.create(key, id), value);
    }

    /** NeoForge: an old id that now reads as another id. */
    public void addAlias(ResourceLocation from, ResourceLocation to) {
        if (!from.equals(to)) aliases.put(from, to);
    }

    private ResourceLocation resolve(ResourceLocation id) {
        ResourceLocation target = id;
        for (int i = 0; i < 16 && aliases.containsKey(target); i++) target = aliases.get(target);
        return target;
    }

    /** Replaces all tags of this registry (the host calls this when it loads the tag files). */
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        Map<Holder.Reference<T>, List<TagKey<T>>> perHolder = new IdentityHashMap<>();
        Map<TagKey<T>, HolderSet.Named<T>> named = new LinkedHashMap<>();
        for (Map.Entry<TagKey<T>, List<Holder<T>>> entry : newTags.entrySet()) {
            named.put(entry.getKey(), new HolderSet.Named<>(entry.getKey(), entry.getValue()));
            for (Holder<T> holder : entry.getValue()) {
                if (holder instanceof Holder.Reference<T> reference) {
                    perHolder.computeIfAbsent(reference, h -> new ArrayList<>()).add(entry.getKey());
                }
            }
        }
        for (Holder.Reference<T> holder : byLocation.values()) {
            holder.bindTags(perHolder.getOrDefault(holder, List.of()));
        }
        tags = Collections.unmodifiableMap(named);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    @Nullable
    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byLocation.get(id == null ? null : resolve(id));
        if (holder == null && defaultKey != null) holder = byLocation.get(defaultKey);
        return holder == null ? null : holder.value();
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? defaultKey : holder.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byLocation.containsKey(resolve(id));
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byLocation.get(resolve(entryKey.location())));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    @Override
    public Iterator<T> iterator() {
        return byLocation.values().stream().map(Holder.Reference::value).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
