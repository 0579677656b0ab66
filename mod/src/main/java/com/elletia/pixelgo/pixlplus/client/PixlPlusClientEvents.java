/*
 * Binds the bag menu type to PixlPlusScreen on the mod bus so the client can show it. On the game
 * bus, it watches raw key presses and asks the server to open the bag when Shift+E is pressed
 * while no screen is open.
 */
package com.elletia.pixelgo.pixlplus.client;

import com.elletia.pixelgo.pixlplus.PixlPlusMenus;
import com.elletia.pixelgo.pixlplus.network.PixlPlusNetwork;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "pixlplus", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PixlPlusClientEvents {
    private PixlPlusClientEvents() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(PixlPlusMenus.BAG.get(), PixlPlusScreen::new);
    }

    @EventBusSubscriber(modid = "pixlplus", value = Dist.CLIENT)
    public static final class GameBusEvents {
        private GameBusEvents() {
        }

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            // Only the initial press counts, not repeats or release. The screen check stops the
            // shortcut while any GUI is open. Other modifiers held alongside Shift still match.
            if (Minecraft.getInstance().screen == null
                    && event.getAction() == GLFW.GLFW_PRESS
                    && event.getKey() == GLFW.GLFW_KEY_E
                    && (event.getModifiers() & GLFW.GLFW_MOD_SHIFT) != 0) {
                PacketDistributor.sendToServer(new PixlPlusNetwork.OpenBagPayload());
            }
        }
    }
}
