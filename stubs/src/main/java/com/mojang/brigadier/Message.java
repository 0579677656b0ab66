// Stand-in for Brigadier (com.mojang.brigadier): a message text (the game's Component is one).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
