/*
 * Forwards battle item lookups to the Curios code only when both Curios and Pixelmon are present,
 * and otherwise does nothing or returns null.
 */
package com.elletia.pixelgo.curios;

import com.elletia.pixelgo.sophisticated.ModIntegration;
import com.pixelmonmod.pixelmon.api.battles.BagSection;
import com.pixelmonmod.pixelmon.items.ItemData;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class CuriosIntegration {
    /**
     * Stays false until setup runs, so calls made before it add nothing and return null.
     */
    private static boolean enabled = false;

    private CuriosIntegration() {}

    public static void setup() {
        enabled = ModIntegration.curios() && ModIntegration.pixelmon();
    }

    public static void collectItems(ServerPlayer player, BagSection section, List<ItemData> items) {
        if (enabled) CuriosBattleItems.collectItems(player, section, items);
    }

    @Nullable
    public static ItemStack findItem(ServerPlayer player, ItemStack toMatch) {
        // Callers treat a null here the same as finding nothing.
        return enabled ? CuriosBattleItems.findItem(player, toMatch) : null;
    }

    @Nullable
    public static ItemStack consumeItem(ServerPlayer player, ItemStack toMatch) {
        return enabled ? CuriosBattleItems.consumeItem(player, toMatch) : null;
    }
}
