// Stand-in for NeoForge 21.1: the registered serverbound payloads. A payload sent to the integrated server is
// encoded with its stream codec, decoded (all bytes must be read) and handed to its handler for the sending player.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Registration<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<ResourceLocation, Registration<?>> SERVERBOUND = new HashMap<>();

    static <T extends CustomPacketPayload> void register(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (SERVERBOUND.putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " is already registered");
        }
    }

    /** Receives {@code payload} on the server from {@code sender}. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handleServerbound(ServerPlayer sender, T payload) {
        Registration<T> registration = (Registration<T>) SERVERBOUND.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was sent to the server but is not registered");
        }
        // Encoded and decoded in memory instead of sent over a connection, so a codec that writes
        // more or fewer bytes than it reads still fails here.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(sender.registryAccess());
        ((StreamCodec<RegistryFriendlyByteBuf, T>) registration.codec()).encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was larger than expected, found "
                    + buffer.readableBytes() + " bytes extra");
        }
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // The integrated server runs on the caller's thread here: the work runs at once.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    private NetworkRegistry() {
    }
}
