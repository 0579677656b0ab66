package com.elletia.pixelgo.minions.entity;

import com.elletia.pixelgo.minions.config.MinionConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

/**
 * The square the minion works in: every block within {@link MinionConfig#areaRadius()} of the
 * minion on its own layer (5x5 at radius 2), the minion's own spot left out. Resource blocks are
 * placed into free spots of that layer and mined back from it.
 */
public final class MinionWorkArea {

    /** The first spot holding {@code block}, or null. */
    @Nullable
    public static BlockPos findHarvestable(Level level, BlockPos origin, Block block) {
        for (BlockPos pos : spots(origin)) {
            if (level.getBlockState(pos).is(block)) return pos;
        }
        return null;
    }

    /**
     * setBlock only replaces the block with air and spawns no drops. UPDATE_ALL notifies
     * neighbours and sends the change to clients.
     */
    public static void harvest(Level level, BlockPos pos) {
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** True when some spot is free or holds the minion's own block ({@code planted} may be null). */
    public static boolean hasRoomToWork(Level level, BlockPos origin, @Nullable Block planted) {
        for (BlockPos pos : spots(origin)) {
            // A spot already holding the minion's block counts as room, so a full layer of its own
            // block still lets it work by mining one.
            if (level.getBlockState(pos).isAir() || (planted != null && level.getBlockState(pos).is(planted))) {
                return true;
            }
        }
        return false;
    }

    /** The first free spot, or null. */
    @Nullable
    public static BlockPos findPlaceable(Level level, BlockPos origin) {
        for (BlockPos pos : spots(origin)) {
            if (level.getBlockState(pos).isAir()) return pos;
        }
        return null;
    }

    public static void place(Level level, BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Order is x ascending, then z ascending, so "first spot" in the finders means lowest x, then
     * lowest z. Radius 2 gives 5 * 5 - 1 = 24 spots. Radius 0 gives none, so both finders return
     * null and hasRoomToWork is false.
     */
    private static Iterable<BlockPos> spots(BlockPos origin) {
        int radius = MinionConfig.areaRadius();
        List<BlockPos> spots = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Only the exact centre is skipped; spots on the same x or z line as the minion
                // are kept.
                if (dx != 0 || dz != 0) spots.add(origin.offset(dx, 0, dz));
            }
        }
        return spots;
    }

    private MinionWorkArea() {
    }
}
