/*
 * Exposes the bag stack's container component as a 256-slot item handler. Loading keeps only
 * storable stacks and runs them through arrangeStacks, so contents come back sorted. Each change
 * writes every slot back to the component. Before each read or write, the handler reloads if the
 * component object differs from the one it last saw.
 */
package com.elletia.pixelgo.pixlplus;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.items.ItemStackHandler;

public class PixlPlusInventory extends ItemStackHandler {
    private final ItemStack bagStack;
    /**
     * Holds the component instance last loaded or written, compared by reference to detect writes
     * made through another handler.
     */
    private ItemContainerContents stored;

    public PixlPlusInventory(ItemStack bagStack) {
        super(loadStacks(bagStack));
        this.bagStack = bagStack;
        this.stored = bagStack.get(DataComponents.CONTAINER);
    }

    @Override
    protected void onContentsChanged(int slot) {
        // Stores the whole slot list after any change, then records the new component instance.
        bagStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(this.stacks));
        this.stored = bagStack.get(DataComponents.CONTAINER);
    }

    // Other code (a use from the bag, a stash, the auto-deposit) stores the bag through its own inventory:
    // an open menu's inventory reads what was stored before it is read or changed.
    private void reloadIfStoredElsewhere() {
        // Reference inequality means any newly set component triggers a reload and re-sort, even
        // when its contents are equal.
        if (bagStack.get(DataComponents.CONTAINER) != this.stored) {
            this.stacks = loadStacks(bagStack);
            this.stored = bagStack.get(DataComponents.CONTAINER);
        }
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        reloadIfStoredElsewhere();
        return super.getStackInSlot(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        reloadIfStoredElsewhere();
        super.setStackInSlot(slot, stack);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        reloadIfStoredElsewhere();
        return super.insertItem(slot, stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        reloadIfStoredElsewhere();
        return super.extractItem(slot, amount, simulate);
    }

    /**
     * A stack fits its own section's range or the MISC range, and a MISC-section stack fits any
     * slot.
     */
    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        if (!PixlPlusBagOrganizer.isStorableInBag(stack)) {
            return false;
        }

        PixlPlusBagSection section = PixlPlusBagOrganizer.getSection(stack);
        return section == PixlPlusBagSection.MISC
                || (slot >= section.startSlot() && slot < section.endSlot())
                || (slot >= PixlPlusBagSection.MISC.startSlot() && slot < PixlPlusBagSection.MISC.endSlot());
    }

    private static NonNullList<ItemStack> loadStacks(ItemStack bagStack) {
        NonNullList<ItemStack> stacks = NonNullList.withSize(PixlPlusBagOrganizer.BAG_SLOT_COUNT, ItemStack.EMPTY);
        // A missing component loads as empty. Stored stacks that are no longer storable are
        // dropped, and the rest are re-placed, so stored slot positions are not kept.
        ItemContainerContents contents = bagStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);

        java.util.List<ItemStack> storedStacks = new java.util.ArrayList<>();
        for (ItemStack stack : contents.nonEmptyItemsCopy()) {
            if (PixlPlusBagOrganizer.isStorableInBag(stack)) {
                storedStacks.add(stack);
            }
        }

        ItemStack[] organized = PixlPlusBagOrganizer.arrangeStacks(storedStacks, stacks.size());
        for (int i = 0; i < organized.length; i++) {
            stacks.set(i, organized[i]);
        }
        return stacks;
    }
}
