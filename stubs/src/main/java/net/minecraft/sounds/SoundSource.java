// Stand-in for Minecraft 1.21.1 (net.minecraft): the sound categories used.
package net.minecraft.sounds;

/**
 * Minecraft defines more categories.
 */
public enum SoundSource {
    BLOCKS,
    PLAYERS
}
