// Stand-in for Minecraft 1.21.1 (net.minecraft) + NeoForge menu opening: a player on the server with its
// connection (keeps what is sent), the chat/action-bar messages and sounds it received, and menu opening.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.payload.AdvancedOpenScreenPayload;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    /** Chat (overlay=false) and action-bar (overlay=true) messages received, in order. */
    public final List<Message> messages = new ArrayList<>();
    /** Sounds this player heard, in order. */
    public final List<HeardSound> sounds = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        containerMenu.broadcastChanges();
    }

    @Override
    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        // Minecraft sends a system chat packet, but this stub only records the message.
        messages.add(new Message(message, overlay));
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message, actionBar);
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Minecraft sends a sound packet, but this stub only records the sound.
        sounds.add(new HeardSound(sound, source, getX(), getY(), getZ(), volume, pitch));
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        AbstractContainerMenu menu = createMenu(provider);
        if (menu == null) return OptionalInt.empty();
        connection.send(new ClientboundOpenScreenPacket(menu.containerId, menu.getType(), provider.getDisplayName()));
        // Minecraft also runs initMenu, which sets up slot syncing, and NeoForge posts
        // PlayerContainerEvent.Open, but this stub only swaps the menu.
        containerMenu = menu;
        return OptionalInt.of(menu.containerId);
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        AbstractContainerMenu menu = createMenu(provider);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(registryAccess());
        extraDataWriter.accept(buf);
        byte[] extraData = new byte[buf.readableBytes()];
        for (int i = 0; i < extraData.length; i++) extraData[i] = buf.readByte();
        connection.send(new AdvancedOpenScreenPayload(menu.containerId, menu.getType(), provider.getDisplayName(), extraData));
        containerMenu = menu;
        return OptionalInt.of(menu.containerId);
    }

    @Nullable
    private AbstractContainerMenu createMenu(@Nullable MenuProvider provider) {
        if (provider == null) return null;
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        return provider.createMenu(containerCounter, getInventory(), this);
    }

    @Override
    public void closeContainer() {
        // Minecraft first sends the client a container-close packet, but this stub does not.
        containerMenu.removed(this);
        super.closeContainer();
    }

    public record Message(Component content, boolean overlay) {
    }

    public record HeardSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume,
                             float pitch) {
    }
}
