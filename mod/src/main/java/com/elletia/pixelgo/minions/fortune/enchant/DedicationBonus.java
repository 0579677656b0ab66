package com.elletia.pixelgo.minions.fortune.enchant;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.progress.PlayerFortuneData;
import com.elletia.pixelgo.minions.fortune.progress.ProgressAttachments;

import net.minecraft.world.entity.player.Player;

/** Dedication enchant: each crop type gains a fixed farming-fortune boost per milestone reached on that crop. */
public final class DedicationBonus {

    /** Fortune per reached milestone for Dedication I-IV. */
    private static final double[] PER_MILESTONE = {0.5, 0.75, 1.0, 2.0};

    /**
     * Only farming categories count, and only with Dedication on the main-hand item and at least
     * one milestone reached on that crop.
     */
    public static double compute(Player player, FortuneCategory category) {
        if (category.type() != FortuneType.FARMING) return 0;
        int level = ModEnchantments.level(player.getMainHandItem(), ModEnchantments.DEDICATION);
        if (level <= 0) return 0;
        PlayerFortuneData data = ProgressAttachments.of(player);
        int milestones = data.milestone(category.id());
        if (milestones <= 0) return 0;
        // Levels past IV reuse the Dedication IV value. For example, 3 milestones at level II give
        // 0.75 * 3 = 2.25 fortune, and level 6 is read at index 3 for 2.0 per milestone.
        double perMilestone = PER_MILESTONE[Math.min(level, PER_MILESTONE.length) - 1];
        return perMilestone * milestones;
    }

    /** Fortune granted per reached milestone at this level; 0 below level 1. */
    public static double perMilestone(int level) {
        // Same clamping as compute, so the tooltip figure matches what is granted.
        if (level <= 0) return 0;
        return PER_MILESTONE[Math.min(level, PER_MILESTONE.length) - 1];
    }

    private DedicationBonus() {
    }
}
