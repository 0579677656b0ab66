/*
 * Rebuilds the FortuneCategories lookup after each tag reload and rejects anvil combinations that
 * would merge a tagged enchantment. For each anvil input, the code collects the keys of tagged
 * enchantments from both its applied and stored enchantment components, then cancels the update
 * when the two sets share a key.
 */
package com.elletia.pixelgo.minions.fortune.handler;

import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

/**
 * Anvil-combining two items that both carry the same enchantment from the
 * {@code not_anvil_combinable} tag (applied or stored) is rejected.
 * {@link FortuneCategories} also rebuilds its lookup whenever tags update.
 */
@EventBusSubscriber(modid = "pixelgo_minions")
public final class FortuneSystemHandler {

    /** Enchantments that refuse anvil combination with the same enchantment. */
    public static final TagKey<Enchantment> NOT_ANVIL_COMBINABLE = TagKey.create(
            Registries.ENCHANTMENT,
            ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "not_anvil_combinable"));

    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        // Rebuilt on every tag update event, so category lookups follow reloaded tag data.
        FortuneCategories.rebuildLookup();
    }

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        // Canceling the anvil update leaves no result for this pair of inputs.
        if (sharesEvolving(event.getLeft(), event.getRight())) {
            event.setCanceled(true);
        }
    }

    private static boolean sharesEvolving(ItemStack left, ItemStack right) {
        Set<ResourceKey<Enchantment>> onLeft = evolvingOn(left);
        // If the left item has no tagged enchantment, the combination is allowed without scanning
        // the right item.
        if (onLeft.isEmpty()) return false;
        for (ResourceKey<Enchantment> key : evolvingOn(right)) {
            // One shared key is enough, e.g. two books that both store the same tagged
            // enchantment.
            if (onLeft.contains(key)) return true;
        }
        return false;
    }

    private static Set<ResourceKey<Enchantment>> evolvingOn(ItemStack stack) {
        // An empty slot contributes no keys.
        if (stack.isEmpty()) return Set.of();
        Set<ResourceKey<Enchantment>> keys = new HashSet<>();
        collectEvolving(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY), keys);
        // Stored enchantments cover enchanted books, so books are matched as well as tools.
        collectEvolving(stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY), keys);
        return keys;
    }

    private static void collectEvolving(
            ItemEnchantments enchantments,
            Set<ResourceKey<Enchantment>> into) {
        for (Holder<Enchantment> holder : enchantments.keySet()) {
            if (holder.is(NOT_ANVIL_COMBINABLE)) {
                // Holders without a registry key are skipped, so they can never cause a match.
                holder.unwrapKey().ifPresent(into::add);
            }
        }
    }

    private FortuneSystemHandler() {}
}
