/*
 * Backs the bag screen. It wraps the bag stack's item handler in one slot per bag slot across
 * every section, then adds 27 main-inventory slots and 9 hotbar slots. Section slots of different
 * sections and pages share the same 27 screen positions, so only the chosen section and page are
 * active at a time, switched through menu button ids. Shift-clicks move items between the bag and
 * the player and then reorganize the bag. The network constructor finds the bag by scanning the
 * player's inventory rather than reading the buffer.
 */
package com.elletia.pixelgo.pixlplus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.SlotItemHandler;

public class PixlPlusMenu extends AbstractContainerMenu {
	/**
	 * Slots per page: three rows of nine.
	 */
	public static final int VISIBLE_SECTION_SLOTS = 27;

	private static final int BAG_SLOT_COUNT = PixlPlusBagOrganizer.BAG_SLOT_COUNT;
	/**
	 * Menu indices of the main-inventory slots (256 to 282) and hotbar slots (283 to 291), which
	 * are added after every section slot; they line up only if the sections together add exactly
	 * 256 slots.
	 */
	private static final int PLAYER_INV_START = 256;
	private static final int PLAYER_INV_END = 283;
	private static final int HOTBAR_START = 283;
	private static final int HOTBAR_END = 292;

	/**
	 * Sections offered as tabs; each section's position in this array is the button id that
	 * clickMenuButton accepts for it.
	 */
	public static final PixlPlusBagSection[] DISPLAY_SECTIONS = new PixlPlusBagSection[] {
			PixlPlusBagSection.MISC,
			PixlPlusBagSection.POKEBALL,
			PixlPlusBagSection.TMHM,
			PixlPlusBagSection.HEAL,
			PixlPlusBagSection.BATTLE
	};

	private final ItemStack bagStack;

	/**
	 * Currently shown section and zero-based page; SectionSlot.isActive reads both on every check.
	 */
	private PixlPlusBagSection section = PixlPlusBagSection.MISC;

	private int sectionPage = 0;

	public PixlPlusMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
		// Ignores the buffer and uses the first bag in the player's inventory, or an empty stack
		// if there is none.
		this(containerId, playerInventory, findBag(playerInventory));
	}

	public PixlPlusMenu(int containerId, Inventory playerInventory, ItemStack bagStack) {
		super(PixlPlusMenus.BAG.get(), containerId);
		this.bagStack = bagStack;
		IItemHandlerModifiable inventory = PixlPlusBagOrganizer.getInventory(bagStack);

		// sectionIndex restarts at 0 for each section and wraps every 27 slots for placement, e.g.
		// index 30 lands in visible cell 3 (column 3, row 0, x 62, y 32), the same spot as index 3
		// on page 0.
		for (PixlPlusBagSection section : PixlPlusBagSection.values()) {
			int sectionIndex = 0;
			for (int slotIndex = section.startSlot(); slotIndex < section.endSlot(); slotIndex++) {
				int visibleIndex = sectionIndex % VISIBLE_SECTION_SLOTS;
				int x = 8 + (visibleIndex % 9) * 18;
				int y = 32 + (visibleIndex / 9) * 18;
				this.addSlot(new SectionSlot(inventory, slotIndex, x, y, section, sectionIndex, this));
				sectionIndex++;
			}
		}

		// Player inventory indices 9 to 35 are the three main rows, and 0 to 8 are the hotbar.
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 89 + row * 18));
			}
		}

		for (int col = 0; col < 9; col++) {
			this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 147));
		}
	}

	// Button ids below DISPLAY_SECTIONS.length pick a section; the next two page back and forward.
	@Override
	public boolean clickMenuButton(Player player, int id) {
		if (id >= 0 && id < DISPLAY_SECTIONS.length) {
			this.section = DISPLAY_SECTIONS[id];
			this.sectionPage = 0;
			return true;
		}
		if (id == DISPLAY_SECTIONS.length) {
			return setSectionPage(this.sectionPage - 1);
		}
		if (id == DISPLAY_SECTIONS.length + 1) {
			return setSectionPage(this.sectionPage + 1);
		}
		return false;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = this.slots.get(index);
		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}

		ItemStack slotStack = slot.getItem();
		ItemStack copy = slotStack.copy();

		// From a bag slot: move to the player slots, filling from the hotbar end first because of
		// the reverse flag.
		if (index < BAG_SLOT_COUNT) {
			if (!this.moveItemStackTo(slotStack, PLAYER_INV_START, HOTBAR_END, true)) {
				return ItemStack.EMPTY;
			}
		} else if (PixlPlusBagOrganizer.isStorableInBag(slotStack)) {
			// From a player slot with a storable item: try the item's own section, and fall back
			// to MISC only if nothing moved there; an item that already belongs to MISC gets no
			// second try.
			PixlPlusBagSection targetSection = PixlPlusBagOrganizer.getSection(slotStack);
			if (!this.moveItemStackTo(slotStack, targetSection.startSlot(), targetSection.endSlot(), false)
					&& (targetSection == PixlPlusBagSection.MISC || !this.moveItemStackTo(slotStack, PixlPlusBagSection.MISC.startSlot(), PixlPlusBagSection.MISC.endSlot(), false))) {
				return ItemStack.EMPTY;
			}
		} else {
			return ItemStack.EMPTY;
		}

		// slotStack is the slot's live stack and is shrunk by moveItemStackTo, so the slot is
		// cleared once all of it has moved.
		if (slotStack.isEmpty()) {
			slot.setByPlayer(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}

		// Re-sorts the bag after every successful move; the returned copy is the stack as it was
		// before the move.
		PixlPlusBagOrganizer.organize(this.bagStack);
		return copy;
	}

	@Override
	public boolean stillValid(Player player) {
		// Only checks that the held reference is still a non-empty bag item, not where that item
		// is.
		return !this.bagStack.isEmpty() && this.bagStack.getItem() instanceof PixlPlusBagItem;
	}

	public PixlPlusBagSection getSection() {
		return this.section;
	}

	public int getSectionPage() {
		return this.sectionPage;
	}

	public ItemStack getBagStack() {
		return this.bagStack;
	}

	public void setSection(PixlPlusBagSection section) {
		this.section = section;
		this.sectionPage = 0;
	}

	public boolean previousSectionPage() {
		return setSectionPage(this.sectionPage - 1);
	}

	public boolean nextSectionPage() {
		return setSectionPage(this.sectionPage + 1);
	}

	public int getVisibleBagSlot(int row, int col) {
		// Maps a visible cell to an absolute bag slot, e.g. page 1, row 2, col 3 gives 27 + 18 + 3
		// = 48 past the section start; a cell past the section end returns -1.
		int slotInPage = this.sectionPage * VISIBLE_SECTION_SLOTS + row * 9 + col;
		int bagSlot = this.section.startSlot() + slotInPage;
		return bagSlot < this.section.endSlot() ? bagSlot : -1;
	}

	private boolean setSectionPage(int page) {
		// Clamps to 0..pageCount-1, e.g. pageCount 3 and page 5 give 2; returns false when the
		// page would not change, so callers can tell a no-op.
		int clamped = Math.max(0, Math.min(this.section.pageCount() - 1, page));
		if (clamped == this.sectionPage) {
			return false;
		}
		this.sectionPage = clamped;
		return true;
	}

	private static ItemStack findBag(Inventory playerInventory) {
		// Returns the first bag by slot index, as the inventory's own stack.
		for (int i = 0; i < playerInventory.getContainerSize(); i++) {
			ItemStack stack = playerInventory.getItem(i);
			if (stack.getItem() instanceof PixlPlusBagItem) {
				return stack;
			}
		}
		return ItemStack.EMPTY;
	}

	private static class SectionSlot extends SlotItemHandler {
		private final PixlPlusBagSection section;
		private final int sectionIndex;
		private final PixlPlusMenu menu;

		SectionSlot(IItemHandlerModifiable itemHandler, int slot, int x, int y, PixlPlusBagSection section, int sectionIndex, PixlPlusMenu menu) {
			super(itemHandler, slot, x, y);
			this.section = section;
			this.sectionIndex = sectionIndex;
			this.menu = menu;
		}

		// A merge grows this slot's stack in place: store it in the bag.
		@Override
		public void setChanged() {
			((IItemHandlerModifiable) this.getItemHandler()).setStackInSlot(this.getContainerSlot(), this.getItem());
		}

		@Override
		public boolean isActive() {
			// Active only for the current section and the 27 indices of the current page, e.g.
			// page 1 shows indices 27 to 53.
			int startVisibleIndex = this.menu.getSectionPage() * VISIBLE_SECTION_SLOTS;
			return this.menu.getSection() == this.section
					&& this.sectionIndex >= startVisibleIndex
					&& this.sectionIndex < startVisibleIndex + VISIBLE_SECTION_SLOTS;
		}
	}
}
