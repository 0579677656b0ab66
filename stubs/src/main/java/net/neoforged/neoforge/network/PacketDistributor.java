// Stand-in for NeoForge 21.1: sends payloads; from the client they go to the integrated server's copy of the player.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Handled at once, not sent over a connection.
        ServerPlayer sender = Minecraft.getInstance().serverPlayer();
        NetworkRegistry.handleServerbound(sender, payload);
        for (CustomPacketPayload other : payloads) {
            NetworkRegistry.handleServerbound(sender, other);
        }
    }

    private PacketDistributor() {
    }
}
