// Stand-in for Jade: makes tooltip elements (items, progress bars).
package snownee.jade.api.ui;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import snownee.jade.impl.ui.ElementHelper;

/**
 * Declares only a few of Jade's element factories; Jade's helper has more, such as text and
 * spacers.
 */
public interface IElementHelper {
    static IElementHelper get() {
        return ElementHelper.INSTANCE;
    }

    IElement smallItem(ItemStack stack);

    IElement item(ItemStack stack, float scale, @Nullable String text);

    IElement progress(float progress, @Nullable Component text, IProgressStyle style, BoxStyle boxStyle, boolean canDecrease);

    IProgressStyle progressStyle();
}
