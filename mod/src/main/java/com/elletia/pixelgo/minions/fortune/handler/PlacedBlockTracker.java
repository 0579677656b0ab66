package com.elletia.pixelgo.minions.fortune.handler;

import com.elletia.pixelgo.minions.fortune.progress.ProgressAttachments;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/**
 * Tracks blocks that players placed, per chunk, via an attached set of packed
 * {@link BlockPos#asLong()} positions.
 */
public final class PlacedBlockTracker {

    /** Mark a block position as placed-by-player. Idempotent. */
    public static void markPlaced(LevelAccessor level, BlockPos pos) {
        // Null when the chunk is not loaded, so marks on unloaded chunks are dropped silently.
        LevelChunk chunk = chunkAt(level, pos);
        if (chunk == null) return;
        // getData attaches an empty set on first use; the chunk is only marked dirty when the
        // position was new, so repeat marks cost no save.
        LongOpenHashSet set = chunk.getData(ProgressAttachments.PLACED_BLOCKS.get());
        if (set.add(pos.asLong())) chunk.setUnsaved(true);
    }

    /** @return true if this exact block position was previously placed by a player. */
    public static boolean isPlaced(LevelAccessor level, BlockPos pos) {
        LevelChunk chunk = chunkAt(level, pos);
        // Checking hasData first keeps lookups from attaching an empty set to chunks that never
        // had placements.
        if (chunk == null || !chunk.hasData(ProgressAttachments.PLACED_BLOCKS.get())) return false;
        LongOpenHashSet set = chunk.getData(ProgressAttachments.PLACED_BLOCKS.get());
        return set.contains(pos.asLong());
    }

    /** Remove a position from the placed-set. */
    public static void forget(LevelAccessor level, BlockPos pos) {
        LevelChunk chunk = chunkAt(level, pos);
        if (chunk == null || !chunk.hasData(ProgressAttachments.PLACED_BLOCKS.get())) return;
        LongOpenHashSet set = chunk.getData(ProgressAttachments.PLACED_BLOCKS.get());
        // Only dirty the chunk when something was actually removed.
        if (set.remove(pos.asLong())) chunk.setUnsaved(true);
    }

    private static LevelChunk chunkAt(LevelAccessor level, BlockPos pos) {
        // Only already-loaded chunks; the FULL get with load=false never
        // generates or loads one.
        if (!level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) return null;
        // The shift turns block into chunk coordinates and floors negatives: x=31 gives chunk 1,
        // x=-1 gives chunk -1.
        return level.getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, false)
                instanceof LevelChunk chunk ? chunk : null;
    }

    private PlacedBlockTracker() {
    }
}
