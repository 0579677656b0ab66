// Stand-in for Jade: the tooltip being built; add starts a new line, append adds to the last line.
package snownee.jade.api;

import net.minecraft.network.chat.Component;
import snownee.jade.api.ui.IElement;

public interface ITooltip {
    void add(Component text);

    void add(IElement element);

    void append(Component text);

    void append(IElement element);
}
