package com.elletia.pixelgo.minions.fortune.calc;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.math.FortuneMath;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * "Fortune gives more drops!" — rolls a drop multiplier from the fortune
 * total and applies it to a list of drops.
 *
 * <p>Only the category's primary material proliferates; secondary byproducts
 * are left untouched unless multiplying secondary drops is enabled in the config.</p>
 */
public final class DropMultiplier {

    /**
     * Multiply {@code drops}. Returns a new list so the caller's list is
     * never mutated.
     */
    public static List<ItemStack> apply(double fortune,
                                        FortuneCategory category,
                                        List<ItemStack> drops,
                                        RandomSource random) {
        double perExtraDrop = FortuneConfig.fortunePerExtraDrop();
        // The whole drop list shares one multiplier, drawn from a single random double.
        int multiplier = FortuneMath.rollMultiplier(fortune, random.nextDouble(), perExtraDrop);
        if (multiplier <= 1) {
            // A new list is returned even when unchanged. The ItemStacks in it are the same
            // objects as in the input.
            return new ArrayList<>(drops);
        }
        List<ItemStack> out = new ArrayList<>(drops.size());
        for (ItemStack stack : drops) {
            if (stack.isEmpty() || !isEligible(category, stack)) {
                out.add(stack);
                continue;
            }
            // The count is multiplied as a long so a large multiplier cannot overflow int before
            // clamping. Example: 64 * 3 = 192 items.
            splitInto(out, stack, (int) Math.min((long) stack.getCount() * multiplier, FortuneMath.MAX_DROP_COUNT));
        }
        return out;
    }

    public static boolean isEligible(FortuneCategory category, ItemStack stack) {
        if (FortuneConfig.multiplySecondaryDrops()) {
            return true;
        }
        // With a primary tag, only tagged items multiply. Everything else passes through as it is.
        if (category.primaryDrops().isPresent()) {
            return stack.is(category.primaryDrops().get());
        }
        // Categories without an explicit tag multiply everything not explicitly excluded.
        return !stack.is(FortuneCategories.EXCLUDED_DROPS);
    }

    /**
     * Example: total 192 with max stack 64 adds three stacks of 64. A total of 0 or less adds
     * nothing.
     */
    public static void splitInto(List<ItemStack> out, ItemStack template, int total) {
        // The floor of 1 keeps chunk positive, so the loop always ends.
        int max = Math.max(1, template.getMaxStackSize());
        int remaining = total;
        while (remaining > 0) {
            ItemStack copy = template.copy();
            int chunk = Math.min(remaining, max);
            copy.setCount(chunk);
            out.add(copy);
            remaining -= chunk;
        }
    }

    private DropMultiplier() {
    }
}
