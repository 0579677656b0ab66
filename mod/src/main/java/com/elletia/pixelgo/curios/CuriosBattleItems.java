/*
 * Exposes a player's equipped Curios slots to Pixelmon's battle item scanner by wrapping them as a
 * Container and reusing BattleItemScanner's container-based listing, lookup and consume calls.
 */
package com.elletia.pixelgo.curios;

import com.pixelmonmod.pixelmon.api.battles.BagSection;
import com.pixelmonmod.pixelmon.api.battles.BattleItemScanner;
import com.pixelmonmod.pixelmon.items.ItemData;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

final class CuriosBattleItems {

    private CuriosBattleItems() {}

    /**
     * Builds a fresh wrapper on every call, so each lookup sees the slots as they are now, and
     * returns null when Curios reports no inventory for the player; the cast gives the Optional
     * the type Container.
     */
    @Nullable
    private static Container equippedCurios(ServerPlayer player) {
        return CuriosApi.getCuriosInventory(player)
                .map(inventory -> (Container) new ItemHandlerContainer(inventory.getEquippedCurios()))
                .orElse(null);
    }

    static void collectItems(ServerPlayer player, BagSection section, List<ItemData> items) {
        var curios = equippedCurios(player);
        if (curios != null) BattleItemScanner.checkInventory(player, section, curios, items);
    }

    @Nullable
    static ItemStack findItem(ServerPlayer player, ItemStack toMatch) {
        var curios = equippedCurios(player);
        // Null means either no curios inventory or no matching item in it.
        return curios == null ? null : BattleItemScanner.findMatchingItem(toMatch, player, curios);
    }

    @Nullable
    static ItemStack consumeItem(ServerPlayer player, ItemStack toMatch) {
        var curios = equippedCurios(player);
        return curios == null ? null : BattleItemScanner.consumeItem(toMatch, player, curios);
    }
}
