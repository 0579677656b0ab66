package com.elletia.pixelgo.minions.fortune.calc;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;

import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Vanilla crop maturity helpers: check whether a crop state is
 * fully grown or still immature.
 */
public final class CropMaturity {

    /** Whether a harvested state passes the maturity gate of the given crop category. */
    public static boolean qualifies(FortuneCategory category, BlockState state) {
        // The maturity gate applies only when the category is mature-only and the config requires
        // maturity. If either is off, any state qualifies.
        if (!category.matureOnly() || !FortuneConfig.requireMature()) {
            return true;
        }
        return isMature(state);
    }

    /** Whether a vanilla growing block has reached its maximum age. */
    public static boolean isMature(BlockState state) {
        if (state.getBlock() instanceof CropBlock crop) {
            return crop.isMaxAge(state);
        }
        if (state.getBlock() instanceof NetherWartBlock) {
            return atMax(state, NetherWartBlock.AGE);
        }
        if (state.getBlock() instanceof CocoaBlock) {
            return atMax(state, CocoaBlock.AGE);
        }
        // Other modded / unknown crops are treated as mature.
        return true;
    }

    /** Whether a state is a vanilla crop block that is NOT yet fully grown. */
    public static boolean isImmatureCrop(BlockState state) {
        if (state.getBlock() instanceof CropBlock crop) {
            return !crop.isMaxAge(state);
        }
        if (state.getBlock() instanceof NetherWartBlock) {
            return !atMax(state, NetherWartBlock.AGE);
        }
        if (state.getBlock() instanceof CocoaBlock) {
            return !atMax(state, CocoaBlock.AGE);
        }
        // Unknown blocks are never reported immature, matching the default of true in isMature.
        return false;
    }

    /**
     * Takes the largest value the property allows as the max. For ages 0..3 the max is 3, so only
     * age 3 counts. If the property lists no values, the current value is used, so the state
     * counts as mature.
     */
    private static boolean atMax(BlockState state, IntegerProperty age) {
        int value = state.getValue(age);
        int max = age.getPossibleValues().stream()
                .mapToInt(Integer::intValue)
                .max()
                .orElse(value);
        return value >= max;
    }

    private CropMaturity() {
    }
}
