// Stand-in for Minecraft 1.21.1 (net.minecraft): the client side that play packets are sent to.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
