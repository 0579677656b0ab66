// Stand-in for Minecraft 1.21.1 (net.minecraft): a menu with its slots and the carried (cursor) stack; clicks
// do the game's pickup / place / swap-with-hotbar / quick-move moves. Syncing to clients is a no-op.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final List<Slot> slots = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int slotId) {
        return slots.get(slotId);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public void broadcastChanges() {
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    /** Closing the menu gives the carried stack back to the player (or drops it). */
    public void removed(Player player) {
        // Minecraft does this only for server players, putting the stack back with
        // placeItemBackInInventory, which drops what does not fit, or dropping it whole if the
        // player is dead or disconnected.
        if (!carried.isEmpty()) {
            ItemStack stack = carried;
            carried = ItemStack.EMPTY;
            if (!player.getInventory().add(stack)) player.drop(stack, false);
        }
    }

    /**
     * Other click types such as THROW, CLONE, PICKUP_ALL and QUICK_CRAFT do nothing here, while
     * Minecraft handles each of them.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Here only PICKUP drops, and any button other than 0 drops one item; Minecraft also drops
        // on QUICK_MOVE and ignores buttons other than 0 and 1.
        if (clickType == ClickType.PICKUP && slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) player.drop(button == 0 ? takeCarried() : carried.split(1), true);
        } else if (slotId < 0 || slotId >= slots.size()) {
            return;
        } else if (clickType == ClickType.PICKUP) {
            pickup(slots.get(slotId), button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY, player);
        } else if (clickType == ClickType.QUICK_MOVE) {
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (clickType == ClickType.SWAP) {
            swap(slots.get(slotId), button, player);
        }
    }

    private ItemStack takeCarried() {
        ItemStack stack = carried;
        carried = ItemStack.EMPTY;
        return stack;
    }

    private void pickup(Slot slot, ClickAction action, Player player) {
        ItemStack slotStack = slot.getItem();
        ItemStack held = carried;
        SlotAccess carriedAccess = new SlotAccess() {
            @Override
            public ItemStack get() {
                return carried;
            }

            @Override
            public boolean set(ItemStack stack) {
                carried = stack;
                return true;
            }
        };
        // NeoForge also posts ItemStackedOnOtherEvent, which can cancel the normal move; no such
        // event is posted here.
        if (held.getItem().overrideStackedOnOther(held, slot, action, player)
                || slotStack.getItem().overrideOtherStackedOnMe(slotStack, held, slot, action, player, carriedAccess)) {
            return;
        }
        if (slotStack.isEmpty()) {
            if (!held.isEmpty()) {
                carried = slot.safeInsert(held, action == ClickAction.PRIMARY ? held.getCount() : 1);
            }
        } else if (slot.mayPickup(player)) {
            if (held.isEmpty()) {
                int count = action == ClickAction.PRIMARY ? slotStack.getCount() : (slotStack.getCount() + 1) / 2;
                slot.tryRemove(count, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.onTake(player, taken);
                });
            } else if (slot.mayPlace(held)) {
                if (ItemStack.isSameItemSameComponents(slotStack, held)) {
                    carried = slot.safeInsert(held, action == ClickAction.PRIMARY ? held.getCount() : 1);
                } else if (held.getCount() <= slot.getMaxStackSize(held)) {
                    carried = slotStack;
                    slot.setByPlayer(held);
                }
            } else if (ItemStack.isSameItemSameComponents(slotStack, held)) {
                slot.tryRemove(slotStack.getCount(), held.getMaxStackSize() - held.getCount(), player)
                        .ifPresent(taken -> {
                            held.grow(taken.getCount());
                            slot.onTake(player, taken);
                        });
            }
        }
        slot.setChanged();
    }

    /** Number keys / F: swap the slot with hotbar slot {@code button} (40 is the offhand). */
    private void swap(Slot slot, int button, Player player) {
        // Minecraft accepts a swap only for buttons 0 to 8 and 40; here any button reaches
        // Inventory.getItem, so 36, for example, addresses the first armor slot.
        Inventory inventory = player.getInventory();
        ItemStack hotbar = inventory.getItem(button);
        ItemStack slotStack = slot.getItem();
        if (hotbar.isEmpty() && slotStack.isEmpty()) return;
        if (hotbar.isEmpty()) {
            if (slot.mayPickup(player)) {
                inventory.setItem(button, slotStack);
                slot.setByPlayer(ItemStack.EMPTY);
                slot.onTake(player, slotStack);
            }
        } else if (slotStack.isEmpty()) {
            if (slot.mayPlace(hotbar)) {
                int max = slot.getMaxStackSize(hotbar);
                if (hotbar.getCount() > max) {
                    slot.setByPlayer(hotbar.split(max));
                } else {
                    inventory.setItem(button, ItemStack.EMPTY);
                    slot.setByPlayer(hotbar);
                }
            }
        } else if (slot.mayPickup(player) && slot.mayPlace(hotbar)) {
            int max = slot.getMaxStackSize(hotbar);
            if (hotbar.getCount() > max) {
                slot.setByPlayer(hotbar.split(max));
                slot.onTake(player, slotStack);
                if (!inventory.add(slotStack)) player.drop(slotStack, true);
            } else {
                inventory.setItem(button, slotStack);
                slot.setByPlayer(hotbar);
                slot.onTake(player, slotStack);
            }
        }
    }

    /** Moves {@code stack} into slots [start, end): first onto matching stacks, then into the first empty slot. */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int i = reverseDirection ? endIndex - 1 : startIndex;
        if (stack.isStackable()) {
            while (!stack.isEmpty() && (reverseDirection ? i >= startIndex : i < endIndex)) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int total = here.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(here);
                    if (total <= max) {
                        stack.setCount(0);
                        here.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (here.getCount() < max) {
                        stack.shrink(max - here.getCount());
                        here.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = reverseDirection ? endIndex - 1 : startIndex;
            while (reverseDirection ? i >= startIndex : i < endIndex) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        return moved;
    }
}
