// Stand-in for Minecraft 1.21.1 (net.minecraft): the client: its player, level, screen, game mode and font, and
// the integrated server it plays on (set by the host).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    private final Window window;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public MultiPlayerGameMode gameMode;
    @Nullable
    public Screen screen;
    @Nullable
    private MinecraftServer singleplayerServer;

    /** Host hook: the client, with a window of the given GUI-scaled size; becomes {@link #getInstance()}. */
    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** Host hook: the integrated server this client plays on. */
    public void setSingleplayerServer(@Nullable MinecraftServer server) {
        this.singleplayerServer = server;
    }

    /** The integrated server's copy of this client's player: where serverbound packets arrive. */
    public ServerPlayer serverPlayer() {
        ServerPlayer serverPlayer = singleplayerServer == null || player == null ? null
                : singleplayerServer.getPlayerList().getPlayer(player.getUUID());
        if (serverPlayer == null) {
            throw new IllegalStateException("Not connected to an integrated server");
        }
        return serverPlayer;
    }

    /**
     * A null screen stays null in this stub; Minecraft opens the title screen instead when no
     * level is loaded.
     */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }
}
