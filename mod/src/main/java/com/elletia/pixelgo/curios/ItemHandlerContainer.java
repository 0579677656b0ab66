/*
 * Lets code that reads a vanilla Container work on an IItemHandlerModifiable by forwarding each
 * slot read and write to the wrapped handler, with the size taken from its getSlots. The wrapper
 * keeps no state besides the handler, so any change made through it lands in the handler at once.
 */
package com.elletia.pixelgo.curios;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/** A {@link Container} view of an item handler, so Pixelmon's container scans can read it. */
final class ItemHandlerContainer implements Container {
    private final IItemHandlerModifiable handler;

    ItemHandlerContainer(IItemHandlerModifiable handler) {
        this.handler = handler;
    }

    @Override
    public int getContainerSize() {
        return handler.getSlots();
    }

    @Override
    public boolean isEmpty() {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            if (!handler.getStackInSlot(slot).isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return handler.getStackInSlot(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Extracts for real, not simulated, so the handler decides how many of amount come out;
        // the returned stack can be smaller than amount or empty.
        return handler.extractItem(slot, amount, false);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Read before clearing, so the caller gets the stack that was there and not the EMPTY that
        // replaces it.
        ItemStack stack = handler.getStackInSlot(slot);
        handler.setStackInSlot(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        handler.setStackInSlot(slot, stack);
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            handler.setStackInSlot(slot, ItemStack.EMPTY);
        }
    }
}
