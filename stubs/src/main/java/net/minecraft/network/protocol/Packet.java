// Stand-in for Minecraft 1.21.1 (net.minecraft): a packet for one side's listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
