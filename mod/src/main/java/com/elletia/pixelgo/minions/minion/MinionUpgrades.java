package com.elletia.pixelgo.minions.minion;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Upgrades live as items in the minion's equipment slots.
 *
 * <ul>
 *   <li>{@value #COMPACTOR} — compacts stored items into their block form.</li>
 *   <li>{@value #SUPER_COMPACTOR} — compacts stored items into their enchanted form; it can be
 *       combined with the plain compactor.</li>
 *   <li>{@value #AUTO_SMELTER} — a produced item is smelted before entering storage.</li>
 * </ul>
 */
public final class MinionUpgrades {

    public static final String COMPACTOR = "pixelgo_minions:compactor";
    public static final String SUPER_COMPACTOR = "pixelgo_minions:super_compactor_3000";
    public static final String AUTO_SMELTER = "pixelgo_minions:auto_smelter";

    public static final int ENCHANTED_RATIO = 160;

    /** Whether any equipment slot holds the given upgrade item. */
    public static boolean has(Container equipment, String upgradeId) {
        for (int i = 0; i < equipment.getContainerSize(); i++) {
            ItemStack stack = equipment.getItem(i);
            // Empty slots are skipped before the id lookup. The first matching slot ends the scan,
            // so a second copy of the same upgrade adds nothing.
            if (!stack.isEmpty() && Compaction.id(stack).equals(upgradeId)) return true;
        }
        return false;
    }

    /** Auto smelter: swap any produced item that has a smelting recipe, keeping its count. */
    public static ItemStack applySmelting(Level level, Container equipment, ItemStack produced) {
        // An empty stack, or equipment without the smelter, comes back as the same instance,
        // unchanged.
        if (produced.isEmpty() || !has(equipment, AUTO_SMELTER)) return produced;
        return level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(produced), level)
                .map(holder -> holder.value().getResultItem(level.registryAccess()))
                .filter(result -> !result.isEmpty())
                .map(result -> new ItemStack(result.getItem(), produced.getCount()))
                .orElse(produced);
    }

    /**
     * Compacts storage slots [0, activeSlots) repeatedly, into enchanted forms (super compactor)
     * and block forms (compactor), until nothing changes or the pass limit is reached.
     */
    public static void compactStorage(Container storage, Container equipment, int activeSlots) {
        boolean superCompactor = has(equipment, SUPER_COMPACTOR);
        boolean compactor = has(equipment, COMPACTOR);
        // With neither compactor fitted there is nothing to do, and storage is never touched.
        if (!superCompactor && !compactor) return;

        boolean changed = true;
        int guard = 0;
        // This runs at most 64 passes, so a chain of compactions that keeps reporting changes
        // still ends.
        while (changed && guard++ < 64) {
            changed = false;
            for (int i = 0; i < activeSlots; i++) {
                String itemId = Compaction.id(storage.getItem(i));
                if (itemId.equals("minecraft:air")) continue;
                // For the same item, the super compactor is tried before the plain compactor.
                if (superCompactor && Compaction.compact(storage, activeSlots, itemId, Compaction.enchantedForm(itemId))) {
                    changed = true;
                    // Compacting rewrites storage slots, so the scan starts again from slot 0
                    // instead of continuing over slots that may have shifted.
                    break;
                }
                if (compactor && Compaction.compact(storage, activeSlots, itemId, Compaction.blockForm(itemId))) {
                    changed = true;
                    break;
                }
            }
        }
    }

    private MinionUpgrades() {
    }
}
