package com.elletia.pixelgo.minions.fortune.handler;

import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.enchant.ModEnchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Foraging combat enchantment:
 * <ul>
 *   <li><b>Woodsplitter</b> — combat bonus damage against woodland mobs
 *       (data-defined via the {@code woodland_mobs} entity-type tag), scaling
 *       with the enchantment level.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "pixelgo_minions")
public final class ForagingEnchantmentHandler {

    /** Data-defined set of mobs Woodsplitter counts as woodland creatures. */
    public static final TagKey<EntityType<?>> WOODLAND_MOBS = TagKey.create(Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "woodland_mobs"));

    /** Bonus damage fraction per Woodsplitter level (level 1 = 5%, up to 40%). */
    private static final double[] BONUS = {0.05, 0.10, 0.15, 0.20, 0.30, 0.40};

    /** Woodsplitter: a player hit on a woodland mob deals increased damage. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!FortuneConfig.enchantmentsEnabled()) return;
        // Only damage whose responsible entity is a player counts. The level is always read from
        // that player's main hand.
        if (!(event.getSource().getEntity() instanceof Player attacker)) return;
        LivingEntity target = event.getEntity();
        if (!target.getType().is(WOODLAND_MOBS)) return;

        ItemStack weapon = attacker.getMainHandItem();
        // There is no constant for this enchantment, so the key is built here as
        // pixelgo_minions:woodsplitter.
        int level = ModEnchantments.level(weapon, ModEnchantments.key("woodsplitter"));
        if (level <= 0) return;

        // Levels past the table clamp to its last entry: level 3 multiplies by 1.15, and level 9
        // by 1.40. The caller has already excluded level 0.
        double mult = 1.0 + BONUS[Math.min(level, BONUS.length) - 1];
        event.setAmount((float) (event.getAmount() * mult));
    }

    /** Extra-damage fraction for a level, for tooltips. */
    public static double bonusForLevel(int level) {
        // Guards against index -1 for level 0 or negative levels.
        if (level <= 0) return 0.0;
        return BONUS[Math.min(level, BONUS.length) - 1];
    }

    private ForagingEnchantmentHandler() {}
}
