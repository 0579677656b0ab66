// Stand-in for Minecraft 1.21.1 (net.minecraft): the kind of a synced entity value (copies it when it is read).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }
}
