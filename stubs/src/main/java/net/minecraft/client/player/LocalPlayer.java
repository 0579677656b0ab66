// Stand-in for Minecraft 1.21.1 (net.minecraft): the client's player; closing a menu also closes it on the server.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.minecraft = minecraft;
    }

    @Override
    public void closeContainer() {
        int containerId = containerMenu.containerId;
        ServerPlayer serverPlayer = minecraft.serverPlayer();
        if (serverPlayer.containerMenu.containerId == containerId) {
            serverPlayer.closeContainer();
        }
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
