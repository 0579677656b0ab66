// Stand-in for Minecraft 1.21.1 (net.minecraft): the GUI drawing context. Textures, fills and items draw nothing;
// every text and tooltip line asked for is kept, in order, so a run can read what a screen shows.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final List<String> text = new ArrayList<>();

    /** Every string drawn so far (labels, buttons, slot counts, tooltip lines), in drawing order. */
    public List<String> drawnText() {
        return List.copyOf(text);
    }

    public int drawString(Font font, String value, int x, int y, int color) {
        return drawString(font, value, x, y, color, true);
    }

    public int drawString(Font font, String value, int x, int y, int color, boolean dropShadow) {
        text.add(value);
        return x + font.width(value);
    }

    public int drawString(Font font, Component value, int x, int y, int color) {
        return drawString(font, value, x, y, color, true);
    }

    public int drawString(Font font, Component value, int x, int y, int color, boolean dropShadow) {
        return drawString(font, value.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component value, int x, int y, int color) {
        String string = value.getString();
        drawString(font, string, x - font.width(string) / 2, y, color);
    }

    public void blit(ResourceLocation atlas, int x, int y, int uOffset, int vOffset, int width, int height) {
    }

    public void blit(ResourceLocation atlas, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (!stack.isEmpty() && stack.getCount() != 1) {
            drawString(font, String.valueOf(stack.getCount()), x + 17, y + 9, 0xFFFFFF);
        }
    }

    public void renderComponentTooltip(Font font, List<Component> tooltip, int mouseX, int mouseY) {
        for (Component line : tooltip) {
            drawString(font, line, mouseX + 12, mouseY - 12, 0xFFFFFF);
        }
    }
}
