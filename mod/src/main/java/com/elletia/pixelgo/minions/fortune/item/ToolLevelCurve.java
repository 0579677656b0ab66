package com.elletia.pixelgo.minions.fortune.item;

import com.elletia.pixelgo.minions.minion.SkyBlockRarity;

/**
 * The levelling curve all specialised farming tools share.
 *
 * Fortune runs from +4 at level 1 to +200 at level 50 along a {@code 1.9} power, so the climb starts
 * gently and then accelerates. The harvests needed per level follow a separate, steeper {@code 2.3}
 * power function.
 *
 * Pure maths: fortune per level, harvests needed per level, the level and rarity reached at any
 * harvest count, and the progress through the current level that the tooltip shows.
 */
public final class ToolLevelCurve {

    public static final int MAX_LEVEL = 50;

    private static final double MIN_FORTUNE = 4.0;
    private static final double MAX_FORTUNE = 200.0;
    private static final double FORTUNE_EXPONENT = 1.9;
    /** {@code harvests(level) ~= HARVEST_SCALE * level^HARVEST_EXPONENT}. */
    private static final double HARVEST_SCALE = 20.0;
    private static final double HARVEST_EXPONENT = 2.3;

    /** The fortune a tool of the given level contributes, rounded to a whole number. */
    public static double fortuneAt(int level) {
        int clamped = clamp(level);
        // Progress runs from 0 at level 1 to 1 at level 50, so level 1 gives 4 and level 50 gives
        // 200.
        double progress = (clamped - 1) / (double) (MAX_LEVEL - 1);
        // Math.round rounds to a whole number before widening back to double, so level 2 still
        // gives 4.
        return Math.round(MIN_FORTUNE + (MAX_FORTUNE - MIN_FORTUNE) * Math.pow(progress, FORTUNE_EXPONENT));
    }

    /** The total harvest count required to reach the given level. */
    public static long harvestsForLevel(int level) {
        // Level 1 needs no harvests; without this, a new tool would need 20 harvests just to hold
        // level 1.
        if (level <= 1) return 0L;
        // Truncated toward zero: level 2 needs 20 * 2^2.3 ≈ 98.49, so 98. Level 50 needs about
        // 161,682, far below the Integer.MAX_VALUE saturation.
        return (long) (HARVEST_SCALE * Math.pow(clamp(level), HARVEST_EXPONENT));
    }

    /** The level a tool that has recorded this many harvests has reached. */
    public static int levelForHarvests(long harvests) {
        int level = 1;
        // A linear scan of at most 49 threshold checks; higher levels need more harvests, so the
        // first miss ends it.
        while (level < MAX_LEVEL && harvests >= harvestsForLevel(level + 1)) {
            level++;
        }
        return level;
    }

    /** Harvests still needed to reach the next level, or zero at the cap. */
    public static long harvestsToNextLevel(long harvests) {
        int current = levelForHarvests(harvests);
        if (current >= MAX_LEVEL) return 0L;
        // The max keeps the remaining count from going negative.
        return Math.max(0L, harvestsForLevel(current + 1) - harvests);
    }

    /** How far the tool is through its current level, 0–1, for the tooltip's percentage. */
    public static float progressWithinLevel(long harvests) {
        int level = levelForHarvests(harvests);
        if (level >= MAX_LEVEL) return 1.0f;

        long from = harvestsForLevel(level);
        long to = harvestsForLevel(level + 1);
        // Guards against a zero or negative span, so the division below never divides by zero.
        if (to <= from) return 1.0f;
        return (float) Math.max(0.0, Math.min(1.0, (harvests - from) / (double) (to - from)));
    }

    /**
     * The tool's rarity by level: every tool starts Uncommon, becomes Rare at level 15 and Epic at
     * level 35.
     */
    public static SkyBlockRarity rarityAt(int level) {
        // Thresholds are checked from the highest down, so level 40 returns EPIC and never falls
        // through to RARE.
        if (level >= 35) return SkyBlockRarity.EPIC;
        if (level >= 15) return SkyBlockRarity.RARE;
        return SkyBlockRarity.UNCOMMON;
    }

    /**
     * The visual-art tier of a tool at the given level, 1–3: the second tier from level 20, the third
     * from level 40.
     */
    public static int artTier(int level) {
        if (level >= 40) return 3;
        if (level >= 20) return 2;
        return 1;
    }

    private static int clamp(int level) {
        // Keeps levels in 1..MAX_LEVEL, so out-of-range input reads as the nearest end of the
        // curve.
        return Math.max(1, Math.min(MAX_LEVEL, level));
    }

    private ToolLevelCurve() {
    }
}
