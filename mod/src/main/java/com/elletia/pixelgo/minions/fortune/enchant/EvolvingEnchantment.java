package com.elletia.pixelgo.minions.fortune.enchant;

import com.elletia.pixelgo.minions.fortune.item.FortuneItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * An enchantment that levels itself up through use (Cultivating, Absorb, Compact).
 *
 * <p>Progress is a plain total accumulated on the item, stored in the
 * {@link FortuneItems#EVOLVING_PROGRESS} component, and the enchantment level on
 * the stack is kept in step with it.</p>
 */
public record EvolvingEnchantment(String id, ResourceKey<Enchantment> key, long[] thresholds) {

    /** Level thresholds for harvested crops and chopped logs. */
    private static final long[] HARVEST_THRESHOLDS =
            {1_000, 5_000, 25_000, 100_000, 300_000, 1_500_000, 5_000_000, 20_000_000, 100_000_000};

    /** Level thresholds for mined blocks. */
    private static final long[] BLOCK_THRESHOLDS =
            {100, 500, 1_500, 5_000, 15_000, 50_000, 150_000, 500_000, 1_000_000};

    public static final EvolvingEnchantment CULTIVATING =
            new EvolvingEnchantment("cultivating", ModEnchantments.CULTIVATING, HARVEST_THRESHOLDS);
    public static final EvolvingEnchantment ABSORB =
            new EvolvingEnchantment("absorb", ModEnchantments.ABSORB, HARVEST_THRESHOLDS);
    public static final EvolvingEnchantment COMPACT =
            new EvolvingEnchantment("compact", ModEnchantments.COMPACT, BLOCK_THRESHOLDS);

    public static final List<EvolvingEnchantment> ALL = List.of(CULTIVATING, ABSORB, COMPACT);

    /** Maximum enchantment level - one above the last threshold met. */
    public int maxLevel() {
        return thresholds.length + 1;
    }

    public long progress(ItemStack stack) {
        Map<String, Long> progress = stack.get(FortuneItems.EVOLVING_PROGRESS.get());
        // A missing component or a missing entry both read as 0 progress.
        return progress == null ? 0L : progress.getOrDefault(id, 0L);
    }

    /** Enchantment level earned by {@code progress}, 1 at zero, capped at {@link #maxLevel()}. */
    public int levelForProgress(long progress) {
        // The thresholds must be in ascending order, because counting stops at the first one not
        // met. For example, 4,999 harvested passes only 1,000 and gives level 2, while 5,000 gives
        // level 3.
        int level = 1;
        for (long threshold : thresholds) {
            if (progress < threshold) break;
            level++;
        }
        return Math.min(level, maxLevel());
    }

    /** Progress still needed to reach the next level, or 0 at the cap. */
    public long toNextLevel(long progress) {
        int level = levelForProgress(progress);
        if (level >= maxLevel()) return 0;
        // thresholds[level - 1] is the threshold for the next level. For example, at 4,200
        // progress (level 2) the result is 5,000 - 4,200 = 800.
        return thresholds[level - 1] - progress;
    }

    /**
     * Adds {@code amount} to the item's progress and sets the enchantment to the
     * level that progress has earned.
     *
     * @return the new enchantment level when one was just reached (for the caller to
     *         announce), otherwise 0
     */
    public int record(ItemStack stack, long amount) {
        // Zero or negative amounts are ignored. Stacks without the enchantment record nothing, so
        // progress only builds once the enchantment is present.
        if (amount <= 0 || !ModEnchantments.has(stack, key)) return 0;

        long total = progress(stack) + amount;
        Map<String, Long> progress = new HashMap<>(stack.getOrDefault(
                FortuneItems.EVOLVING_PROGRESS.get(), Map.of()));
        progress.put(id, total);
        // The stored map is immutable - replace it with a fresh copy rather than mutate.
        stack.set(FortuneItems.EVOLVING_PROGRESS.get(), Map.copyOf(progress));

        int newLevel = levelForProgress(total);
        int oldLevel = ModEnchantments.level(stack, key);
        // When the level is unchanged, only the progress is rewritten and the enchantment is left
        // as it is.
        if (newLevel == oldLevel) return 0;
        Holder<Enchantment> holder = ModEnchantments.holderOn(stack, key);
        if (holder == null) return 0;
        EnchantmentHelper.updateEnchantments(stack, mutable -> mutable.set(holder, newLevel));
        // A level drop still rewrites the enchantment but returns 0, so only gains are announced.
        return newLevel > oldLevel ? newLevel : 0;
    }

    /** Returns {@code candidate} if its enchantment is on {@code stack}, otherwise null. */
    public static EvolvingEnchantment forStack(ItemStack stack, EvolvingEnchantment candidate) {
        return ModEnchantments.has(stack, candidate.key) ? candidate : null;
    }
}
