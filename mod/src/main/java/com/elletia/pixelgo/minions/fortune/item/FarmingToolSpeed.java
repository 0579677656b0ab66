package com.elletia.pixelgo.minions.fortune.item;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Flat mining-speed floors for farming tools. Every block that doesn't fit
 * stays at the wielded tool's normal speed:
 *
 * <ul>
 *   <li>a specialized tool on its own crop — {@value #SPECIALIZED};</li>
 *   <li>a basic farming tool on any crop of its fortune type — {@value #BASIC}.</li>
 * </ul>
 */
public final class FarmingToolSpeed {

    public static final float SPECIALIZED = 60F;
    public static final float BASIC = 30F;

    /** A specialized farming tool on its own category. */
    public static float specialized(String categoryId, BlockState state, float vanilla) {
        FortuneCategory category = FortuneCategories.of(state);
        // Category is null for blocks outside every category; the match is an exact id string
        // comparison.
        if (category != null && category.id().equals(categoryId)) {
            // A floor, not an override: vanilla 80 stays 80, vanilla 4 becomes 60.
            return Math.max(vanilla, SPECIALIZED);
        }
        return vanilla;
    }

    /** A basic farming tool on any farming crop (any category of the type). */
    public static float basic(FortuneType type, BlockState state, float vanilla) {
        FortuneCategory category = FortuneCategories.of(state);
        // Any category whose type is this exact type qualifies, whatever its id.
        if (category != null && category.type() == type) {
            return Math.max(vanilla, BASIC);
        }
        return vanilla;
    }

    private FarmingToolSpeed() {
    }
}
