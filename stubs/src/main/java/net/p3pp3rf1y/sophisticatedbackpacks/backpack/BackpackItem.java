// Stand-in for Sophisticated Backpacks: a backpack item; its 27 slots of contents live in the stack's container
// component and are reached through NeoForge's item-handler capability (see ModItems.registerCapabilities).
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.items.ItemStackHandler;

public class BackpackItem extends Item {
    public BackpackItem(Properties properties) {
        super(properties);
    }

    /** The contents of a backpack stack; every change is written back to the stack. */
    public static class Contents extends ItemStackHandler {
        private final ItemStack backpack;

        public Contents(ItemStack backpack) {
            super(NonNullList.withSize(27, ItemStack.EMPTY));
            backpack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(stacks);
            this.backpack = backpack;
        }

        @Override
        protected void onContentsChanged(int slot) {
            backpack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(stacks));
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return !(stack.getItem() instanceof BackpackItem);
        }
    }
}
