/*
 * Gives resource and upgrade items a display name coloured by their bound definition's rarity, and
 * builds their hover tooltip from that definition. The tooltip first looks the item up as a minion
 * fuel by its namespaced id. A match decides both the subtitle and the body, so fuel text takes
 * priority over upgrade or material text. Every tooltip follows the same order: subtitle, blank
 * line, body, blank line, rarity label.
 */
package com.elletia.pixelgo.minions.item;

import com.elletia.pixelgo.minions.minion.MinionFuel;
import com.elletia.pixelgo.minions.minion.ResourceItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Item class for resource and upgrade items.
 *
 * <p>Each registered instance is bound to a {@link ResourceItem} definition that supplies
 * its rarity, kind and id. This class adds the rarity-coloured name and a tooltip
 * explaining the item.
 */
public class SkyBlockItem extends Item {

    private final ResourceItem definition;

    public SkyBlockItem(Properties properties, ResourceItem definition) {
        super(properties);
        this.definition = definition;
    }

    public ResourceItem definition() {
        return definition;
    }

    @Override
    public Component getName(ItemStack stack) {
        // The translated name goes through the rarity's style, so the colour comes from the
        // definition and not from the stack.
        return definition.rarity().style(Component.translatable(getDescriptionId(stack)));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        // Fuels are keyed by the mod namespace plus the definition id; for example, id "x" looks
        // up "pixelgo_minions:x". A null result means the item is not a fuel, and both the
        // subtitle and the body switch on that.
        MinionFuel fuel = MinionFuel.byId("pixelgo_minions:" + definition.id());

        tooltip.add(Component.translatable(subtitleKey(fuel)).withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.empty());

        if (fuel != null) {
            appendFuelText(tooltip, fuel);
        } else if (definition.kind() == ResourceItem.Kind.UPGRADE) {
            // The key is built from the id, so each upgrade item needs its own translation entry.
            tooltip.add(Component.translatable("tooltip.pixelgo_minions.upgrade."
                    + definition.id()).withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.pixelgo_minions.material_hint")
                    .withStyle(ChatFormatting.GRAY));
        }

        tooltip.add(Component.empty());
        tooltip.add(definition.rarity().label());
    }

    /** Describes a fuel's effect from its shared fuel parameters. */
    private void appendFuelText(List<Component> tooltip, MinionFuel fuel) {
        tooltip.add(Component.translatable("tooltip.pixelgo_minions.fuel.boost",
                        Component.literal("+" + fuel.boostPercent() + "%").withStyle(ChatFormatting.GREEN))
                .withStyle(ChatFormatting.GRAY));

        // Endless fuels show a fixed green label instead of a tick count formatted by MinionFuel.
        Component duration = fuel.infinite()
                ? Component.translatable("gui.pixelgo_minions.fuel_duration_endless")
                          .withStyle(ChatFormatting.GREEN)
                : Component.literal(MinionFuel.formatDuration(fuel.durationTicks()))
                          .withStyle(ChatFormatting.WHITE);
        tooltip.add(Component.translatable("tooltip.pixelgo_minions.fuel.duration", duration)
                .withStyle(ChatFormatting.GRAY));

        // This line is added only for fuels that work in daylight alone.
        if (fuel.daylightOnly()) {
            tooltip.add(Component.translatable("tooltip.pixelgo_minions.fuel.daylight")
                    .withStyle(ChatFormatting.GOLD));
        }
    }

    /**
     * Uses the same priority as appendHoverText: a fuel match wins first, then UPGRADE, and every
     * other kind falls through to the material key.
     */
    private String subtitleKey(MinionFuel fuel) {
        if (fuel != null) {
            return "tooltip.pixelgo_minions.kind.fuel";
        }
        return switch (definition.kind()) {
            case UPGRADE -> "tooltip.pixelgo_minions.kind.upgrade";
            default -> "tooltip.pixelgo_minions.kind.material";
        };
    }
}
