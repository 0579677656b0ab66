package com.elletia.pixelgo.minions.minion;

import java.util.List;

/**
 * One minion. {@code category} groups it ({@code mining}, {@code farming}, {@code foraging},
 * {@code fishing}, {@code combat}, {@code slayer}). {@code drops} are the materials one cycle yields.
 *
 * <p><b>Cooldown</b> — seconds per break, ramping from {@code cooldownFirst} at tier 1 to
 * {@code cooldownLast} at {@code maxTier}.
 *
 * <p><b>Storage</b> — slots grow with tier along the ladder {@code 1,1,3,3,6,6,9,9,12,12,15,15},
 * never fewer than {@code storageFirst} items need.
 */
public record MinionType(
        String id, String category, List<String> drops,
        double cooldownFirst, double cooldownLast, int maxTier, int storageFirst,
        int yieldMin, int yieldMax) {

    /** Fifteen full slots of 64. */
    public static final int MAX_STORAGE_ITEMS = 960;

    /** A copy yielding {@code min..max} items per harvest. */
    public MinionType perHarvest(int min, int max) {
        // Both ends are at least 1 and max is never below min. Example: (0, 0) becomes 1..1, and
        // (3, 2) becomes 3..3.
        return new MinionType(id, category, drops, cooldownFirst, cooldownLast, maxTier,
                storageFirst, Math.max(1, min), Math.max(Math.max(1, min), max));
    }

    /** The minion item id. */
    public String itemId() {
        // Example: "coal" gives "coal_minion".
        return id + "_minion";
    }

    /** The first drop. */
    public String primaryDrop() {
        // Throws if drops is empty.
        return drops.get(0);
    }

    /** Suggested seconds-per-break at {@code tier} (tier 1 slowest → {@code maxTier} fastest). */
    public double cooldownAt(int tier) {
        return rampTo(cooldownFirst, cooldownLast, tier);
    }

    /** Linear ramp between a first (tier 1) and last (max tier) value. */
    public double rampTo(double first, double last, int tier) {
        // The tier is clamped into [1, maxTier]. When maxTier is 1 or less, the next line returns
        // first, which avoids dividing by zero.
        int t = Math.max(1, Math.min(tier, maxTier));
        if (maxTier <= 1) return first;
        // Example: first 26, last 13, maxTier 11, tier 6 gives f 0.5 and 19.5 seconds.
        double f = (double) (t - 1) / (maxTier - 1);
        return first + (last - first) * f;
    }

    /** Storage slots per tier, indexed by tier ({@code 1,1,3,3,6,6,9,9,12,12,15,15}). */
    private static final int[] SLOT_LADDER = {0, 1, 1, 3, 3, 6, 6, 9, 9, 12, 12, 15, 15};

    /**
     * Index 0 of the ladder is padding so the index equals the tier. Tiers past 12 fall back to 15
     * slots.
     */
    public int storageSlotsAt(int tier) {
        int t = Math.max(1, Math.min(tier, maxTier));
        // Enough 64-item slots to hold storageFirst. Example: 192 needs 3, and 0 still gets 1.
        int minSlots = Math.max(1, (int) Math.ceil(storageFirst / 64.0));
        int maxSlots = 15;
        int slots = t < SLOT_LADDER.length ? SLOT_LADDER[t] : maxSlots;
        if (t == maxTier) slots = maxSlots; // the last tier always owns the whole loadout
        // The 15-slot cap wins over minSlots. Example: storageFirst 1000 would need 16 slots but
        // gets 15.
        return Math.max(1, Math.min(Math.max(slots, minSlots), maxSlots));
    }
}
