// Stand-in for NeoForge 21.1: raw input events; Key is posted for every key press, repeat and release.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key;
        private final int action;
        private final int modifiers;

        /**
         * scanCode is dropped here; NeoForge's Key returns it from getScanCode.
         */
        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }

        public int getModifiers() {
            return modifiers;
        }
    }
}
