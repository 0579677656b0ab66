/*
 * Sends one player a chat breakdown of a fortune calculation: a bold gold header naming the
 * category, one indented gray line per source with its signed amount in gold, then a yellow
 * summary line. The summary shows the formatted total, the guaranteed multiplier and the bonus
 * chance, both derived by FortuneMath from the total and the configured fortune per extra drop.
 */
package com.elletia.pixelgo.minions.fortune.calc;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.FortuneSource;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.item.FortuneFormat;
import com.elletia.pixelgo.minions.fortune.math.FortuneMath;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Renders a player's per-source fortune report into chat.
 */
public final class FortuneDebugReport {

    public static void send(ServerPlayer player,
                            FortuneCategory category,
                            double total,
                            List<FortuneSource> sources) {
        // Read once so the multiplier and the chance on the summary line come from the same config
        // value.
        double perExtraDrop = FortuneConfig.fortunePerExtraDrop();
        player.sendSystemMessage(Component.translatable(
                        "command.pixelgo_minions.fortune.debug_header",
                        Component.translatable(category.translationKey()))
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        // Sources print in list order; an empty list yields only the header and the summary line.
        for (FortuneSource source : sources) {
            player.sendSystemMessage(Component.literal("  ")
                    .append(source.label().copy().withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(" " + FortuneFormat.signed(source.amount()))
                            .withStyle(ChatFormatting.GOLD)));
        }
        // The bonus chance is a fraction scaled by 100 and passed through Math.round, so 0.375
        // shows as 38%.
        player.sendSystemMessage(Component.translatable(
                        "command.pixelgo_minions.fortune.debug_total",
                        Component.literal(FortuneFormat.format(total)).withStyle(ChatFormatting.GOLD),
                        Component.literal(String.valueOf(FortuneMath.guaranteedMultiplier(total, perExtraDrop)))
                                .withStyle(ChatFormatting.WHITE),
                        Component.literal(Math.round(FortuneMath.bonusChance(total, perExtraDrop) * 100) + "%")
                                .withStyle(ChatFormatting.WHITE))
                .withStyle(ChatFormatting.YELLOW));
    }

    private FortuneDebugReport() {
    }
}
