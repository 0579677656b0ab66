// Stand-in for NeoForge 21.1: the server opened a menu whose client copy needs extra data.
package net.neoforged.neoforge.network.payload;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;

public record AdvancedOpenScreenPayload(int windowId, MenuType<?> menuType, Component name, byte[] additionalData)
        implements CustomPacketPayload {
    public static final Type<AdvancedOpenScreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("neoforge", "advanced_open_screen"));

    @Override
    public Type<AdvancedOpenScreenPayload> type() {
        return TYPE;
    }
}
