package com.elletia.pixelgo.minions.fortune.rng;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.RngDropTier;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.item.SpecializedFarmingToolItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Pays out the extra-drop roll for one harvest.
 */
public final class RngDrops {

    private static final int FADE_IN = 5;

    private static final int STAY = 40;

    private static final int FADE_OUT = 10;

    /**
     * Roll once against the tier chances and pay the matching reward, or nothing.
     *
     * @return the tier that paid, or {@code null} when nothing was paid.
     */
    public static RngDropTier tryRoll(ServerPlayer breaker, ServerLevel level, BlockPos pos, FortuneCategory category,
            ItemStack tool, List<ItemEntity> drops) {
        if (!FortuneConfig.rngDropsEnabled()) return null;

        /* When configured, only the specialized tool of this category can roll. */
        if (FortuneConfig.rngRequiresSpecializedTool() && !isMatchingTool(tool, category)) return null;

        /* A category without a reward table never rolls. */
        if (RngDropTable.of(category.id()) == null) return null;

        // The roll is a percentage in [0, 100), compared directly against the configured tier
        // chances.
        double roll = level.getRandom().nextDouble() * 100.0D;
        RngDropTier tier = rungFor(roll);
        if (tier == null) return null;

        RngDropTable.Reward reward = RngDropTable.reward(category.id(), tier);
        ItemStack payout = reward == null ? ItemStack.EMPTY : reward.stack();
        /* A reward that does not resolve pays nothing and is not announced. */
        if (payout.isEmpty()) return null;

        // The reward is only appended to the caller's drop list; no entity is added to the level
        // here.
        spill(level, pos, payout, drops);
        announce(breaker, tier, tool, payout);
        return tier;
    }

    /**
     * The highest tier whose configured chance (in percent) is above the roll, checked from the top tier down.
     */
    private static RngDropTier rungFor(double roll) {
        RngDropTier[] tiers = RngDropTier.values();
        // values() is walked from its last constant back to its first, and the first tier whose
        // chance exceeds the roll wins. With chances of 5 and 1 on the last two tiers, a roll of
        // 0.5 pays the last, and 3.0 pays the one before it.
        for (int tierIndex = tiers.length - 1; tierIndex >= 0; tierIndex--) {
            if (roll < FortuneConfig.rngChance(tiers[tierIndex])) {
                return tiers[tierIndex];
            }
        }
        // A roll at or above every chance pays nothing. A tier whose chance is zero or negative
        // can never be picked.
        return null;
    }

    /** Whether the tool is the specialized tool of this category. */
    private static boolean isMatchingTool(ItemStack tool, FortuneCategory category) {
        return tool.getItem() instanceof SpecializedFarmingToolItem specialized
                && specialized.categoryId().equals(category.id());
    }

    /** Add the payout to the drops at the block's centre, split into stacks no larger than the item allows. */
    private static void spill(ServerLevel level, BlockPos pos, ItemStack payout, List<ItemEntity> drops) {
        // Math.max keeps the step at least 1, so a zero max stack size cannot leave the loop below
        // running forever.
        int maxStack = Math.max(1, payout.getMaxStackSize());
        int remaining = payout.getCount();
        double dropX = pos.getX() + 0.5D;
        double dropY = pos.getY() + 0.5D;
        double dropZ = pos.getZ() + 0.5D;
        while (remaining > 0) {
            ItemStack stack = payout.copy();
            // For example, 480 items with a max stack size of 64 become seven stacks of 64 and one
            // of 32.
            int count = Math.min(remaining, maxStack);
            stack.setCount(count);
            drops.add(new ItemEntity(level, dropX, dropY, dropZ, stack));
            remaining -= count;
        }
    }

    /**
     * A title, a line in chat and a sound, each sent only to the breaker and each switchable in the config.
     */
    private static void announce(ServerPlayer breaker, RngDropTier tier, ItemStack tool, ItemStack payout) {
        Component name = label(tier);
        // Built once and shared by the subtitle and the chat line, so both show the same count and
        // name.
        Component reward = Component.translatable("event.pixelgo_minions.rng_drop.amount",
                Component.literal(String.valueOf(payout.getCount())), payout.getHoverName())
                .withStyle(tier.color());

        if (FortuneConfig.rngTitleEnabled()) {
            // Timings are in ticks: 5 to fade in, 40 on screen and 10 to fade out. The timing is
            // sent before the text so it applies to this title.
            breaker.connection.send(new ClientboundSetTitlesAnimationPacket(FADE_IN, STAY, FADE_OUT));
            breaker.connection.send(new ClientboundSetTitleTextPacket(name));
            breaker.connection.send(new ClientboundSetSubtitleTextPacket(reward));
        }
        if (FortuneConfig.rngChatEnabled()) {
            breaker.sendSystemMessage(Component.translatable("event.pixelgo_minions.rng_drop.chat",
                    name, tool.getHoverName(), reward));
        }
        if (FortuneConfig.rngSoundEnabled()) {
            breaker.playNotifySound(tier.sound(), SoundSource.PLAYERS, 1.0F, tier.pitch());
        }
    }

    private static MutableComponent label(RngDropTier tier) {
        MutableComponent name = Component.translatable(tier.translationKey());
        return tier.bold() ? name.withStyle(tier.color(), ChatFormatting.BOLD) : name.withStyle(tier.color());
    }

    private RngDrops() {
    }
}
