/*
 * Menu for editing a personal compactor's filter list while the compactor sits in a player
 * inventory slot or the offhand. Filter slots are ghost slots: a click copies the cursor's item
 * type into the slot without taking the item, and only compactable items are accepted. Each change
 * is written straight back onto the compactor stack. The filters are loaded from that stack on
 * open. The menu stays valid only while the same slot still holds a compactor of the same tier.
 */
package com.elletia.pixelgo.minions.menu;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.item.PersonalCompactorItem;
import com.elletia.pixelgo.minions.item.PersonalCompactorTier;
import com.elletia.pixelgo.minions.minion.Compaction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PersonalCompactorMenu extends AbstractContainerMenu {

    /** The {@link #compactorSlot} sentinel for the offhand. */
    public static final int OFFHAND = -1;

    /** Opens the menu for a compactor of the given tier held in the given slot. */
    public record Provider(PersonalCompactorTier tier, int compactorSlot) implements MenuProvider {
        @Override
        public Component getDisplayName() {
            // The title is the compactor item's own translated name, styled by the tier's rarity.
            return tier.rarity().style(Component.translatable(
                    "item.pixelgo_minions." + tier.id()));
        }

        @Override
        public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory,
                                                Player player) {
            return new PersonalCompactorMenu(containerId, playerInventory, tier, compactorSlot);
        }
    }

    private final Player owner;
    private final PersonalCompactorTier tier;
    private final int compactorSlot;
    private final Container filters;

    /** Server-side open. */
    public PersonalCompactorMenu(int containerId, Inventory playerInventory,
                                 PersonalCompactorTier tier, int compactorSlot) {
        super(PixelGOMinions.PERSONAL_COMPACTOR_MENU.get(), containerId);
        this.owner = playerInventory.player;
        this.tier = tier;
        this.compactorSlot = compactorSlot;
        // This container is rebuilt for each menu; the compactor stack holds the lasting copy of
        // the filters.
        this.filters = new SimpleContainer(tier.slots());

        for (int i = 0; i < tier.slots(); i++) {
            addSlot(new FilterSlot(filters, i, tier.slotX(i), tier.slotY(i)));
        }

        // The player grid is anchored to the bottom of the menu; for example, a height of 166 puts
        // the main rows at y 84 and the hotbar at 142.
        int inventoryY = tier.menuHeight() - 82;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(playerSlot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, inventoryY + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(playerSlot(playerInventory, col, 8 + col * 18, tier.menuHeight() - 24));
        }
        // This must run after owner, tier and compactorSlot are set, because compactorStack reads
        // all three.
        loadFilters();
    }

    /** Client-side open. */
    public PersonalCompactorMenu(int containerId, Inventory playerInventory,
                                 RegistryFriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so the tier ordinal is read before the slot; the
        // two varints must be written in that order.
        this(containerId, playerInventory,
                PersonalCompactorTier.byOrdinal(buf.readVarInt()), buf.readVarInt());
    }

    public PersonalCompactorTier tier() {
        return tier;
    }

    /** A player slot — the compactor's own stays locked while it is open. */
    private Slot playerSlot(Inventory playerInventory, int index, int x, int y) {
        // Only the slot holding the compactor is locked. The offhand sentinel matches no inventory
        // index here.
        if (index != compactorSlot) {
            return new Slot(playerInventory, index, x, y);
        }
        return new Slot(playerInventory, index, x, y) {
            @Override
            public boolean mayPickup(Player player) {
                return false;
            }
        };
    }

    /** A ghost-item filter slot: items are placed by cursor, never bodily moved. */
    private static class FilterSlot extends Slot {
        FilterSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;   // filters are only written through setFilter()
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Filter slots were added first, so ids 0 to slots-1 are filters. Every click on them
        // stops here and never reaches super; click types other than PICKUP and QUICK_MOVE do
        // nothing.
        if (slotId >= 0 && slotId < tier.slots()) {
            if (clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) {
                // The cursor stack is left as it is, so the player keeps the item.
                setFilter(slotId, getCarried());
            }
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        // Shift-clicking a player item adds it as a filter. The result is always EMPTY, so nothing
        // moves and the repeat loop ends at once.
        if (index >= tier.slots() && slot.hasItem()) {
            addFilter(slot.getItem());
        }
        return ItemStack.EMPTY;
    }

    /** Only compactable items become filters; an empty cursor clears the slot. */
    private void setFilter(int index, ItemStack carried) {
        // A non-empty item without an enchanted form leaves the slot unchanged. An empty cursor
        // passes this check and clears the slot.
        if (!carried.isEmpty() && Compaction.enchantedForm(Compaction.id(carried)) == null) {
            return;
        }
        // Stores a fresh single item of the same type, so the cursor's count and data are not
        // copied.
        filters.setItem(index, carried.isEmpty() ? ItemStack.EMPTY : new ItemStack(carried.getItem()));
        saveFilters();
    }

    private void addFilter(ItemStack stack) {
        // The item goes into the first empty slot; if every slot is filled, nothing changes.
        for (int i = 0; i < tier.slots(); i++) {
            if (filters.getItem(i).isEmpty()) {
                setFilter(i, stack);
                return;
            }
        }
    }

    private void loadFilters() {
        List<String> ids = PersonalCompactorItem.readFilters(compactorStack());
        for (int i = 0; i < tier.slots(); i++) {
            // Positions past the stored list get the same empty id that saveFilters writes for an
            // empty slot.
            String id = i < ids.size() ? ids.get(i) : "";
            filters.setItem(i, Compaction.stackOf(id));
        }
    }

    private void saveFilters() {
        ItemStack compactor = compactorStack();
        // Nothing is written if the compactor is no longer in its slot or has changed tier.
        if (compactor.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>(tier.slots());
        for (int i = 0; i < tier.slots(); i++) {
            ItemStack stack = filters.getItem(i);
            ids.add(stack.isEmpty() ? "" : Compaction.id(stack));
        }
        PersonalCompactorItem.writeFilters(compactor, ids);
        broadcastChanges();
    }

    private ItemStack compactorStack() {
        ItemStack stack = compactorSlot >= 0 && compactorSlot < Inventory.INVENTORY_SIZE
                ? owner.getInventory().getItem(compactorSlot)
                : owner.getOffhandItem();
        // A slot that now holds another item or another tier yields EMPTY, which stops saving and
        // makes stillValid close the menu.
        return stack.getItem() instanceof PersonalCompactorItem item && item.tier() == tier
                ? stack
                : ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return !compactorStack().isEmpty();
    }
}
