package com.elletia.pixelgo.minions.event;

import com.elletia.pixelgo.minions.compat.curios.CuriosCompat;
import com.elletia.pixelgo.minions.item.PersonalCompactorItem;
import com.elletia.pixelgo.minions.minion.Compaction;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "pixelgo_minions")
public final class PersonalCompactorHandler {

    /** Game ticks between compaction sweeps (one second). */
    private static final int INTERVAL = 20;
    /** Cap on the number of sweeps per run, so a recipe loop can't run forever. */
    private static final int MAX_PASSES = 64;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Runs on the server only, so compaction changes the server's inventory rather than a
        // client copy.
        if (player.level().isClientSide) return;
        // Each player sweeps once per 20 of their own ticks. Players whose tickCounts differ sweep
        // on different ticks.
        if (player.tickCount % INTERVAL != 0) return;

        Set<String> watched = watchedItems(player);
        if (watched.isEmpty()) return;

        Inventory inventory = player.getInventory();
        // A compaction can unlock another one, so keep sweeping the watched set
        // until it's stable. Bounded by MAX_PASSES.
        boolean changed = true;
        // guard++ is tested before the pass, so at most 64 passes run. The loop also stops after
        // the first pass that changes nothing.
        for (int guard = 0; changed && guard++ < MAX_PASSES; ) {
            changed = false;
            for (String itemId : watched) {
                // A true return from compact marks the pass as having changed something, which
                // earns another pass.
                if (Compaction.compact(
                    inventory,
                    Inventory.INVENTORY_SIZE,
                    itemId,
                    Compaction.enchantedForm(itemId))) changed = true;
            }
        }
    }

    /** Union of every Personal Compactor's filter list across the 36 main
     *  inventory slots, the off-hand and the Curios slots. */
    private static Set<String> watchedItems(Player player) {
        Inventory inventory = player.getInventory();
        // A LinkedHashSet merges duplicate ids across several compactors. It keeps first-seen
        // order (main slots, off-hand, Curios), so sweep order is stable.
        Set<String> watched = new LinkedHashSet<>();
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            collect(inventory.getItem(i), watched);
        }
        collect(player.getOffhandItem(), watched);
        CuriosCompat.forEachEquipped(player, s -> collect(s, watched));
        return watched;
    }

    private static void collect(ItemStack stack, Set<String> watched) {
        if (!(stack.getItem() instanceof PersonalCompactorItem)) return;
        for (String id : PersonalCompactorItem.readFilters(stack)) {
            // Empty filter entries are skipped, so an unset filter slot watches nothing.
            if (!id.isEmpty()) watched.add(id);
        }
    }

    private PersonalCompactorHandler() {}
}
