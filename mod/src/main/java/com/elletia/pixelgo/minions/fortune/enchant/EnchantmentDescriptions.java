/*
 * Builds the tooltip lines for one enchantment on an item. describe checks the enchantment id and
 * picks a translatable line keyed by the id's path. It fills that line's placeholders with figures
 * from DedicationBonus, VanillaFortuneBridge and the handler classes' level methods. Turbo crop
 * enchants go to describeTurboCrop, and the three evolving enchants add a second line showing
 * progress read from the stack. The helpers fix the translation key shape and the colours: gray
 * text, gold stats and fortune figures, white plain figures.
 */
package com.elletia.pixelgo.minions.fortune.enchant;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.handler.CropFeverHandler;
import com.elletia.pixelgo.minions.fortune.handler.ForagingEnchantmentHandler;
import com.elletia.pixelgo.minions.fortune.handler.MiningEnchantmentHandler;
import com.elletia.pixelgo.minions.fortune.item.FortuneFormat;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Composes the hover-tooltip lines shown under custom enchantments on books and gear.
 *
 * <p>Lines use translatable descriptions and stat names so nothing is hardcoded.
 * Vanilla Fortune only gets a line when it is replaced by Mining Fortune.</p>
 */
public final class EnchantmentDescriptions {

    /**
     * The description lines for one enchantment on a given piece of gear.
     *
     * @param stack the gear, used to show per-item progress on evolving enchants
     */
    public static List<Component> describe(ResourceLocation id, int level, ItemStack stack) {
        // Any id that no branch handles returns this list empty, so callers add no lines for it.
        List<Component> lines = new ArrayList<>();

        // Vanilla Fortune is checked before the namespace filter because its id lies outside the
        // mod namespace. With replacement on, level 3 shows +30 Mining Fortune from forLevel's
        // table; with it off the list stays empty.
        if (id.equals(Enchantments.FORTUNE.location())) {
            if (FortuneConfig.replaceVanillaFortune()) {
                lines.add(line("vanilla_fortune",
                        fortune(VanillaFortuneBridge.forLevel(level)), stat("mining_fortune")));
            }
            return lines;
        }
        // Every other id outside the pixelgo_minions namespace gets no lines.
        if (!id.getNamespace().equals("pixelgo_minions")) return lines;
        String path = id.getPath();

        // Turbo ids are open-ended, so they are matched by prefix before the switch; turbo_wheat
        // strips to the category id wheat.
        if (path.startsWith("turbo_")) {
            describeTurboCrop(lines, path.substring("turbo_".length()), level);
            return lines;
        }

        switch (path) {
            // Fortune is 12.5 per level, so level 4 shows +50.
            case "harvesting" -> lines.add(line("harvesting",
                    fortune(12.5 * level), stat("farming_fortune")));

            case "lapidary" -> lines.add(line("lapidary",
                    fortune(10.0 * level), stat("gemstone_fortune"),
                    plain(FortuneFormat.signed(MiningEnchantmentHandler.lapidarySpeedForLevel(level)))));

            // The tooltip has no player to read milestones from, so it shows only the
            // per-milestone amount; level 3 shows +1 per milestone.
            case "dedication" -> lines.add(line("dedication",
                    fortune(DedicationBonus.perMilestone(level)), stat("farming_fortune")));

            case "cultivating" -> {
                // Wisdom equals the level and Fortune is twice it, so level 5 shows +5 and +10.
                lines.add(line("cultivating",
                        fortune(level), stat("farming_wisdom"),
                        fortune(2.0 * level), stat("farming_fortune")));
                addEvolvingProgress(lines, EvolvingEnchantment.CULTIVATING, "crops", stack);
            }

            case "absorb" -> {
                lines.add(line("absorb",
                        fortune(level), stat("foraging_wisdom"),
                        fortune(2.0 * level), stat("foraging_fortune")));
                addEvolvingProgress(lines, EvolvingEnchantment.ABSORB, "logs", stack);
            }

            case "compact" -> {
                lines.add(line("compact",
                        fortune(level), stat("mining_wisdom"),
                        plain(FortuneFormat.format(MiningEnchantmentHandler.compactChanceForLevel(level)) + "%")));
                addEvolvingProgress(lines, EvolvingEnchantment.COMPACT, "blocks", stack);
            }

            case "replenish" -> lines.add(line("replenish"));

            case "delicate" -> lines.add(line("delicate"));

            case "crop_fever" -> lines.add(line("crop_fever",
                    plain(FortuneFormat.format(CropFeverHandler.chancePercentForLevel(level)) + "%"),
                    plain(CropFeverHandler.durationSeconds() + "s"),
                    fortune(CropFeverHandler.fortune()), stat("farming_fortune")));

            case "flowstate" -> lines.add(line("flowstate",
                    plain(FortuneFormat.signed(MiningEnchantmentHandler.flowstateSpeedForLevel(level))),
                    plain(String.valueOf(MiningEnchantmentHandler.flowstateCap())),
                    plain(MiningEnchantmentHandler.flowstateTimeoutSeconds() + "s")));

            case "smelting_touch" -> lines.add(line("smelting_touch"));

            // The returned bonus is multiplied by 100 before the % sign is appended.
            case "woodsplitter" -> lines.add(line("woodsplitter",
                    plain(FortuneFormat.format(ForagingEnchantmentHandler.bonusForLevel(level) * 100.0) + "%")));

            // Mod enchantments with no case here, such as turbo-less unknown paths, add no lines.
            default -> {
            }
        }
        return lines;
    }

    private static void describeTurboCrop(List<Component> lines, String categoryId, int level) {
        // byId can return null, which the next step handles.
        FortuneCategory category = FortuneCategories.byId(categoryId);
        // Unknown categories fall back to showing the raw id.
        Component cropStat = category != null
                ? Component.translatable(category.translationKey())
                : Component.literal(categoryId);
        // Five fortune per level. cropStat is typed as Component, so copy() gives a
        // MutableComponent that withStyle can be called on.
        lines.add(line("turbo_crop", fortune(5.0 * level), cropStat.copy().withStyle(ChatFormatting.GOLD)));
    }

    /** The per-item line on cultivating/absorb/compact: progress left to the next level, or maxed. */
    private static void addEvolvingProgress(List<Component> lines, EvolvingEnchantment evolving,
                                            String unitKey, ItemStack stack) {
        // The level is recomputed from stored progress instead of read from the enchantment on the
        // stack, so the remaining count always matches the progress total.
        long progress = evolving.progress(stack);
        int level = evolving.levelForProgress(progress);
        Component unit = Component.translatable("enchantment.pixelgo_minions.unit." + unitKey);
        // At the cap toNextLevel would return 0, so a maxed line replaces the progress line.
        if (level >= evolving.maxLevel()) {
            lines.add(Component.translatable("enchantment.pixelgo_minions.evolving.maxed")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        // Cultivating with 3,000 progress is level 2; thresholds[1] is 5,000, so the line shows
        // 2000 crops left.
        lines.add(Component.translatable("enchantment.pixelgo_minions.evolving.progress",
                        Component.literal(String.valueOf(evolving.toNextLevel(progress))).withStyle(ChatFormatting.YELLOW),
                        unit)
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    private static MutableComponent line(String path, Object... args) {
        // Keys take the form enchantment.pixelgo_minions.<path>.desc, and args fill the
        // translation's placeholders in order.
        return Component.translatable("enchantment.pixelgo_minions." + path + ".desc", args)
                .withStyle(ChatFormatting.GRAY);
    }

    /** A fortune figure, signed and gold like the stats it adds. */
    private static Component fortune(double value) {
        return Component.literal(FortuneFormat.signed(value)).withStyle(ChatFormatting.GOLD);
    }

    /** A translated stat name. */
    private static Component stat(String attributePath) {
        return Component.translatable("attribute.pixelgo_minions." + attributePath)
                .withStyle(ChatFormatting.GOLD);
    }

    /**
     * Used for figures that are not fortune amounts, such as chances, durations and caps.
     */
    private static Component plain(String text) {
        return Component.literal(text).withStyle(ChatFormatting.WHITE);
    }

    private EnchantmentDescriptions() {
    }
}
