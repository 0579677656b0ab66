// Stand-in for Minecraft 1.21.1 (net.minecraft): where a command's feedback goes (a player's chat, the console).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface CommandSource {
    void sendSystemMessage(Component message);
}
