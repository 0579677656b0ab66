package com.elletia.pixelgo.minions.fortune.progress;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Everything a player has harvested, per category. Milestones and level are
 * derived from these counts rather than stored.
 */
public final class PlayerFortuneData {

    /**
     * Harvest counts at which each milestone tier is reached, in ascending
     * order. Read by {@link #milestone} and {@link #toNextMilestone}.
     */
    private static final long[] MILESTONES = {
            100, 250, 500, 1_000, 2_500,
            5_000, 10_000, 25_000, 50_000, 100_000,
            250_000, 500_000, 1_000_000, 2_500_000, 5_000_000
    };

    /** The highest level {@link #level()} can report. */
    public static final int MAX_LEVEL = 25;

    /**
     * A save without the "harvested" field loads as an empty map, which is the same as a fresh
     * player.
     */
    public static final Codec<PlayerFortuneData> CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    Codec.unboundedMap(Codec.STRING, Codec.LONG)
                            .optionalFieldOf("harvested", Map.of())
                            .forGetter(data -> data.harvested)
            ).apply(instance, PlayerFortuneData::new));

    private final Map<String, Long> harvested;

    public PlayerFortuneData() {
        this(Map.of());
    }

    private PlayerFortuneData(Map<String, Long> harvested) {
        // Copy into a mutable map, because the codec and the no-argument constructor pass
        // immutable maps and add and set change this one.
        this.harvested = new HashMap<>(harvested);
    }

    public long harvested(String categoryId) {
        return harvested.getOrDefault(categoryId, 0L);
    }

    public Map<String, Long> allHarvested() {
        // This is an immutable snapshot, so callers cannot change counts through it.
        return Map.copyOf(harvested);
    }

    public void add(String categoryId, long amount) {
        // Zero or negative amounts are ignored, so add never lowers a count or stores an entry of
        // 0.
        if (amount <= 0) {
            return;
        }
        harvested.merge(categoryId, amount, Long::sum);
    }

    public void set(String categoryId, long amount) {
        // A non-positive amount drops the entry instead of storing it, and harvested() then reads
        // it back as 0.
        if (amount <= 0) {
            harvested.remove(categoryId);
        } else {
            harvested.put(categoryId, amount);
        }
    }

    public void reset() {
        harvested.clear();
    }

    /**
     * Milestone tier for this category: how many thresholds have been
     * reached. {@code 0} means none yet.
     */
    public int milestone(String categoryId) {
        long count = harvested(categoryId);
        int tier = 0;
        for (long threshold : MILESTONES) {
            // The thresholds are ascending, so the first one not reached ends the scan. For
            // example, 300 reaches 100 and 250, giving tier 2.
            if (count < threshold) {
                break;
            }
            tier++;
        }
        return tier;
    }

    /** The highest tier {@link #milestone} can report. */
    public static final int MAX_MILESTONE = MILESTONES.length;

    /**
     * Harvests still needed for the next milestone, or {@code 0} when all are
     * reached.
     */
    public long toNextMilestone(String categoryId) {
        int tier = milestone(categoryId);
        if (tier >= MILESTONES.length) {
            return 0;
        }
        // MILESTONES[tier] is the first threshold not yet reached, so this is always positive. For
        // example, 300 harvested gives 500 - 300 = 200.
        return MILESTONES[tier] - harvested(categoryId);
    }

    /**
     * Player level: a single number summarising everything harvested. The
     * square root of the total over {@link #LEVEL_BASE}, capped at
     * {@link #MAX_LEVEL}.
     */
    public int level() {
        long total = 0;
        for (long count : harvested.values()) {
            total += count;
        }
        // LEVEL_BASE is a double, so this is real division before the square root. For example, a
        // total of 20,000 gives sqrt(100) = 10. The cap of 25 is reached at 125,000.
        int level = (int) Math.sqrt(total / LEVEL_BASE);
        return Math.max(0, Math.min(MAX_LEVEL, level));
    }

    private static final double LEVEL_BASE = 200.0;
}
