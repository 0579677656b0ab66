// Stand-in for Minecraft 1.21.1 (net.minecraft): the chat colours and formats the project uses, with their
// legacy codes and RGB colours.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED('4', 0xAA0000),
    DARK_PURPLE('5', 0xAA00AA),
    GOLD('6', 0xFFAA00),
    GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555),
    BLUE('9', 0x5555FF),
    GREEN('a', 0x55FF55),
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF),
    YELLOW('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF),
    BOLD('l', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public boolean isColor() {
        return color != null;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
