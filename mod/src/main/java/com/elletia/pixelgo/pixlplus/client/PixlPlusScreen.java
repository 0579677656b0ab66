/*
 * Client screen for the bag menu. It draws the bag with one tab per display section and, for
 * sections with several pages, prev/next buttons; tab and page clicks update the local menu and
 * are sent to the server as button ids. Clicking a TM, medicine or held item in the visible bag
 * grid opens a six-row party panel beside the bag. Clicking a party row then sends a use request
 * naming the bag slot and the party slot. Equipping a held item onto a member that already holds
 * one takes a second click on the same row.
 */
package com.elletia.pixelgo.pixlplus.client;

import com.elletia.pixelgo.pixlplus.PixlPlusBagSection;
import com.elletia.pixelgo.pixlplus.PixlPlusMenu;
import com.elletia.pixelgo.pixlplus.network.PixlPlusNetwork;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.client.storage.ClientStorageManager;
import com.pixelmonmod.pixelmon.items.HeldItem;
import com.pixelmonmod.pixelmon.items.TechnicalMoveItem;
import com.pixelmonmod.pixelmon.items.medicine.MedicineItem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class PixlPlusScreen extends AbstractContainerScreen<PixlPlusMenu> {
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("pixlplus", "textures/gui/bag.png");
    private static final int TAB_X = 7;
    private static final int TAB_Y = 14;
    private static final int TAB_SIZE = 16;
    /**
     * Page buttons take the ids just past the tab indexes, so one button-click id tells the server
     * whether a tab (0 to length-1) or a page button was pressed.
     */
    private static final int PREV_PAGE_BUTTON_ID = PixlPlusMenu.DISPLAY_SECTIONS.length;
    private static final int NEXT_PAGE_BUTTON_ID = PixlPlusMenu.DISPLAY_SECTIONS.length + 1;
    /**
     * Menu slot index of the bag item chosen for use (TM, medicine or held item), or -1. While it
     * is 0 or more, the party panel is drawn and party clicks are caught.
     */
    private int pendingTmSlot = -1;
    /**
     * Party slot marked by a first click that still needs a second click to confirm replacing its
     * held item, or -1.
     */
    private int pendingConfirmPartySlot = -1;

    public PixlPlusScreen(PixlPlusMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 171;
        this.titleLabelX = 151;
        this.titleLabelY = 5;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 172;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The party panel is drawn after the slots so it sits on top, and the tooltip last so it
        // stays above the panel.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderPartySelector(graphics);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
        this.drawSectionTabs(graphics);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks are tested in a fixed order: tabs, then page buttons, then the party panel (only
        // while an item is pending), then usable bag items, and finally the default slot handling.
        int tab = this.getClickedTab(mouseX, mouseY);
        if (tab >= 0) {
            // Switching tabs closes the party panel by dropping the pending item.
            this.pendingTmSlot = -1;
            this.selectSection(tab, PixlPlusMenu.DISPLAY_SECTIONS[tab]);
            return true;
        }
        int pageButton = this.getClickedPageButton(mouseX, mouseY);
        if (pageButton >= 0) {
            this.pendingTmSlot = -1;
            if (pageButton == PREV_PAGE_BUTTON_ID) {
                // The client menu is paged at once, and the same id is sent below so the
                // server-side menu follows.
                this.menu.previousSectionPage();
            } else {
                this.menu.nextSectionPage();
            }
            if (this.minecraft != null && this.minecraft.gameMode != null) {
                this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, pageButton);
            }
            return true;
        }
        if (this.pendingTmSlot >= 0) {
            int partySlot = this.getClickedPartySlot(mouseX, mouseY);
            if (partySlot >= 0) {
                // A first click only marks this row, and nothing is sent. A second click on the
                // same row falls through and sends. Clicking another row that also holds an item
                // just moves the mark.
                if (this.requiresHeldSwapConfirmation(partySlot) && this.pendingConfirmPartySlot != partySlot) {
                    this.pendingConfirmPartySlot = partySlot;
                    return true;
                }
                // The server gets the menu slot and the 0-based party slot. Both selections are
                // then reset, which closes the panel.
                PacketDistributor.sendToServer(new PixlPlusNetwork.UseTmFromBagPayload(this.pendingTmSlot, partySlot));
                this.pendingTmSlot = -1;
                this.pendingConfirmPartySlot = -1;
                return true;
            }
        }

        int slotIndex = this.getClickedVisibleBagSlot(mouseX, mouseY);
        if (slotIndex >= 0) {
            ItemStack stack = this.menu.getSlot(slotIndex).getItem();
            // Only these three item kinds open the party panel. Other items go to the default
            // click handling, as do clicks that miss both the panel and a usable item; those leave
            // the pending item in place.
            if (stack.getItem() instanceof TechnicalMoveItem || stack.getItem() instanceof MedicineItem || stack.getItem() instanceof HeldItem) {
                this.pendingTmSlot = slotIndex;
                this.pendingConfirmPartySlot = -1;
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void drawSectionTabs(GuiGraphics graphics) {
        for (int i = 0; i < PixlPlusMenu.DISPLAY_SECTIONS.length; i++) {
            PixlPlusBagSection section = PixlPlusMenu.DISPLAY_SECTIONS[i];
            // Tabs are 16 pixels wide but 18 apart, the same spacing getClickedTab tests. The
            // sprite for tab i is read at u = i*16, from row 187 for the current section and row
            // 171 otherwise.
            int x = this.leftPos + TAB_X + i * 18;
            int y = this.topPos + TAB_Y;
            int v = this.menu.getSection() == section ? 187 : 171;
            graphics.blit(BACKGROUND, x, y, i * TAB_SIZE, v, TAB_SIZE, TAB_SIZE);
        }
        this.drawPageButtons(graphics);
    }

    private void drawPageButtons(GuiGraphics graphics) {
        int pageCount = this.menu.getSection().pageCount();
        // Single-page sections show no page controls, and getClickedPageButton ignores clicks for
        // them by the same test.
        if (pageCount <= 1) {
            return;
        }
        int x = this.leftPos + 113;
        int y = this.topPos + 14;
        graphics.fill(x, y, x + 15, y + 14, 0xFF777777);
        graphics.fill(x + 34, y, x + 49, y + 14, 0xFF777777);
        graphics.drawString(this.font, Component.literal("<"), x + 5, y + 3, 0xFFFFFF, false);
        graphics.drawString(this.font, Component.literal(">"), x + 39, y + 3, 0xFFFFFF, false);
        // Pages are stored 0-based and shown 1-based, so page 0 of 3 reads 1/3.
        graphics.drawString(this.font, Component.literal((this.menu.getSectionPage() + 1) + "/" + pageCount), x + 17, y + 3, 0x404040, false);
    }

    private int getClickedTab(double mouseX, double mouseY) {
        int x = (int) mouseX - this.leftPos;
        int y = (int) mouseY - this.topPos;
        // Example: relative x=30 lies in tab 1 (x 25 to 40). x=41 or 42 falls in the gap before
        // tab 2 and returns -1.
        if (y < TAB_Y || y >= TAB_Y + TAB_SIZE) {
            return -1;
        }
        for (int i = 0; i < PixlPlusMenu.DISPLAY_SECTIONS.length; i++) {
            int tabX = TAB_X + i * 18;
            if (x >= tabX && x < tabX + TAB_SIZE) {
                return i;
            }
        }
        return -1;
    }

    private int getClickedPageButton(double mouseX, double mouseY) {
        if (this.menu.getSection().pageCount() <= 1) {
            return -1;
        }
        int x = (int) mouseX - this.leftPos;
        int y = (int) mouseY - this.topPos;
        int buttonX = 113;
        int buttonY = 14;
        // These bounds must match drawPageButtons. The prev box spans x 113 to 127 and the next
        // box x 147 to 161, both at y 14 to 27, relative to the screen origin.
        if (y < buttonY || y >= buttonY + 14) {
            return -1;
        }
        if (x >= buttonX && x < buttonX + 15) {
            return PREV_PAGE_BUTTON_ID;
        }
        if (x >= buttonX + 34 && x < buttonX + 49) {
            return NEXT_PAGE_BUTTON_ID;
        }
        return -1;
    }

    private int getClickedVisibleBagSlot(double mouseX, double mouseY) {
        int x = (int) mouseX - this.leftPos;
        int y = (int) mouseY - this.topPos;
        // The grid is 9 columns by 3 rows of 18-pixel cells starting at (8, 32). Example: relative
        // (45, 60) gives column (45-8)/18 = 2 and row (60-32)/18 = 1.
        if (x < 8 || x >= 170 || y < 32 || y >= 86) {
            return -1;
        }

        int column = (x - 8) / 18;
        int row = (y - 32) / 18;
        if (column < 0 || column >= 9 || row < 0 || row >= 3) {
            return -1;
        }
        // The menu maps the grid cell to a menu slot index. Callers treat a negative result as no
        // slot.
        return this.menu.getVisibleBagSlot(row, column);
    }

    private void renderPartySelector(GuiGraphics graphics) {
        if (this.pendingTmSlot < 0) {
            return;
        }
        // The panel sits 4 pixels right of the bag image, and getClickedPartySlot uses the same
        // origin.
        int x = this.leftPos + this.imageWidth + 4;
        int y = this.topPos + 18;
        graphics.fill(x - 3, y - 13, x + 158, y + 112, 0xDD202020);
        graphics.drawString(this.font, Component.literal(this.getPartySelectorTitle()), x, y - 10, 0xFFFFFF, false);

        PlayerPartyStorage party = ClientStorageManager.party();
        for (int i = 0; i < 6; i++) {
            int slotY = y + i * 18;
            // With no party data, every row is drawn as empty.
            Pokemon pokemon = party == null ? null : party.get(i);
            boolean filled = pokemon != null;
            boolean targeted = this.pendingConfirmPartySlot == i;
            // Filled rows are grey, the row awaiting confirmation is yellow, and empty rows are
            // darker with lighter text.
            int border = filled ? (targeted ? 0xFFFFD166 : 0xFF777777) : 0xFF444444;
            int fill = filled ? (targeted ? 0xFFFFE8A3 : 0xFFB0B0B0) : 0xFF666666;
            graphics.fill(x, slotY, x + 152, slotY + 16, border);
            graphics.fill(x + 1, slotY + 1, x + 151, slotY + 15, fill);
            String label = this.getPartySlotLabel(i, pokemon, targeted);
            graphics.drawString(this.font, Component.literal(label), x + 4, slotY + 4, filled ? 0x202020 : 0xAAAAAA, false);
        }
    }

    private int getClickedPartySlot(double mouseX, double mouseY) {
        int x = this.leftPos + this.imageWidth + 4;
        int y = this.topPos + 18;
        int relX = (int) mouseX - x;
        int relY = (int) mouseY - y;
        // 108 is six rows of 18 pixels, and the 2-pixel gap under each 16-pixel row counts toward
        // that row. Example: relY 40 gives slot 2, the third party member. Empty rows are still
        // returned here.
        if (relX < 0 || relX >= 152 || relY < 0 || relY >= 108) {
            return -1;
        }
        int slot = relY / 18;
        return slot >= 0 && slot < 6 ? slot : -1;
    }

    private String getPartySelectorTitle() {
        ItemStack stack = this.getPendingStack();
        // Anything that is neither a held item nor medicine, including an empty stack, gets the TM
        // wording.
        if (stack.getItem() instanceof HeldItem) {
            return "Equip on";
        }
        if (stack.getItem() instanceof MedicineItem) {
            return "Use on";
        }
        return "Teach to";
    }

    private String getPartySlotLabel(int slot, Pokemon pokemon, boolean targeted) {
        if (pokemon == null) {
            // Party slots are numbered from 1 in labels.
            return "Slot " + (slot + 1) + ": Empty";
        }

        String name = pokemon.getDisplayName().getString();
        ItemStack held = pokemon.getHeldItem();
        String heldText = held.isEmpty() ? "No held item" : "Holds " + held.getHoverName().getString();
        if (targeted) {
            return "Click again: " + name;
        }
        return (slot + 1) + ": " + name + " - " + heldText;
    }

    private boolean requiresHeldSwapConfirmation(int slot) {
        // Confirmation is needed only when a held item goes onto a member that already holds
        // something. Empty or missing party slots need none.
        if (!(this.getPendingStack().getItem() instanceof HeldItem)) {
            return false;
        }
        PlayerPartyStorage party = ClientStorageManager.party();
        Pokemon pokemon = party == null ? null : party.get(slot);
        return pokemon != null && !pokemon.getHeldItem().isEmpty();
    }

    private ItemStack getPendingStack() {
        // Out-of-range indexes, including -1, give an empty stack, so callers never read an
        // invalid slot.
        if (this.pendingTmSlot < 0 || this.pendingTmSlot >= this.menu.slots.size()) {
            return ItemStack.EMPTY;
        }
        return this.menu.getSlot(this.pendingTmSlot).getItem();
    }

    private void selectSection(int tab, PixlPlusBagSection section) {
        this.menu.setSection(section);
        // The tab index doubles as the button id sent to the server, after the local menu has
        // switched.
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, tab);
        }
    }

    private static Component tabTitle(PixlPlusBagSection section) {
        // A switch expression over an enum must cover every constant to compile, so adding a
        // section requires a label here.
        return switch (section) {
            case TMHM -> Component.literal("TM/HM");
            case POKEBALL -> Component.literal("Balls");
            case HEAL -> Component.literal("Heal");
            case BATTLE -> Component.literal("Battle");
            case MISC -> Component.literal("Misc");
        };
    }
}
