// The start example: boots the single-player game with the mods on the classpath, runs one second of ticks and
// prints what loaded.
package net.pixelgo.host;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;

public final class Start {
    public static void main(String[] args) {
        Game game = Game.start();
        game.tick(20);
        System.out.println("Loaded mods: " + String.join(", ", game.mods));
        System.out.println("Items: " + BuiltInRegistries.ITEM.keySet().size()
                + ", menus: " + BuiltInRegistries.MENU.keySet().size()
                + ", entity types: " + BuiltInRegistries.ENTITY_TYPE.keySet().size());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            System.out.println("Creative tab " + tab.getDisplayName().getString() + ": " + tab.getDisplayItems().size() + " items");
        }
        System.out.println("Ticks run: " + game.server.getTickCount());
    }

    private Start() {
    }
}
