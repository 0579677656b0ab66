package com.elletia.pixelgo.minions.event;

import com.elletia.pixelgo.minions.item.MinionSpawnerItem;
import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;
import com.elletia.pixelgo.minions.recipe.CraftingCosts;
import com.elletia.pixelgo.minions.recipe.PersonalCompactorRecipe;
import com.elletia.pixelgo.minions.recipe.UpgradeItemRecipe;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * No bus is given, so this listens on the game bus, where ItemCraftedEvent is posted.
 */
@EventBusSubscriber(modid = "pixelgo_minions")
public class CraftingCostHandler {

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack result = event.getCrafting();
        // An empty result means nothing was crafted, so nothing is charged.
        if (result.isEmpty()) return;

        Container grid = event.getInventory();
        // The craft itself takes one item per slot, so only the rest of the
        // per-slot cost is removed here, clamped to what the slot holds.
        // perSlot <= 1 means nothing extra is charged.
        for (int i = 0; i < grid.getContainerSize(); i++) {
            ItemStack stack = grid.getItem(i);
            if (stack.isEmpty()) continue;
            int perSlot = costFor(result, stack);
            // Example: perSlot 4 on a slot of 10 removes 3 here, and the craft takes the 4th. On a
            // slot of 2, both items are removed.
            if (perSlot > 1) grid.removeItem(i, Math.min(perSlot - 1, stack.getCount()));
        }
    }

    /** Per-slot input cost for a (result, ingredient) pair, 0/1 = uncosted. */
    private static int costFor(ItemStack result, ItemStack ingredient) {
        // Minions are charged by the tier being crafted rather than by the
        // generic base cost below.
        if (result.getItem() instanceof MinionSpawnerItem spawner) {
            // Returning 0 leaves the centre minion or tool to the craft's own single-item use.
            if (isCentreItem(ingredient)) return 0; // don't charge/strip the centre item
            MinionType type   = MinionTypes.byId(spawner.getMinionType());
            int      newTier  = MinionSpawnerItem.readTier(result); // the tier being crafted
            // A tier outside 1..maxTier returns 0, so the craft takes only its usual single item
            // per slot.
            boolean  inRange  = newTier >= 1 && newTier <= type.maxTier();
            return inRange ? CraftingCosts.perSlotForTier(newTier) : 0; // 0 outside the type's tier range
        }
        // Upgrade items: > 0 only when the result is one of them.
        int upgradeCost = UpgradeItemRecipe.perSlotFor(result, ingredient);
        if (upgradeCost > 0) return upgradeCost;
        // Personal Compactor crafting.
        int compactorCost = PersonalCompactorRecipe.perSlotFor(result, ingredient);
        if (compactorCost > 0) return compactorCost;
        // Anything else: charge the base cost if one is recorded for it.
        String resultId = BuiltInRegistries.ITEM.getKey(result.getItem()).toString();
        // BASE_OF is only tested for membership. The charge is always ENCHANTED_PER_SLOT, whatever
        // base value is stored.
        return CraftingCosts.BASE_OF.containsKey(stripNamespace(resultId)) ? CraftingCosts.ENCHANTED_PER_SLOT : 0;
    }

    /** Any tier of our minion, or a vanilla wooden tool / fishing rod. */
    private static boolean isCentreItem(ItemStack stack) {
        if (stack.getItem() instanceof MinionSpawnerItem) return true;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        // This is a prefix match, so every "minecraft:wooden_" item counts, not only tools.
        return id.startsWith("minecraft:wooden_") || id.equals("minecraft:fishing_rod");
    }

    /**
     * "minecraft:wheat" becomes "wheat". An id with no colon is returned unchanged.
     */
    private static String stripNamespace(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? id : id.substring(colon + 1);
    }
}
