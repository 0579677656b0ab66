/*
 * Client screen that snapshots the local player's fortune-related attribute values into a flat row
 * list on init and draws them in a centred 260-pixel column that scrolls with the mouse wheel. Per
 * FortuneType it adds a heading, the generic fortune and wisdom values, and only the category
 * attributes that are non-zero. Values are read once per init, not per frame, and the screen does
 * not pause the game.
 */
package com.elletia.pixelgo.minions.fortune.client;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.item.FortuneFormat;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/**
 * Stats panel listing every fortune/wisdom value of the player
 * grouped by type — opened via the keybinding.
 */
public class FortuneStatsScreen extends Screen {

    /**
     * Height of a value row in pixels; heading rows take this plus 4.
     */
    private static final int LINE_HEIGHT = 11;
    private static final int PANEL_WIDTH = 260;
    private static final int FORTUNE_COLOR = 0xFFAA00;
    private static final int WISDOM_COLOR = 0x55FFFF;
    private static final int SPECIALIZED_COLOR = 0xFFE066;
    private static final int LABEL_COLOR = 0xA0A0A0;

    /**
     * Heading rows carry a value of 0 and render only their bold label.
     */
    private record Row(Component label, double value, int color, boolean heading) {}

    private final List<Row> rows = new ArrayList<>();
    /**
     * Pixel offset subtracted from each row's y; mouseScrolled keeps it between 0 and the computed
     * maximum.
     */
    private int scroll;

    public FortuneStatsScreen() {
        super(Component.translatable("gui.pixelgo_minions.fortune_stats.title"));
    }

    @Override
    protected void init() {
        // Cleared first because init runs again when the screen is resized, which would otherwise
        // duplicate every row.
        rows.clear();
        LocalPlayer player = minecraft != null ? minecraft.player : null;
        if (player == null) {
            // Returning here also skips the Done button, leaving Escape as the way out.
            return;
        }
        for (FortuneType type : FortuneType.values()) {
            rows.add(new Row(
                    Component.translatable("gui.pixelgo_minions.fortune_stats." + type.id()),
                    0, LABEL_COLOR, true));
            rows.add(new Row(
                    Component.translatable("attribute.pixelgo_minions." + type.fortuneAttributeName()),
                    player.getAttributeValue(FortuneAttributes.generic(type)), FORTUNE_COLOR, false));
            rows.add(new Row(
                    Component.translatable("attribute.pixelgo_minions." + type.wisdomAttributeName()),
                    player.getAttributeValue(FortuneAttributes.wisdom(type)), WISDOM_COLOR, false));
            for (FortuneCategory category : FortuneCategories.of(type)) {
                double value = player.getAttributeValue(category.attribute());
                // Only an exact zero hides a category; any other value, including a negative one,
                // gets its own row.
                if (value != 0) {
                    rows.add(new Row(
                            Component.translatable(category.translationKey()), value, SPECIALIZED_COLOR, false));
                }
            }
        }
        // A 100-pixel button centred horizontally, 30 pixels above the bottom edge.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"),
                        button -> onClose())
                .bounds(width / 2 - 50, height - 30, 100, 20)
                .build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Centres the panel: a width of 400 gives a left edge of 70.
        int left = (width - PANEL_WIDTH) / 2;
        int y = 30 - scroll;
        graphics.drawCenteredString(font, this.title, width / 2, 12, 0xFFFFFF);
        for (Row row : rows) {
            // Rows are drawn only between y 20 and height - 40, so scrolled rows disappear before
            // reaching the title or the Done button; y still advances for hidden rows.
            if (y > 20 && y < height - 40) {
                if (row.heading()) {
                    graphics.drawString(font, row.label().copy().withStyle(ChatFormatting.BOLD),
                            left, y, row.color(), false);
                } else {
                    graphics.drawString(font, row.label(), left + 8, y, row.color(), false);
                    String value = FortuneFormat.format(row.value());
                    // Right-aligns the value against the panel's right edge by subtracting its
                    // rendered width.
                    graphics.drawString(font, value, left + PANEL_WIDTH - font.width(value), y, 0xFFFFFF, false);
                }
            }
            // Headings advance 15 pixels, value rows 11.
            y += row.heading() ? LINE_HEIGHT + 4 : LINE_HEIGHT;
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Counts each row at LINE_HEIGHT plus 40 pixels; with 20 rows and a height of 240 that is
        // 260 against a visible 170, giving a maximum scroll of 90.
        int contentHeight = rows.size() * LINE_HEIGHT + 40;
        int maxScroll = Math.max(0, contentHeight - (height - 70));
        // Positive scrollY (wheel up) lowers the offset, one notch moving 11 pixels, clamped to
        // 0..maxScroll; returning true consumes the event.
        scroll = (int) Math.max(0, Math.min(maxScroll, scroll - scrollY * LINE_HEIGHT));
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // The world keeps running behind the panel, while the shown values stay as read at init.
        return false;
    }
}
