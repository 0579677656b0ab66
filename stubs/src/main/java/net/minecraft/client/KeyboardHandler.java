// Stand-in for Minecraft 1.21.1 (net.minecraft) + NeoForge: routes a key event as the game does: to the open
// screen first (which may consume it), else to the key mappings; then posts InputEvent.Key on the game bus.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * The window is ignored here; Minecraft ignores key events from any other window.
     */
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        InputConstants.setKeyDown(key, action != GLFW.GLFW_RELEASE);
        Screen screen = minecraft.screen;
        if (screen != null && action != GLFW.GLFW_RELEASE && screen.keyPressed(key, scanCode, modifiers)) {
            return;
        }
        if (minecraft.screen == null && action == GLFW.GLFW_PRESS) {
            KeyMapping.click(InputConstants.getKey(key, scanCode));
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
    }
}
