package com.elletia.pixelgo.minions.fortune.api;

import com.elletia.pixelgo.minions.fortune.calc.CropMaturity;
import com.elletia.pixelgo.minions.fortune.calc.DropMultiplier;
import com.elletia.pixelgo.minions.fortune.calc.FortuneResolver;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Public entry point for the fortune system. One {@link Player} + {@link BlockState}
 * answers what an integration needs — the resolved fortune and the multiplied
 * drop list:
 *
 * <pre>
 *   List&lt;ItemStack&gt; drops = FortuneAPI.applyFortune(player, state, generated);
 * </pre>
 */
public final class FortuneAPI {

    /** The player's {@code type}-fortune when {@code state} belongs to that type,
     *  else {@code 0}. */
    public static double getFortune(Player player, FortuneType type, BlockState state) {
        FortuneCategory category = FortuneCategories.of(state);
        // A block whose category belongs to another pool counts as zero. Unlike applyFortune, this
        // skips the config-enabled and maturity checks.
        if (category == null || category.type() != type) return 0.0;
        return FortuneResolver.resolve(player, state, category);
    }

    /** The player's fortune for {@code state}'s own category, or {@code 0} if the
     *  block isn't fortune-eligible. */
    public static double getFortune(Player player, BlockState state) {
        FortuneCategory category = FortuneCategories.of(state);
        return category == null ? 0.0 : FortuneResolver.resolve(player, state, category);
    }

    /** Current value of a type's generic fortune attribute. */
    public static double getBaseFortune(Player player, FortuneType type) {
        // Reads only the type-wide attribute. The category attribute and FortuneResolver are not
        // involved, so this is not the total that applyFortune rolls with.
        return player.getAttributeValue(FortuneAttributes.generic(type));
    }

    /**
     * Apply fortune to {@code drops} and return the boosted list. Returns a copy
     * of {@code drops} unchanged when the block isn't fortune-eligible, the
     * category's type is config-disabled, or the crop doesn't qualify by maturity.
     */
    public static List<ItemStack> applyFortune(Player player, BlockState state, List<ItemStack> drops) {
        FortuneCategory category = FortuneCategories.of(state);
        // Every exit returns a fresh list. Callers may modify the result without touching the
        // drops they passed in.
        if (category == null || !FortuneConfig.enabled(category.type())) return new ArrayList<>(drops);
        // Runs after the enabled check, so disabled types never reach the maturity test.
        if (!CropMaturity.qualifies(category, state)) return new ArrayList<>(drops); // unripe crop — no boost
        double fortune = FortuneResolver.resolve(player, state, category);
        // Rolls draw from the player's level RNG rather than a private generator.
        RandomSource random = player.level().getRandom();
        return DropMultiplier.apply(fortune, category, drops, random);
    }

    /** Itemized fortune breakdown. Empty when the block isn't fortune-eligible. */
    public static List<FortuneSource> breakdown(Player player, BlockState state) {
        FortuneCategory category = FortuneCategories.of(state);
        if (category == null) return List.of();
        List<FortuneSource> sources = new ArrayList<>();
        // The overload that takes a list writes the itemized lines into it. Its return value is
        // ignored here because the lines are the result.
        FortuneResolver.resolve(player, state, category, sources);
        return sources;
    }

    /**
     * Null when the block is not fortune-eligible.
     */
    public static FortuneCategory categoryOf(BlockState state) {
        return FortuneCategories.of(state);
    }

    /** All registered categories. */
    public static List<FortuneCategory> categories() {
        return FortuneCategories.all();
    }

    private FortuneAPI() {}
}
