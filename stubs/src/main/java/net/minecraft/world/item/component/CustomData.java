// Stand-in for Minecraft 1.21.1 (net.minecraft): the custom_data component, an immutable wrapper of a CompoundTag.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    /** The tag itself in NBT; converted value by value for any other format. */
    public static final Codec<CustomData> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(CustomData input, DynamicOps<T> ops, T prefix) {
            return ops.mergeToMap(prefix, ops.getMap(convert(NbtOps.INSTANCE, ops, input.tag)).getOrThrow());
        }

        @Override
        public <T> DataResult<CustomData> parse(DynamicOps<T> ops, T input) {
            // Input that is an SNBT string is rejected here as not a compound, while the game's
            // codec also accepts such a string as an alternative to a compound.
            return convert(ops, NbtOps.INSTANCE, input) instanceof CompoundTag tag
                    ? DataResult.success(new CustomData(tag))
                    : DataResult.error(() -> "Not a compound tag: " + input);
        }
    };

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    /** Copies the stack's data, lets {@code updater} change the copy, and stores it back (or removes it if empty). */
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag copy = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(copy);
        if (copy.isEmpty()) {
            stack.remove(type);
        } else {
            stack.set(type, new CustomData(copy));
        }
    }

    @SuppressWarnings("unchecked")
    private static <A, B> B convert(DynamicOps<A> from, DynamicOps<B> to, A input) {
        if (input instanceof Tag tag && to.empty() instanceof Tag) return (B) tag.copy();
        var map = from.getMap(input).result();
        if (map.isPresent()) {
            Map<String, B> out = new LinkedHashMap<>();
            map.get().forEach((key, value) -> out.put(key, convert(from, to, value)));
            return to.createMap(out);
        }
        var list = from.getStream(input).result();
        if (list.isPresent()) return to.createList(list.get().map(value -> convert(from, to, value)));
        var string = from.getStringValue(input).result();
        if (string.isPresent()) return to.createString(string.get());
        Number number = from.getNumberValue(input).getOrThrow();
        if (number instanceof Long l) return to.createLong(l);
        if (number instanceof Double || number instanceof Float) return to.createDouble(number.doubleValue());
        return to.createInt(number.intValue());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    public boolean isEmpty() {
        return tag.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomData data && tag.equals(data.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag.toString();
    }
}
