/*
 * On the client, extends every non-empty item tooltip: for each applied or stored enchantment it
 * asks EnchantmentDescriptions for extra lines by registry id and level, then inserts them right
 * under the tooltip line showing that enchantment's name. When no such line is found the lines are
 * appended at the end of the tooltip.
 */
package com.elletia.pixelgo.minions.fortune.client;

import com.elletia.pixelgo.minions.fortune.enchant.EnchantmentDescriptions;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Appends custom descriptions beneath {@link EnchantmentDescriptions}-covered
 * enchantments in item tooltips. Enchantments without an entry are
 * left untouched.
 */
@EventBusSubscriber(modid = "pixelgo_minions", value = Dist.CLIENT)
public final class EnchantmentTooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.isEmpty()) {
            return;
        }
        // Both components are read so enchanted books, which keep theirs in STORED_ENCHANTMENTS,
        // get descriptions too; getOrDefault with EMPTY turns a missing component into an early
        // return in describe.
        describe(event.getToolTip(), stack, stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        describe(event.getToolTip(), stack, stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY));
    }

    private static void describe(List<Component> tooltip, ItemStack stack, ItemEnchantments enchantments) {
        if (enchantments.isEmpty()) {
            return;
        }
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            int level = entry.getIntValue();
            // Holders without a registry key have no id to look up and are skipped.
            ResourceLocation id = holder.unwrapKey().map(ResourceKey::location).orElse(null);
            if (id == null) {
                continue;
            }
            List<Component> description = EnchantmentDescriptions.describe(id, level, stack);
            if (description.isEmpty()) {
                continue;
            }
            // The anchor is searched in the current tooltip, after earlier insertions, so each
            // enchantment's lines land under its own name even when another block was inserted
            // above it.
            int anchor = indexOfName(tooltip, holder, level);
            if (anchor >= 0) {
                tooltip.addAll(anchor + 1, description);
            } else {
                tooltip.addAll(description);
            }
        }
    }

    /** Index of the tooltip line showing the enchant's display name, or -1. */
    private static int indexOfName(List<Component> tooltip, Holder<Enchantment> holder, int level) {
        // Matches on the rendered text of Enchantment.getFullname, which carries the level, and
        // returns the first exact match; a line with different text or level is not found.
        String name = Enchantment.getFullname(holder, level).getString();
        for (int i = 0; i < tooltip.size(); i++) {
            if (tooltip.get(i).getString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private EnchantmentTooltipHandler() {
    }
}
