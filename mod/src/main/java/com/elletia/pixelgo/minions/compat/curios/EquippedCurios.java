/*
 * Walks a player's equipped Curios slots in index order and hands each non-empty stack to a
 * caller-supplied action.
 */
package com.elletia.pixelgo.minions.compat.curios;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/** The Curios API calls of {@link CuriosCompat}, only reached when Curios is loaded. */
final class EquippedCurios {

    static void forEach(Player player, Consumer<ItemStack> action) {
        // A player with no Curios inventory yields an empty Optional, so the action is never
        // called for them.
        CuriosApi.getCuriosInventory(player).ifPresent(inventory -> {
            var equipped = inventory.getEquippedCurios();
            for (int slot = 0; slot < equipped.getSlots(); slot++) {
                ItemStack stack = equipped.getStackInSlot(slot);
                if (!stack.isEmpty()) action.accept(stack);
            }
        });
    }

    private EquippedCurios() {
    }
}
