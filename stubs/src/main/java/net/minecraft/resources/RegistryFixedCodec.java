// Stand-in for Minecraft 1.21.1 (net.minecraft): a holder written as its registry id and read back through the
// registries the RegistryOps carries (or the built-in registry of registries).
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

public final class RegistryFixedCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;

    private RegistryFixedCodec(ResourceKey<? extends Registry<E>> registryKey) {
        this.registryKey = registryKey;
    }

    public static <E> RegistryFixedCodec<E> create(ResourceKey<? extends Registry<E>> registryKey) {
        return new RegistryFixedCodec<>(registryKey);
    }

    @Override
    public <T> DataResult<T> encode(Holder<E> input, DynamicOps<T> ops, T prefix) {
        // Minecraft errors unless ops is a RegistryOps that owns the holder, but this stub encodes
        // any holder that has a key.
        return input.unwrapKey()
                .map(key -> ResourceLocation.CODEC.encode(key.location(), ops, prefix))
                .orElseGet(() -> DataResult.error(() -> "Elements from registry " + registryKey.location() + " can't be serialized to a value"));
    }

    @Override
    public <T> DataResult<Holder<E>> parse(DynamicOps<T> ops, T input) {
        // Without a RegistryOps, Minecraft returns an error, but this stub falls back to the
        // built-in registries.
        Optional<HolderLookup.RegistryLookup<E>> lookup = ops instanceof RegistryOps<T> registryOps
                ? registryOps.lookup(registryKey)
                : RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY).lookup(registryKey);
        if (lookup.isEmpty()) return DataResult.error(() -> "Can't find registry " + registryKey.location());
        return ResourceLocation.CODEC.parse(ops, input).flatMap(id -> lookup.get().get(ResourceKey.create(registryKey, id))
                .<DataResult<Holder<E>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Failed to get element " + id)));
    }
}
