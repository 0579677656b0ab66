// Stand-in for NeoForge 21.1: key contexts: only with a screen open, only in game.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

/**
 * No UNIVERSAL constant here, unlike NeoForge's enum.
 */
public enum KeyConflictContext implements IKeyConflictContext {
    GUI {
        @Override
        public boolean isActive() {
            return Minecraft.getInstance().screen != null;
        }
    },
    IN_GAME {
        @Override
        public boolean isActive() {
            return !GUI.isActive();
        }
    }
}
