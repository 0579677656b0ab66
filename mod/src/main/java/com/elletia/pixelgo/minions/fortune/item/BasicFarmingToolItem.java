/*
 * Links each FarmingToolTier to a hoe or axe item. Each item keeps its tier and returns it from
 * farmingTier. At construction it builds its attribute modifiers from the tier's vanilla Tier and
 * flat fortune. It raises mining speed on farming crops through FarmingToolSpeed.basic and styles
 * its name and tooltip by the tier's rarity. The static levelScalingBonus is separate from the
 * attributes: at call time it reads the player's main hand and progress level, so the per-level
 * fortune follows the player's level without rebuilding any modifier.
 */
package com.elletia.pixelgo.minions.fortune.item;

import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.progress.ProgressAttachments;
import com.elletia.pixelgo.minions.fortune.progress.PlayerFortuneData;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import com.elletia.pixelgo.minions.minion.SkyBlockRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Basic farming hoes and axes: universal fortune for every farming crop at the
 * tool-tier rate (Rookie 5 / Basic Gardening 10 / Advanced 15 / Greatest 25),
 * and level-scaling for the EPIC tier: +3 per progress level.
 */
public interface BasicFarmingToolItem {

    /**
     * Every hoe and axe of every tier uses this one id for its farming fortune modifier.
     */
    ResourceLocation MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "farming_tool_fortune");

    FarmingToolTier farmingTier();

    /**
     * Level-scaling fortune: positive only when the main-hand item is a
     * level-scaling farming tool and the type is FARMING.
     */
    static double levelScalingBonus(Player player, FortuneType type) {
        // Any type other than FARMING returns 0 before the main hand is checked. For an EPIC tool
        // at progress level 10 the result is 3 × 10 = 30. The other tiers have a per-level value
        // of 0, so scalesWithLevel is false and they return 0 at the next check.
        if (type != FortuneType.FARMING) return 0;
        if (player.getMainHandItem().getItem() instanceof BasicFarmingToolItem item) {
            FarmingToolTier tier = item.farmingTier();
            if (!tier.scalesWithLevel()) return 0;
            return tier.fortunePerLevel() * ProgressAttachments.of(player).level();
        }
        return 0;
    }

    /** Vanilla tool attributes at the item's tier, plus the farming fortune. */
    static ItemAttributeModifiers attributes(Tier tier, float damage, float speed, double fortune) {
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        // The component built here replaces the item's attribute modifiers, so each vanilla damage
        // and attack-speed entry from DiggerItem.createAttributes must be copied in before the
        // fortune entry is added.
        for (ItemAttributeModifiers.Entry entry :
                DiggerItem.createAttributes(tier, damage, speed).modifiers()) {
            builder.add(entry.attribute(), entry.modifier(), entry.slot());
        }
        // Flat farming fortune while held in the main hand.
        builder.add(FortuneAttributes.generic(FortuneType.FARMING),
                new AttributeModifier(MODIFIER_ID, fortune, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND);
        return builder.build();
    }

    /** Shared farming tooltip block. */
    static void tooltip(FarmingToolTier tier, List<Component> lines) {
        // The first line always shows the tier's flat fortune in gold. The per-level line shows
        // only when scalesWithLevel is true, and it prints PlayerFortuneData.MAX_LEVEL beside the
        // per-level amount.
        lines.add(Component.translatable("tooltip.pixelgo_minions.fortune.farming",
                        Component.literal("+" + FortuneFormat.format(tier.fortune()))
                                .withStyle(ChatFormatting.GOLD))
                .withStyle(ChatFormatting.GRAY));
        if (tier.scalesWithLevel()) {
            lines.add(Component.translatable("tooltip.pixelgo_minions.fortune.per_level",
                            Component.literal("+" + FortuneFormat.format(tier.fortunePerLevel()))
                                    .withStyle(ChatFormatting.GOLD),
                            Component.literal(String.valueOf(PlayerFortuneData.MAX_LEVEL)))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        // An empty component separates the fortune lines from the rarity label below them.
        lines.add(Component.empty());
        lines.add(tier.rarity().label("tooltip.pixelgo_minions.kind.farming_tool"));
    }

    class Hoe extends HoeItem implements BasicFarmingToolItem {
        private final FarmingToolTier tier;

        public Hoe(FarmingToolTier tier, Properties properties) {
            // The attributes are built inside the super call, before this.tier is assigned, so
            // they are read from the tier parameter. The hoe passes -2 damage and -1 attack speed
            // to DiggerItem.createAttributes.
            super(tier.tier(), properties.attributes(
                    BasicFarmingToolItem.attributes(tier.tier(), -2F, -1F, tier.fortune())));
            this.tier = tier;
        }

        @Override
        public FarmingToolTier farmingTier() {
            return tier;
        }

        @Override
        public float getDestroySpeed(ItemStack stack, BlockState state) {
            // On a block whose fortune category is of type FARMING, the speed is at least
            // FarmingToolSpeed.BASIC (30). On any other block the vanilla hoe speed is returned
            // unchanged.
            return FarmingToolSpeed.basic(FortuneType.FARMING, state,
                    super.getDestroySpeed(stack, state));
        }

        @Override
        public Component getName(ItemStack stack) {
            return tier.rarity().style(Component.translatable(getDescriptionId(stack)));
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context,
                List<Component> tooltip, TooltipFlag flag) {
            BasicFarmingToolItem.tooltip(tier, tooltip);
        }
    }

    class Axe extends AxeItem implements BasicFarmingToolItem {
        private final FarmingToolTier tier;

        public Axe(FarmingToolTier tier, Properties properties) {
            // The axe passes 5 damage and -3.1 attack speed to DiggerItem.createAttributes;
            // otherwise it is built the same way as the hoe.
            super(tier.tier(), properties.attributes(
                    BasicFarmingToolItem.attributes(tier.tier(), 5F, -3.1F, tier.fortune())));
            this.tier = tier;
        }

        @Override
        public FarmingToolTier farmingTier() {
            return tier;
        }

        @Override
        public float getDestroySpeed(ItemStack stack, BlockState state) {
            // Uses the same floor as the hoe: at least 30 on farming crops, vanilla axe speed
            // elsewhere.
            return FarmingToolSpeed.basic(FortuneType.FARMING, state,
                    super.getDestroySpeed(stack, state));
        }

        @Override
        public Component getName(ItemStack stack) {
            return tier.rarity().style(Component.translatable(getDescriptionId(stack)));
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context,
                List<Component> tooltip, TooltipFlag flag) {
            BasicFarmingToolItem.tooltip(tier, tooltip);
        }
    }

    /** Rarity of a farming-tool tier. */
    @SuppressWarnings("unused")
    static SkyBlockRarity rarityOf(FarmingToolTier tier) {
        return tier.rarity();
    }
}
