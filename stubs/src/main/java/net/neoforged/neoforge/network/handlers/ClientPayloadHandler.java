// Stand-in for NeoForge 21.1: the client's handling of NeoForge's own payloads (opening a menu with extra data).
package net.neoforged.neoforge.network.handlers;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.neoforged.neoforge.network.payload.AdvancedOpenScreenPayload;

public final class ClientPayloadHandler {
    public static void handle(AdvancedOpenScreenPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(minecraft.level.registryAccess());
        for (byte b : payload.additionalData()) {
            buf.writeByte(b);
        }
        MenuScreens.create(payload.menuType(), minecraft, payload.windowId(), payload.name(), buf);
    }

    private ClientPayloadHandler() {
    }
}
