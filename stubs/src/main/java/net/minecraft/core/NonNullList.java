// Stand-in for Minecraft 1.21.1 (net.minecraft): a fixed-size list that refuses nulls; clear() refills it with
// the default value.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

public final class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;
    private final Object defaultValue;

    private NonNullList(Object[] items, Object defaultValue) {
        this.items = items;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] items = new Object[size];
        Arrays.fill(items, defaultValue);
        return new NonNullList<>(items, defaultValue);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    @SuppressWarnings("unchecked")
    public E set(int index, E value) {
        Objects.requireNonNull(value);
        E previous = (E) items[index];
        items[index] = value;
        return previous;
    }

    @Override
    public void clear() {
        Arrays.fill(items, defaultValue);
    }

    @Override
    public int size() {
        return items.length;
    }
}
