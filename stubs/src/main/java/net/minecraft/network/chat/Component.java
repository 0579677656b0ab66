// Stand-in for Minecraft 1.21.1 (net.minecraft): chat text (literal or translatable, with styles and siblings).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    /** The plain text: translations resolved through the current Language, siblings appended, no formatting. */
    @Override
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return MutableComponent.create(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
