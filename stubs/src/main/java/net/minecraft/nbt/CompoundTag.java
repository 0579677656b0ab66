// Stand-in for Minecraft 1.21.1 (net.minecraft): an NBT compound (string keys to tags) with typed getters that
// return zero/empty defaults like the game's.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order; the game backs its compound with a HashMap, so its keys do not come
     * back in insertion order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Set<String> getAllKeys() {
        // A read-only view here; the game returns the map's live key set, through which keys can
        // be removed.
        return Collections.unmodifiableSet(tags.keySet());
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    public void putByte(String key, byte value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void putLong(String key, long value) {
        tags.put(key, LongTag.valueOf(value));
    }

    public void putDouble(String key, double value) {
        tags.put(key, DoubleTag.valueOf(value));
    }

    public void putFloat(String key, float value) {
        tags.put(key, FloatTag.valueOf(value));
    }

    public void putString(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag : null;
    }

    public byte getByte(String key) {
        NumericTag tag = number(key);
        return tag == null ? 0 : tag.getAsByte();
    }

    public int getInt(String key) {
        NumericTag tag = number(key);
        return tag == null ? 0 : tag.getAsInt();
    }

    public long getLong(String key) {
        NumericTag tag = number(key);
        return tag == null ? 0L : tag.getAsLong();
    }

    public double getDouble(String key) {
        NumericTag tag = number(key);
        return tag == null ? 0.0 : tag.getAsDouble();
    }

    public float getFloat(String key) {
        NumericTag tag = number(key);
        return tag == null ? 0.0F : tag.getAsFloat();
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.getAsString() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) return list;
        return new ListTag();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.copy()));
        return copy;
    }

    @Override
    public String getAsString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            if (out.length() > 1) out.append(',');
            // Keys are written bare; the game's text form quotes keys holding characters other
            // than letters, digits and . _ + -.
            out.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return out.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
