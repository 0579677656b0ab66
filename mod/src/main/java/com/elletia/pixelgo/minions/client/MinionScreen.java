/*
 * Client screen for a minion's menu: it draws the background with a frame per storage slot, two
 * buttons that send button ids to the server-side menu, and three status lines read from the
 * minion entity covering stored items against capacity, fuel, and the working state with timing.
 * Hovering an empty slot after the storage grid shows a hint for the fuel, shipping or upgrade
 * slot. The storage slot count comes from the menu, while grid positions, label rows and the
 * button row are fixed pixel offsets inside the 176 by 225 image.
 */
package com.elletia.pixelgo.minions.client;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.config.MinionConfig;
import com.elletia.pixelgo.minions.entity.MinionEntity;
import com.elletia.pixelgo.minions.item.MinionSpawnerItem;
import com.elletia.pixelgo.minions.menu.MinionMenu;
import com.elletia.pixelgo.minions.minion.MinionFuel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MinionScreen extends AbstractContainerScreen<MinionMenu> {
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath(PixelGOMinions.MODID, "textures/gui/minion_menu.png");
    // Slot frame sprite in the menu texture.
    private static final int SLOT_SPRITE_U = 180;
    private static final int SLOT_SPRITE_V = 0;
    /**
     * Frame side in pixels; frames are drawn one pixel up and left of the slot position so they
     * surround the 16 pixel item area.
     */
    private static final int SLOT = 18;
    // Storage grid columns/rows on screen (5 x 3).
    private static final int[] STORAGE_X = {8 + 36, 8 + 54, 8 + 72, 8 + 90, 8 + 108};
    private static final int[] STORAGE_Y = {18, 18 + 18, 18 + 36};
    /**
     * Status lines sit at y 76, 86 and 96, just above the button row at 106.
     */
    private static final int LINE_ONE_Y = 76;
    private static final int LINE_HEIGHT = 10;
    private static final int BUTTONS_Y = 106;
    private static final int TEXT_COLOR = 0x404040;

    public MinionScreen(MinionMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 225;
        // 225 - 94 = 131 keeps the inventory label just above the player inventory rows, the same
        // offset vanilla containers use.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Two 78 pixel buttons at x 8 and 90 leave a 4 pixel gap and end at 168, inside the 176
        // pixel width.
        int y = topPos + BUTTONS_Y;
        addRenderableWidget(Button.builder(Component.translatable("gui.pixelgo_minions.collect_all"),
                button -> clickButton(MinionMenu.BUTTON_COLLECT_ALL)).bounds(leftPos + 8, y, 78, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.pixelgo_minions.pickup_minion"),
                button -> clickButton(MinionMenu.BUTTON_PICKUP_MINION)).bounds(leftPos + 90, y, 78, 20).build());
    }

    private void clickButton(int id) {
        // gameMode is null outside a world; handleInventoryButtonClick sends the id to the server,
        // where the menu acts on it.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(BACKGROUND, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        // Draw the storage slot frames so the grid is visible even when empty.
        for (int i = 0; i < menu.getStorageSlots(); i++) {
            // Slot i goes to column i % 5 and row i / 5; for example i = 7 lands in column 2, row
            // 1, so x = leftPos + 79 and y = topPos + 35.
            int x = leftPos + STORAGE_X[i % STORAGE_X.length] - 1;
            int y = topPos + STORAGE_Y[i / STORAGE_X.length] - 1;
            graphics.blit(BACKGROUND, x, y, SLOT_SPRITE_U, SLOT_SPRITE_V, SLOT, SLOT, 256, 256);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Draws the title and inventory labels.
        super.renderLabels(graphics, mouseX, mouseY);
        MinionEntity minion = menu.getMinion();
        // Without a minion only the title and inventory labels are drawn.
        if (minion == null) {
            return;
        }
        graphics.drawString(font, storageLine(minion), 8, LINE_ONE_Y, TEXT_COLOR, false);
        graphics.drawString(font, fuelLine(minion), 8, LINE_ONE_Y + LINE_HEIGHT, TEXT_COLOR, false);
        graphics.drawString(font, stateLine(minion), 8, LINE_ONE_Y + 2 * LINE_HEIGHT,
                MinionEntity.stateColor(minion.getMinionState()), false);
    }

    private Component storageLine(MinionEntity minion) {
        int slots = menu.getStorageSlots();
        return Component.translatable("gui.pixelgo_minions.storage_line",
                minion.getStoredItemCount(), slots * 64);
    }

    private Component fuelLine(MinionEntity minion) {
        int ticks = minion.getFuelTicks();
        // Zero ticks means no fuel, negative means endless fuel, positive counts down; the boost
        // shows as a rounded percent, so 0.25 shows as 25.
        if (ticks == 0) {
            return Component.translatable("gui.pixelgo_minions.fuel_none");
        }
        int percent = Math.round(minion.getFuelBoost() * 100);
        if (ticks < 0) {
            return Component.translatable("gui.pixelgo_minions.fuel_endless", percent);
        }
        return Component.translatable("gui.pixelgo_minions.fuel_line",
                percent, MinionFuel.formatDuration(ticks));
    }

    private Component stateLine(MinionEntity minion) {
        return switch (minion.getMinionState()) {
            case MinionEntity.STATE_STORAGE_FULL -> Component.translatable("gui.pixelgo_minions.state.storage_full");
            case MinionEntity.STATE_NO_SPACE -> {
                // The free-area side length is radius * 2 + 1, so a radius of 2 reports a 5 by 5
                // area.
                int side = MinionConfig.areaRadius() * 2 + 1;
                yield Component.translatable("gui.pixelgo_minions.state.no_space", side, side);
            }
            // Any other state, including working, shows the amount per harvest and the
            // fuel-adjusted seconds per resource.
            default -> Component.translatable("gui.pixelgo_minions.state.working",
                    MinionSpawnerItem.perHarvest(minion.definition()),
                    formatSeconds(secondsPerResource(minion)));
        };
    }

    // Effective seconds per resource right now, fuel-boosted.
    private static double secondsPerResource(MinionEntity minion) {
        double perAction = MinionConfig.cooldownSeconds(minion.definition(), minion.getTier());
        // For example a 10 second cooldown with 2 actions per resource and a 0.25 boost gives 10 *
        // 2 / 1.25 = 16.0 seconds.
        return perAction * MinionConfig.actionsPerResource() / (1.0 + minion.getFuelBoost());
    }

    private static String formatSeconds(double seconds) {
        // Locale.ROOT keeps a dot as the decimal separator in every client language.
        return String.format(Locale.ROOT, "%.1f", seconds);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super.render so tooltips sit on top; item tooltips appear only over filled
        // slots and slot hints only over empty ones, so the two never overlap.
        renderTooltip(graphics, mouseX, mouseY);
        renderSlotHint(graphics, mouseX, mouseY);
    }

    // Hint tooltips for the empty fuel, shipping and upgrade slots after the storage slots.
    private void renderSlotHint(GuiGraphics graphics, int mouseX, int mouseY) {
        if (hoveredSlot == null || hoveredSlot.hasItem()) {
            return;
        }
        // Offset from the end of the storage grid: storage slots give negative values and player
        // inventory slots give larger ones, both landing in the default branch unless they match
        // an equipment constant.
        int index = hoveredSlot.index - menu.getStorageSlots();
        List<Component> lines = switch (index) {
            case MinionEntity.EQUIP_FUEL -> fuelSlotHint();
            case MinionEntity.EQUIP_SHIPPING -> List.of(
                    Component.translatable("gui.pixelgo_minions.slot.shipping"),
                    Component.translatable("gui.pixelgo_minions.slot.not_implemented")
                            .withStyle(ChatFormatting.DARK_GRAY));
            case MinionEntity.EQUIP_UPGRADE_1, MinionEntity.EQUIP_UPGRADE_2 -> List.of(
                    Component.translatable("gui.pixelgo_minions.slot.upgrade"),
                    Component.translatable("gui.pixelgo_minions.slot.upgrade_hint")
                            .withStyle(ChatFormatting.GRAY));
            default -> List.of();
        };
        if (!lines.isEmpty()) {
            graphics.renderComponentTooltip(font, lines, mouseX, mouseY);
        }
    }

    private List<Component> fuelSlotHint() {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("gui.pixelgo_minions.slot.fuel"));
        // With fuel disabled the hint shows only the title and a warning, skipping the fuel list.
        if (!MinionConfig.fuelEnabled()) {
            lines.add(Component.translatable("gui.pixelgo_minions.slot.fuel_disabled")
                    .withStyle(ChatFormatting.DARK_RED));
            return lines;
        }
        // One line per known fuel.
        for (MinionFuel fuel : MinionFuel.ALL) {
            // ResourceLocation.parse throws on a malformed id, while a well-formed but
            // unregistered id returns air from the defaulted item registry and is skipped.
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(fuel.itemId()));
            if (item == Items.AIR) {
                continue; // unknown item id
            }
            // Infinite fuels show the endless text in place of a formatted duration.
            Component duration = fuel.infinite()
                    ? Component.translatable("gui.pixelgo_minions.fuel_duration_endless")
                    : Component.literal(MinionFuel.formatDuration(fuel.durationTicks()));
            lines.add(Component.translatable("gui.pixelgo_minions.fuel_entry",
                    new ItemStack(item).getHoverName(), duration, fuel.boostPercent())
                    .withStyle(ChatFormatting.GRAY));
        }
        return lines;
    }
}
