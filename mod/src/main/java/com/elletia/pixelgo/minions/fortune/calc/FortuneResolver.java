/*
 * Computes a player's fortune for one block in one category by feeding five possible contributions
 * (generic type attribute, category attribute, Dedication, vanilla Fortune, tool level scaling)
 * into a fresh FortuneAggregator and recording each accepted one as a labelled FortuneSource. It
 * then posts a FortuneCalculationEvent on the NeoForge bus with the aggregator total and the
 * collected list, and returns whatever fortune the event holds after listeners run. The order of
 * the add calls is the order of the breakdown.
 */
package com.elletia.pixelgo.minions.fortune.calc;

import com.elletia.pixelgo.minions.fortune.api.FortuneCalculationEvent;
import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.FortuneSource;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.enchant.DedicationBonus;
import com.elletia.pixelgo.minions.fortune.enchant.VanillaFortuneBridge;
import com.elletia.pixelgo.minions.fortune.item.BasicFarmingToolItem;
import com.elletia.pixelgo.minions.fortune.math.FortuneAggregator;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Central fortune resolution: folds every contributing source into one
 * total and lets third parties adjust it through
 * {@link FortuneCalculationEvent}.
 */
public final class FortuneResolver {

    /** Resolve fortune for a live player, appending the sources to {@code sources} as a side effect. */
    public static double resolve(Player player,
                                 BlockState state,
                                 FortuneCategory category,
                                 List<FortuneSource> sources) {
        // With a null argument a throwaway list still gives the event a breakdown to read; the
        // caller simply never sees it.
        List<FortuneSource> collected = sources != null ? sources : new ArrayList<>();
        // A new aggregator per call, so totals never carry over between resolutions.
        FortuneAggregator aggregator = new FortuneAggregator();

        // 1. Generic fortune attribute of the category's type.
        add(aggregator, collected,
                Component.translatable("attribute.pixelgo_minions." + category.type().fortuneAttributeName()),
                player.getAttributeValue(FortuneAttributes.generic(category.type())));
        // 2. Category-specific fortune attribute.
        add(aggregator, collected,
                Component.translatable(category.translationKey()),
                player.getAttributeValue(category.attribute()));
        // 3. Custom enchantment — Dedication.
        if (FortuneConfig.enchantmentsEnabled()) {
            // Dedication is gated by the enchantments config switch, so when it is off it neither
            // adds to the total nor appears in the breakdown; vanilla Fortune below is always
            // added.
            add(aggregator, collected,
                    Component.translatable("enchantment.pixelgo_minions.dedication"),
                    DedicationBonus.compute(player, category));
        }
        // 4. Enchantment — vanilla fortune.
        add(aggregator, collected,
                Component.translatable("enchantment.minecraft.fortune"),
                VanillaFortuneBridge.compute(player, category));
        // 5. Tool level scaling.
        add(aggregator, collected,
                Component.translatable("tooltip.pixelgo_minions.fortune.tool_scaling"),
                BasicFarmingToolItem.levelScalingBonus(player, category.type()));

        // Built only after all five sources, so listeners see the complete aggregator total
        // together with the breakdown.
        FortuneCalculationEvent event = new FortuneCalculationEvent(
                player, state, category, aggregator.total(), collected);
        NeoForge.EVENT_BUS.post(event);
        // Listeners may change the value, so the result is read back from the event rather than
        // taken from aggregator.total().
        return event.getFortune();
    }

    /** Resolve without collecting a per-source breakdown. */
    public static double resolve(Player player, BlockState state, FortuneCategory category) {
        // Passing null makes the main overload collect into its own temporary list.
        return resolve(player, state, category, null);
    }

    private static void add(FortuneAggregator aggregator,
                            List<FortuneSource> sources,
                            Component label,
                            double amount) {
        // A source is listed only when aggregator.add returns true, so amounts the aggregator
        // rejects never show in the breakdown.
        if (aggregator.add(amount)) {
            sources.add(new FortuneSource(label, amount));
        }
    }

    private FortuneResolver() {
    }
}
