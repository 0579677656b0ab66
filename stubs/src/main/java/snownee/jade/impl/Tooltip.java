// Stand-in for Jade: a tooltip as lines of elements.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.network.chat.Component;
import snownee.jade.api.ITooltip;
import snownee.jade.api.ui.IElement;
import snownee.jade.impl.ui.ElementHelper;

public class Tooltip implements ITooltip {
    /**
     * Each line is a bare list of elements with no alignment or layout data, unlike Jade's
     * tooltip, whose elements can also be aligned to the right.
     */
    public final List<List<IElement>> lines = new ArrayList<>();

    @Override
    public void add(Component text) {
        add(new ElementHelper.TextElement(text));
    }

    @Override
    public void add(IElement element) {
        lines.add(new ArrayList<>(List.of(element)));
    }

    @Override
    public void append(Component text) {
        append(new ElementHelper.TextElement(text));
    }

    @Override
    public void append(IElement element) {
        if (lines.isEmpty()) {
            add(element);
        } else {
            lines.get(lines.size() - 1).add(element);
        }
    }

    /** Each line's element messages joined by spaces. */
    public List<String> getLines() {
        return lines.stream()
                .map(line -> line.stream().map(IElement::getMessage).collect(Collectors.joining(" ")))
                .toList();
    }
}
