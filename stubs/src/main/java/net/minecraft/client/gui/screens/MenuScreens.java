// Stand-in for Minecraft 1.21.1 (net.minecraft) + NeoForge: the screen registered for each menu type, and opening
// the client's copy of a menu the server opened (built from the extra data for NeoForge menu types).
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.putIfAbsent(type, factory) != null) {
            throw new IllegalStateException("Duplicate attempt to register a screen for the type " + type);
        }
    }

    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft mc, int windowId, Component title) {
        create(type, mc, windowId, title, null);
    }

    /** NeoForge's client handling of an opened menu with extra data ({@code null} for a vanilla open). */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(
            MenuType<T> type, Minecraft mc, int windowId, Component title, @Nullable RegistryFriendlyByteBuf extraData) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        // This stub throws for an unregistered menu type; Minecraft only logs a warning and opens
        // no screen.
        if (constructor == null) {
            throw new IllegalStateException("Failed to create screen for menu type: " + type);
        }
        Inventory inventory = mc.player.getInventory();
        T menu = extraData == null ? type.create(windowId, inventory) : type.create(windowId, inventory, extraData);
        Screen screen = constructor.create(menu, inventory, title);
        mc.player.containerMenu = menu;
        mc.setScreen(screen);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
