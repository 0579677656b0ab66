// Stand-in for Jade: the element helper; elements keep what they show (text, item and count, progress).
package snownee.jade.impl.ui;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import snownee.jade.api.ui.BoxStyle;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;
import snownee.jade.api.ui.IProgressStyle;

public final class ElementHelper implements IElementHelper {
    public static final ElementHelper INSTANCE = new ElementHelper();

    @Override
    public IElement smallItem(ItemStack stack) {
        return new ItemElement(stack.copy(), 0.5F, null);
    }

    @Override
    public IElement item(ItemStack stack, float scale, @Nullable String text) {
        return new ItemElement(stack.copy(), scale, text);
    }

    @Override
    public IElement progress(float progress, @Nullable Component text, IProgressStyle style, BoxStyle boxStyle,
                             boolean canDecrease) {
        // The box style and canDecrease arguments are ignored here, so the element keeps only
        // progress, text and style, while Jade's progress element also uses the box style for its
        // frame.
        return new ProgressElement(progress, text, style);
    }

    @Override
    public IProgressStyle progressStyle() {
        return new ProgressStyle(0xFFFFFFFF);
    }

    public record TextElement(Component text) implements IElement {
        @Override
        public String getMessage() {
            return text.getString();
        }
    }

    public record ItemElement(ItemStack stack, float scale, @Nullable String text) implements IElement {
        @Override
        public String getMessage() {
            return stack.getHoverName().getString() + (text == null ? "" : " " + text);
        }
    }

    public record ProgressElement(float progress, @Nullable Component text, IProgressStyle style) implements IElement {
        @Override
        public String getMessage() {
            return text == null ? "" : text.getString();
        }
    }

    public record ProgressStyle(int color) implements IProgressStyle {
        @Override
        public IProgressStyle color(int color) {
            return new ProgressStyle(color);
        }
    }
}
