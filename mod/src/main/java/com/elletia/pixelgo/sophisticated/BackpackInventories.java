/*
 * Lets Pixelmon's battle item scanning see inside Sophisticated Backpacks items. isBackpack picks
 * out a backpack stack by its registry namespace and its item-handler capability. The other three
 * methods open that capability to list contents for a bag section, find a matching stack, or take
 * one of it.
 */
package com.elletia.pixelgo.sophisticated;

import com.pixelmonmod.pixelmon.api.battles.BagSection;
import com.pixelmonmod.pixelmon.api.battles.BattleItemScanner;
import com.pixelmonmod.pixelmon.items.ItemData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Reads Sophisticated Backpacks backpacks through the item-handler capability their stacks expose,
 * and scans, finds and consumes their contents the way {@link SophisticatedIntegration} does it
 * for the PixlPlus bag.
 */
final class BackpackInventories {

    private static final String SOPHISTICATED_BACKPACKS = "sophisticatedbackpacks";

    /**
     * Only stacks that pass this check should reach the other methods, which use the capability
     * without a null check.
     */
    static boolean isBackpack(ItemStack stack) {
        return !stack.isEmpty()
                && SOPHISTICATED_BACKPACKS.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace())
                && stack.getCapability(Capabilities.ItemHandler.ITEM) != null;
    }

    static void collectItems(ServerPlayer player, BagSection section, ItemStack backpack, List<ItemData> items) {
        IItemHandler contents = backpack.getCapability(Capabilities.ItemHandler.ITEM);
        List<ItemStack> stacks = new ArrayList<>();
        // checkInventory is given a list, so every slot, empty ones included, is gathered into one
        // first.
        for (int slot = 0; slot < contents.getSlots(); slot++) {
            stacks.add(contents.getStackInSlot(slot));
        }
        BattleItemScanner.checkInventory(player, section, stacks, false, items);
    }

    static ItemStack findItem(ItemStack backpack, ItemStack toMatch) {
        IItemHandler contents = backpack.getCapability(Capabilities.ItemHandler.ITEM);
        return BattleItemScanner.findItemFromIterable(toMatch, contents.getSlots(), contents::getStackInSlot);
    }

    static ItemStack consumeItem(ItemStack backpack, ItemStack toMatch) {
        IItemHandler contents = backpack.getCapability(Capabilities.ItemHandler.ITEM);
        for (int slot = 0; slot < contents.getSlots(); slot++) {
            ItemStack stack = contents.getStackInSlot(slot);
            // The first slot holding the same item with equal components wins, so earlier slots
            // are emptied before later ones.
            if (ItemStack.isSameItem(stack, toMatch) && ItemStack.isSameItemSameComponents(stack, toMatch)) {
                // Takes exactly one, not simulated; the returned stack is what the handler gave
                // up, which may be empty if it refused.
                return contents.extractItem(slot, 1, false);
            }
        }
        return ItemStack.EMPTY;
    }

    private BackpackInventories() {
    }
}
