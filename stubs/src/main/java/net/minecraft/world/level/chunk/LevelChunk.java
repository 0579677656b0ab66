// Stand-in for Minecraft 1.21.1 (net.minecraft): a loaded chunk of a level (block states live in the Level).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, int x, int z) {
        super(x, z);
        this.level = level;
    }
}
