// Stand-in for Minecraft 1.21.1 (net.minecraft) + NeoForge payload sending: a player's server-side connection;
// it keeps everything sent to the client, in order, so a run can read it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** Every Packet and CustomPacketPayload sent, in order. */
    public final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        // Nothing reaches a client. Packets are only recorded.
        sent.add(packet);
    }

    public void send(CustomPacketPayload payload) {
        sent.add(payload);
    }
}
