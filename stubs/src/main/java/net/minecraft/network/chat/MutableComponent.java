// Stand-in for Minecraft 1.21.1 (net.minecraft): a component you can append to and style; translatable text is
// formatted with its arguments (%s, %1$s, %%) when read.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final Set<ChatFormatting> style = new LinkedHashSet<>();
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent create(String literal, String key, Object[] args) {
        return new MutableComponent(literal, key, args);
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            if (format.isColor()) style.removeIf(ChatFormatting::isColor);
            // RESET is just added as a format here; in the game it clears the whole style.
            style.add(format);
        }
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return withStyle(new ChatFormatting[]{format});
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.style.addAll(style);
        // Deep-copies siblings; the game's copy puts the same sibling objects in a new list.
        for (Component sibling : siblings) copy.siblings.add(sibling.copy());
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    private String translate() {
        String format = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) {
                out.append(c);
                continue;
            }
            int end = i + 1;
            while (end < format.length() && Character.isDigit(format.charAt(end))) end++;
            if (format.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (format.charAt(i + 1) == 's') {
                out.append(argument(next++));
                i++;
            } else if (end > i + 1 && end + 1 < format.length() && format.charAt(end) == '$' && format.charAt(end + 1) == 's') {
                out.append(argument(Integer.parseInt(format.substring(i + 1, end)) - 1));
                i = end + 1;
            } else {
                // An unknown pattern like %d stays as written and the rest is filled in; the game
                // shows the whole text unformatted.
                out.append(c);
            }
        }
        return out.toString();
    }

    private String argument(int index) {
        // Out-of-range indexes give "" here; the game then shows the whole translated text
        // unformatted.
        if (index < 0 || index >= args.length) return "";
        Object arg = args[index];
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && Objects.equals(literal, other.literal) && Objects.equals(key, other.key)
                && Arrays.equals(args, other.args) && style.equals(other.style) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return (literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}")
                + (style.isEmpty() ? "" : style) + (siblings.isEmpty() ? "" : " siblings=" + siblings);
    }
}
