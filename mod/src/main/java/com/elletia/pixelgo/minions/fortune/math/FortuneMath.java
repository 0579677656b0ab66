package com.elletia.pixelgo.minions.fortune.math;

/**
 * Converts a total fortune value into an integer drop multiplier.
 *
 * The rule: every 100 fortune guarantees one extra drop, and the remainder adds one more extra drop
 * with a proportional probability. Fortune 210 therefore yields three drops and a fourth 10% of the
 * time.
 */
public final class FortuneMath {

    /**
     * Fortune needed per guaranteed extra drop. It is also the fallback when a caller passes a
     * non-positive step.
     */
    public static final double DEFAULT_PER_EXTRA_DROP = 100.0;
    /**
     * Matches the upper bound of the fortune attributes.
     */
    public static final double MAX_FORTUNE = 1_000_000.0;
    public static final int MAX_DROP_COUNT = 100_000;

    /** Clamps a raw fortune value into a bounded, never-NaN range. Negative fortune is treated as zero. */
    public static double sanitize(double fortune) {
        if (Double.isNaN(fortune)) return 0.0;
        return Math.max(0.0, Math.min(fortune, MAX_FORTUNE));
    }

    public static int guaranteedMultiplier(double fortune) {
        return guaranteedMultiplier(fortune, DEFAULT_PER_EXTRA_DROP);
    }

    /** The number of drops every roll yields before the chance tier is considered. Always at least 1. */
    public static int guaranteedMultiplier(double fortune, double perExtraDrop) {
        // Fortune 250 at the default step gives 1 + floor(2.5) = 3.
        return 1 + (int) Math.floor(sanitize(fortune) / divisor(perExtraDrop));
    }

    public static double bonusChance(double fortune) {
        return bonusChance(fortune, DEFAULT_PER_EXTRA_DROP);
    }

    /** Chance in {@code [0, 1)} of one extra drop beyond the guaranteed multiplier. */
    public static double bonusChance(double fortune, double perExtraDrop) {
        double step = divisor(perExtraDrop);
        // Fortune 250 gives 50 / 100 = 0.5. An exact multiple of the step gives 0.
        return (sanitize(fortune) % step) / step;
    }

    public static int rollMultiplier(double fortune, double roll) {
        return rollMultiplier(fortune, roll, DEFAULT_PER_EXTRA_DROP);
    }

    /**
     * Resolves the multiplier for one harvest. {@code roll} is a value in {@code [0, 1)} supplied by
     * the caller's own randomness source, so this stays a pure function with no random-state access.
     */
    public static int rollMultiplier(double fortune, double roll, double perExtraDrop) {
        int guaranteed = guaranteedMultiplier(fortune, perExtraDrop);
        // Fortune 250 with roll 0.49 gives 4, and with roll 0.5 gives 3.
        return roll < bonusChance(fortune, perExtraDrop) ? guaranteed + 1 : guaranteed;
    }

    public static int applyToCount(int baseCount, double fortune, double roll) {
        return applyToCount(baseCount, fortune, roll, DEFAULT_PER_EXTRA_DROP);
    }

    /**
     * Scales a block's base drop count. Non-positive bases stay at zero and the product is bounded so
     * extreme fortune cannot overflow or invent an absurd stack size.
     */
    public static int applyToCount(int baseCount, double fortune, double roll, double perExtraDrop) {
        if (baseCount <= 0) return 0;
        // Multiplied as long: the multiplier can reach 10,001, which times a large int count would
        // overflow an int.
        long total = (long) baseCount * rollMultiplier(fortune, roll, perExtraDrop);
        return (int) Math.min(total, MAX_DROP_COUNT);
    }

    private static double divisor(double perExtraDrop) {
        // A zero or negative step would divide by zero or flip the sign, so it falls back to 100.
        return perExtraDrop <= 0.0 ? DEFAULT_PER_EXTRA_DROP : perExtraDrop;
    }

    private FortuneMath() {
    }
}
