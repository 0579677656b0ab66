/*
 * Client screen for a personal compactor whose height and filter-slot layout come from the menu's
 * tier. The background is stitched from a top strip sized to the tier's rows plus a fixed strip
 * for the player inventory. Hovering a filter slot with nothing on the cursor replaces the normal
 * tooltip with a filter description: an empty-slot hint, or the held item's name, the conversion
 * Compaction finds for it, and a clear hint.
 */
package com.elletia.pixelgo.minions.client;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.item.PersonalCompactorTier;
import com.elletia.pixelgo.minions.menu.PersonalCompactorMenu;
import com.elletia.pixelgo.minions.minion.Compaction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PersonalCompactorScreen extends AbstractContainerScreen<PersonalCompactorMenu> {
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath(PixelGOMinions.MODID,
            "textures/gui/personal_compactor_menu.png");
    // Slot frame sprite in the menu texture.
    private static final int SLOT_SPRITE_U = 180;
    private static final int SLOT_SPRITE_V = 0;
    private static final int SLOT = 18;
    /**
     * The player inventory strip starts at v 126 in the texture and is 96 pixels high.
     */
    private static final int BOTTOM_V = 126;
    private static final int BOTTOM_HEIGHT = 96;

    private final PersonalCompactorTier tier;

    public PersonalCompactorScreen(PersonalCompactorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The tier is read once from the menu, so layout and height are fixed for the screen's
        // lifetime.
        this.tier = menu.tier();
        this.imageWidth = 176;
        this.imageHeight = tier.menuHeight();
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The top strip covers the title bar plus one 18 pixel row per tier row; with 3 rows it is
        // 71 pixels high and the inventory strip is drawn starting 71 pixels down.
        int top = tier.rows() * SLOT + 17;
        graphics.blit(BACKGROUND, leftPos, topPos, 0, 0, imageWidth, top, 256, 256);
        graphics.blit(BACKGROUND, leftPos, topPos + top, 0, BOTTOM_V, imageWidth, BOTTOM_HEIGHT, 256, 256);
        // Frame each filter slot.
        for (int i = 0; i < tier.slots(); i++) {
            graphics.blit(BACKGROUND, leftPos + tier.slotX(i) - 1, topPos + tier.slotY(i) - 1,
                    SLOT_SPRITE_U, SLOT_SPRITE_V, SLOT, SLOT, 256, 256);
        }
    }

    // Custom tooltip on the filter slots, with a fallback so other tooltips
    // (items in the player's inventory) still work.
    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // Filter slots are the first tier.slots() menu indices; the carried check keeps the filter
        // tooltip away while the cursor holds an item.
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.index < tier.slots()) {
            graphics.renderComponentTooltip(font, filterTooltip(hoveredSlot), mouseX, mouseY);
        } else {
            super.renderTooltip(graphics, mouseX, mouseY);
        }
    }

    private List<Component> filterTooltip(Slot slot) {
        List<Component> lines = new ArrayList<>();
        if (!slot.hasItem()) {
            lines.add(Component.translatable("gui.pixelgo_minions.compactor.empty_slot"));
            lines.add(Component.translatable("gui.pixelgo_minions.compactor.set_hint")
                    .withStyle(ChatFormatting.GRAY));
            return lines;
        }
        ItemStack stack = slot.getItem();
        // The item's own name, so the slot shows which item it holds.
        lines.add(stack.getHoverName());
        // Looks up the conversion for the held item's id; a null target leaves the line out.
        addTarget(lines, Compaction.enchantedForm(Compaction.id(stack)));
        lines.add(Component.translatable("gui.pixelgo_minions.compactor.clear_hint")
                .withStyle(ChatFormatting.DARK_GRAY));
        return lines;
    }

    private void addTarget(List<Component> lines, Compaction.Target target) {
        if (target == null) {
            return;
        }
        ItemStack result = Compaction.stackOf(target.result());
        // A target whose result id yields no stack is also skipped, so only resolvable conversions
        // are listed.
        if (result.isEmpty()) {
            return;
        }
        // The cost is shown in white within an otherwise gray line; a target costing 32 shows 32
        // in white next to the result's name.
        lines.add(Component.translatable("gui.pixelgo_minions.compactor.converts",
                        Component.literal(String.valueOf(target.cost())).withStyle(ChatFormatting.WHITE),
                        result.getHoverName())
                .withStyle(ChatFormatting.GRAY));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn explicitly after the slots and items, since the container screen's
        // base render leaves that to subclasses.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
