/*
 * Container menu for one minion, showing its storage grid, four equipment slots and the player's
 * inventory. The server constructor binds the minion's own containers. The client constructor
 * reads only an entity id and resolves it, falling back to empty containers of maximum size if the
 * entity is not found. Slots are added in a fixed order: storage slots from 0 to storageSlots-1,
 * then the four equipment slots, then 27 main inventory slots, then 9 hotbar slots.
 * playerSlotStart and quickMoveStack depend on that order. The collect-all and pick-up buttons act
 * only on the server.
 */
package com.elletia.pixelgo.minions.menu;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.config.MinionConfig;
import com.elletia.pixelgo.minions.entity.MinionEntity;
import com.elletia.pixelgo.minions.minion.MinionFuel;
import com.elletia.pixelgo.minions.minion.MinionUpgrades;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class MinionMenu extends AbstractContainerMenu {

    /** Storage grid: 5 columns, up to 3 rows. */
    private static final int[] STORAGE_X = {44, 62, 80, 98, 116};
    /**
     * Slot i goes at column i % 5 and row i / 5, so storageSlots must not exceed 15 or the row
     * lookup runs past this array.
     */
    private static final int[] STORAGE_Y = {18, 36, 54};

    /** Menu button ids, handled server-side by {@link #clickMenuButton}. */
    public static final int BUTTON_COLLECT_ALL = 0;
    public static final int BUTTON_PICKUP_MINION = 1;

    /** The bound minion; null only on a client that couldn't resolve it. */
    @Nullable
    private final MinionEntity minion;
    private final Container storage;
    private final Container equipment;
    private final int storageSlots;

    /** Server-side open. */
    public MinionMenu(int containerId, Inventory playerInventory, @Nullable MinionEntity minion) {
        // Without a minion, new empty containers stand in, so the slot layout still gets built at
        // full size.
        this(containerId, playerInventory, minion,
                minion != null ? minion.getStorage() : new SimpleContainer(MinionEntity.MAX_STORAGE_SLOTS),
                minion != null ? minion.getEquipment() : new SimpleContainer(MinionEntity.EQUIPMENT_SIZE),
                minion != null ? minion.getStorageSlots() : MinionEntity.MAX_STORAGE_SLOTS);
    }

    /** Client-side open from the spawn data (just the entity id). */
    public MinionMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The buffer carries only the entity id. resolve returns null if that entity isn't loaded
        // on the client as a MinionEntity.
        this(containerId, playerInventory, resolve(playerInventory, buf.readVarInt()));
    }

    private MinionMenu(int containerId, Inventory playerInventory, @Nullable MinionEntity minion,
                       Container storage, Container equipment, int storageSlots) {
        super(PixelGOMinions.MINION_MENU.get(), containerId);
        this.minion = minion;
        this.storage = storage;
        this.equipment = equipment;
        this.storageSlots = storageSlots;

        // For example, i = 7 gives column 7 % 5 = 2 (x 80) and row 7 / 5 = 1 (y 36).
        for (int i = 0; i < storageSlots; i++) {
            int x = STORAGE_X[i % STORAGE_X.length];
            int y = STORAGE_Y[i / STORAGE_X.length];
            addSlot(new Slot(storage, i, x, y));
        }

        // Equipment: fuel and a second slot on the left, the two upgrade slots on the right.
        addSlot(new EquipmentSlot(equipment, MinionEntity.EQUIP_FUEL, 8, 18));
        addSlot(new EquipmentSlot(equipment, MinionEntity.EQUIP_SHIPPING, 8, 40));
        addSlot(new EquipmentSlot(equipment, MinionEntity.EQUIP_UPGRADE_1, 152, 18));
        addSlot(new EquipmentSlot(equipment, MinionEntity.EQUIP_UPGRADE_2, 152, 40));

        // The main rows sit at y 142, 160 and 178. The hotbar sits at 142 + 58 = 200.
        int playerTop = 142;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices run from 9 to 35; for example, row 1, col 0 maps to 0 + 9
                // + 9 = 18.
                addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, playerTop + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, playerTop + 58));
        }
    }

    /** Equipment slot that only takes what {@link #accepts} allows for its index. */
    private static class EquipmentSlot extends Slot {
        /**
         * The kind is the container index, so the MinionEntity EQUIP_* index constants double as
         * slot kinds.
         */
        private final int kind;

        EquipmentSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
            this.kind = index;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return accepts(kind, stack);
        }

        @Override
        public int getMaxStackSize() {
            // The fuel slot stacks up to 64; each of the other equipment slots holds a single
            // item.
            return kind == MinionEntity.EQUIP_FUEL ? 64 : 1;
        }
    }

    /** Whether {@code stack} may be equipped into equipment slot {@code kind}. */
    public static boolean accepts(int kind, ItemStack stack) {
        // The fuel slot needs fuel enabled in the config and a stack that MinionFuel recognises.
        if (kind == MinionEntity.EQUIP_FUEL) {
            return MinionConfig.fuelEnabled()
                    && MinionFuel.isFuel(stack);
        }
        // Any index other than the fuel and the two upgrade indices rejects every stack.
        if (kind != MinionEntity.EQUIP_UPGRADE_1 && kind != MinionEntity.EQUIP_UPGRADE_2) {
            return false;
        }
        // Compares the item's full registry id string against the three upgrade ids.
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return id.equals(MinionUpgrades.AUTO_SMELTER) || id.equals(MinionUpgrades.COMPACTOR)
                || id.equals(MinionUpgrades.SUPER_COMPACTOR);
    }

    @Nullable
    private static MinionEntity resolve(Inventory playerInventory, int entityId) {
        Entity entity = playerInventory.player.level().getEntity(entityId);
        return entity instanceof MinionEntity found ? found : null;
    }

    @Nullable
    public MinionEntity getMinion() {
        return minion;
    }

    public int getStorageSlots() {
        return storageSlots;
    }

    private int playerSlotStart() {
        return storageSlots + MinionEntity.EQUIPMENT_SIZE;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is a squared distance, so the menu stays open only within 8 blocks of a live
        // minion. It never stays open on a client whose minion is null.
        return minion != null && minion.isAlive() && minion.distanceToSqr(player) < 64.0;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // On the client, and when unbound, this returns false, so the actions run on the server
        // only.
        if (minion == null || player.level().isClientSide) {
            return false;
        }
        switch (id) {
            case BUTTON_COLLECT_ALL -> collectAll(player);
            case BUTTON_PICKUP_MINION -> pickupMinion(player);
            default -> {
                return false;
            }
        }
        return true;
    }

    private void collectAll(Player player) {
        for (int i = 0; i < storageSlots; i++) {
            ItemStack stack = storage.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            // Inventory.add shrinks the copy by whatever fitted, and the leftover is written back.
            // For example, 40 items with room for 25 leaves 15 in the slot; if everything fits,
            // the slot becomes EMPTY.
            ItemStack remainder = stack.copy();
            player.getInventory().add(remainder);
            storage.setItem(i, remainder.isEmpty() ? ItemStack.EMPTY : remainder);
        }
        storage.setChanged();
        // Sends the changed slot contents to the client.
        broadcastChanges();
    }

    private static void giveOrDrop(Player player, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        // add shrinks the stack in place, and whatever didn't fit is dropped by the player.
        player.getInventory().add(stack);
        if (!stack.isEmpty()) {
            player.drop(stack, false);
        }
    }

    /**
     * Picks the minion up: storage and equipment go to the player inventory (leftovers
     * are dropped), and the minion is returned as its item of the same type and tier.
     */
    private void pickupMinion(Player player) {
        if (minion == null) {
            return;
        }
        // collectAll moves whatever fits. The loops then drain each container over its full size,
        // which includes storage slots past storageSlots, and drop any leftovers.
        collectAll(player);
        for (int i = 0; i < storage.getContainerSize(); i++) {
            giveOrDrop(player, storage.removeItemNoUpdate(i));
        }
        for (int i = 0; i < equipment.getContainerSize(); i++) {
            giveOrDrop(player, equipment.removeItemNoUpdate(i));
        }
        // The minion item is handed over after the contents, so it is dropped if the inventory has
        // already filled.
        giveOrDrop(player, PixelGOMinions.itemForMinion(minion.getMinionType(), minion.getTier()));
        player.closeContainer();
        // Runs after closeContainer, so the entity is removed only once its items have been handed
        // out and the menu is closed.
        minion.discard();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        // Returning a copy of the pre-move stack signals that something moved. Returning EMPTY
        // ends the repeated shift-click.
        ItemStack original = stack.copy();

        int playerStart = playerSlotStart();
        // Minion-side slots move into the player range, filling from the end. Player slots move
        // only into the equipment range (storageSlots to playerStart), never into storage.
        // moveItemStackTo honours each slot's mayPlace.
        if (index < playerStart) {
            if (!this.moveItemStackTo(stack, playerStart, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!this.moveItemStackTo(stack, this.storageSlots, playerStart, false)) {
            return ItemStack.EMPTY;
        }

        // If the whole stack moved, the slot is emptied; otherwise the shrunken stack stays and
        // the slot is marked changed.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
