// Stand-in for Minecraft 1.21.1 (net.minecraft): the player's own inventory menu with the game's slot numbers
// (0 craft result, 1-4 craft grid, 5-8 armour, 9-35 main, 36-44 hotbar, 45 offhand). The 2x2 grid only holds
// items (no crafting) and gives them back when the menu closes.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private final SimpleContainer craftSlots = new SimpleContainer(5);

    public InventoryMenu(Inventory playerInventory, boolean active, Player owner) {
        super(null, 0);
        addSlot(new Slot(craftSlots, 0, 154, 28) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(craftSlots, 1 + i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        }
        for (int i = 0; i < 4; i++) {
            // Any item fits these armour slots, while the game's armour slots only accept items
            // for that equipment slot.
            addSlot(new Slot(playerInventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
        addSlot(new Slot(playerInventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        for (int i = 1; i < 5; i++) {
            ItemStack stack = craftSlots.removeItemNoUpdate(i);
            if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved;
        // Shift-clicking here only moves between the three ranges shown, while the game also sends
        // armour and shields from the main inventory to their own slots and moves the craft result
        // in reverse order.
        if (index < 9 || index == 45) {
            moved = moveItemStackTo(stack, 9, 45, false);
        } else if (index < 36) {
            moved = moveItemStackTo(stack, 36, 45, false);
        } else {
            moved = moveItemStackTo(stack, 9, 36, false);
        }
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }
}
