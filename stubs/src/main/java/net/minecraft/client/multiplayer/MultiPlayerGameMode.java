// Stand-in for Minecraft 1.21.1 (net.minecraft): the client's menu actions. A slot click is predicted on the
// client's menu, then applied to the player's menu on the integrated server, whose slots and carried stack are
// sent back (as the container sync packets do); a server that closed the menu closes the client's screen.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        // A click for another container is dropped silently here; the game also logs a warning.
        if (menu.containerId != containerId) {
            return;
        }
        menu.clicked(slotId, mouseButton, clickType, player);
        ServerPlayer serverPlayer = minecraft.serverPlayer();
        AbstractContainerMenu serverMenu = serverPlayer.containerMenu;
        if (serverMenu.containerId == containerId && serverMenu.stillValid(serverPlayer)) {
            serverMenu.clicked(slotId, mouseButton, clickType, serverPlayer);
            serverMenu.broadcastChanges();
        }
        syncFromServer(containerId, serverPlayer);
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer serverPlayer = minecraft.serverPlayer();
        AbstractContainerMenu serverMenu = serverPlayer.containerMenu;
        if (serverMenu.containerId == containerId && serverMenu.stillValid(serverPlayer)
                && serverMenu.clickMenuButton(serverPlayer, buttonId)) {
            serverMenu.broadcastChanges();
        }
        syncFromServer(containerId, serverPlayer);
    }

    private void syncFromServer(int containerId, ServerPlayer serverPlayer) {
        AbstractContainerMenu clientMenu = minecraft.player.containerMenu;
        AbstractContainerMenu serverMenu = serverPlayer.containerMenu;
        if (clientMenu.containerId != containerId) {
            return;
        }
        if (serverMenu.containerId != containerId) {
            minecraft.player.clientSideCloseContainer();
            return;
        }
        int shared = Math.min(clientMenu.slots.size(), serverMenu.slots.size());
        for (int i = 0; i < shared; i++) {
            clientMenu.getSlot(i).set(serverMenu.getSlot(i).getItem().copy());
        }
        clientMenu.setCarried(serverMenu.getCarried().copy());
    }
}
