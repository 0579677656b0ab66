// Stand-in for Minecraft 1.21.1 (net.minecraft): read access to block states and chunks of a level.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public interface LevelReader {
    BlockState getBlockState(BlockPos pos);

    boolean hasChunk(int chunkX, int chunkZ);

    @Nullable
    ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean requireChunk);

    boolean isClientSide();
}
