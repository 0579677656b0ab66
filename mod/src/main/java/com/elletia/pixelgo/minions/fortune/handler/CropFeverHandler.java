/*
 * Runs a temporary farming-fortune frenzy for players who break farming blocks with a Crop Fever
 * tool. onDrops rolls the level-based chance and calls start, which adds a +100 farming-fortune
 * modifier and records the end tick in the shared ACTIVE map. onServerTick checks that map after
 * every server tick and calls stop to remove the modifier once the end tick is reached. A player
 * can only have one frenzy at a time, and the public getters expose the same constants for
 * tooltips.
 */
package com.elletia.pixelgo.minions.fortune.handler;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.enchant.ModEnchantments;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Crop Fever — when a player harvests a farming block with a tool carrying the
 * {@code crop_fever} enchantment, there is a level-based chance to trigger a short
 * "frenzy" that adds a burst of farming fortune for a minute.
 */
@EventBusSubscriber(modid = "pixelgo_minions")
public final class CropFeverHandler {

    /** Per-break trigger chance for Crop Fever I..V. */
    private static final double[] CHANCE = {0.00001, 0.00002, 0.00003, 0.00004, 0.00005};
    /** Fortune added for the duration of a frenzy. */
    private static final double FORTUNE = 100.0;
    /** Frenzy length: 60 s at 20 ticks/second. */
    private static final int DURATION_TICKS = 1200;

    /**
     * One fixed modifier id, so start and stop add and remove exactly the same modifier on the
     * farming attribute.
     */
    private static final ResourceLocation MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "crop_fever");

    /** player uuid -> server tick at which the frenzy ends. */
    private static final Map<UUID, Long> ACTIVE = new HashMap<>();

    @SubscribeEvent
    public static void onDrops(BlockDropsEvent event) {
        if (!FortuneConfig.enchantmentsEnabled()) return;
        if (!(event.getBreaker() instanceof ServerPlayer player)) return;

        FortuneCategory category = FortuneCategories.of(event.getState());
        if (category == null || category.type() != FortuneType.FARMING) return;

        ItemStack tool = event.getTool();
        int level = ModEnchantments.level(tool, ModEnchantments.CROP_FEVER);
        // A running frenzy blocks new rolls, so a frenzy is never extended or stacked while its
        // entry is still in ACTIVE.
        if (level <= 0 || ACTIVE.containsKey(player.getUUID())) return;

        // Levels above five are clamped to the last entry, so level 7 uses index 4 (0.00005);
        // level 0 never gets here.
        double chance = CHANCE[Math.min(level, CHANCE.length) - 1];
        // nextDouble is in [0,1), so the frenzy starts only when the roll is below the chance,
        // e.g. under 0.00002 at level II.
        if (event.getLevel().getRandom().nextDouble() >= chance) return;

        start(player);
    }

    private static void start(ServerPlayer player) {
        AttributeInstance attr = player.getAttribute(FortuneAttributes.generic(FortuneType.FARMING));
        // Without the farming attribute there is nothing to boost, so no map entry, message or
        // sound is produced.
        if (attr == null) return;
        // Clears any leftover modifier with this id first, so only one +100 bonus is ever applied.
        attr.removeModifier(MODIFIER_ID);
        attr.addTransientModifier(new AttributeModifier(MODIFIER_ID, FORTUNE, AttributeModifier.Operation.ADD_VALUE));
        // The end tick is the current server tick plus 1200; a start at tick 5000 ends at tick
        // 6200.
        ACTIVE.put(player.getUUID(), player.serverLevel().getServer().getTickCount() + (long) DURATION_TICKS);
        player.displayClientMessage(Component.translatable("message.pixelgo_minions.crop_fever.start").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), true);
        player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8F, 1.6F);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Skips the map walk on the usual tick when no frenzy is running.
        if (ACTIVE.isEmpty()) return;
        long now = event.getServer().getTickCount();
        ACTIVE.entrySet().removeIf(entry -> {
            // Entries are kept until the tick count reaches the stored end tick.
            if (now < entry.getValue()) return false;
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(entry.getKey());
            // An offline player's entry is still dropped, but their attributes are left unchanged.
            if (player != null) stop(player);
            return true;
        });
    }

    private static void stop(ServerPlayer player) {
        AttributeInstance attr = player.getAttribute(FortuneAttributes.generic(FortuneType.FARMING));
        if (attr != null) attr.removeModifier(MODIFIER_ID);
        player.displayClientMessage(Component.translatable("message.pixelgo_minions.crop_fever.end").withStyle(ChatFormatting.GRAY), true);
    }

    /** Trigger chance (0-100) for a given level, for tooltips. */
    public static double chancePercentForLevel(int level) {
        if (level <= 0) return 0.0;
        // Uses the same clamped lookup as onDrops; level 3 gives 0.00003 × 100 = 0.003 percent.
        return CHANCE[Math.min(level, CHANCE.length) - 1] * 100.0;
    }

    /** Fortune granted during a frenzy. */
    public static double fortune() {
        return FORTUNE;
    }

    /** Frenzy duration in seconds. */
    public static int durationSeconds() {
        // 1200 ticks / 20 = 60 seconds.
        return DURATION_TICKS / 20;
    }

    /** Whether a frenzy is currently running for the player. */
    public static boolean isActive(ServerPlayer player) {
        return ACTIVE.containsKey(player.getUUID());
    }

    private CropFeverHandler() {}
}
