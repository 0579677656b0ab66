/*
 * Feeds items held in bags to Pixelmon's battle item scanning through three callbacks. When the
 * stack handed to a callback is not itself a bag, the callback searches the equipped accessory bag
 * before that stack. Scanning a plain stack adds the stack and then adds the equipped bag's
 * contents, at most once per tick and bag section. Each bag goes through
 * PixlPlusBagOrganizer.organize before its slots are read or changed.
 */
package com.elletia.pixelgo.sophisticated;

import com.elletia.pixelgo.pixlplus.PixlPlusBagItem;
import com.elletia.pixelgo.pixlplus.PixlPlusBagOrganizer;
import com.pixelmonmod.pixelmon.api.battles.BagSection;
import com.pixelmonmod.pixelmon.api.battles.BattleItemScanner;
import com.pixelmonmod.pixelmon.items.ItemData;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.slot.SlotEntryReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Registers a {@link BattleItemScanner.InventoryScanner} that exposes the contents of
 * {@link PixlPlusBagItem} bags, whether carried in the inventory or equipped as an
 * accessory, to Pixelmon's battle bag.
 */
public class SophisticatedIntegration {

    // Keyed by "<playerUUID>:<BagSection>", value is the game time of the last equipped-bag scan.
    private static final Map<String, Long> LAST_EQUIPPED_BAG_SCAN = new ConcurrentHashMap<>();

    /**
     * Registration happens in the constructor, so every construction adds another scanner. The
     * scanner accepts any non-empty stack and leaves the bag checks to the callbacks.
     */
    public SophisticatedIntegration() {
        BattleItemScanner.addScanner(new BattleItemScanner.InventoryScanner(
            stack -> !stack.isEmpty(),
            SophisticatedIntegration::scanBackpack,
            SophisticatedIntegration::findItem,
            SophisticatedIntegration::consumeItem
        ));
    }

    private static void scanBackpack(
        ServerPlayer player,
        BagSection section,
        List<ItemStack> inventory,
        ItemStack stack,
        List<ItemData> result
    ) {
        // A plain stack is added as itself first. Every non-empty stack reaches this method, so
        // the equipped bag is scanned here at most once per tick, and stack is replaced by that
        // bag so the code below lists its slots.
        if (!(stack.getItem() instanceof PixlPlusBagItem)) {
            BattleItemScanner.addItem(section, stack, result);

            ItemStack equippedBag = findEquippedBag(player);
            if (equippedBag.isEmpty() || !shouldScanEquippedBag(player, section)) {
                return;
            }

            stack = equippedBag;
        }

        PixlPlusBagOrganizer.organize(stack);
        IItemHandlerModifiable bagItems = getInventory(stack);
        List<ItemStack> bagContents = new ArrayList<>();
        // Slots are copied in order, so each list index matches its bag slot number.
        for (int i = 0; i < bagItems.getSlots(); i++) {
            bagContents.add(bagItems.getStackInSlot(i));
        }
        BattleItemScanner.checkInventory(player, section, bagContents, false, result);
    }

    private static ItemStack findItem(ServerPlayer player, ItemStack stack, ItemStack target) {
        if (!(stack.getItem() instanceof PixlPlusBagItem)) {
            // The equipped bag is searched before the stack itself, so a match in the bag wins
            // even when the plain stack also matches. After that, the stack is tried as a one-slot
            // source whose index is ignored.
            ItemStack foundInBag = findItemInBag(findEquippedBag(player), target);
            if (!foundInBag.isEmpty()) {
                return foundInBag;
            }

            return BattleItemScanner.findItemFromIterable(target, 1, i -> stack);
        }

        return findItemInBag(stack, target);
    }

    private static ItemStack findItemInBag(ItemStack bagItem, ItemStack target) {
        if (bagItem.isEmpty()) {
            return ItemStack.EMPTY;
        }

        PixlPlusBagOrganizer.organize(bagItem);
        IItemHandlerModifiable bagItems = getInventory(bagItem);
        return BattleItemScanner.findItemFromIterable(target, bagItems.getSlots(), bagItems::getStackInSlot);
    }

    private static ItemStack consumeItem(ServerPlayer player, ItemStack stack, ItemStack target) {
        if (!(stack.getItem() instanceof PixlPlusBagItem)) {
            ItemStack consumedFromBag = consumeItemFromBag(findEquippedBag(player), target);
            if (!consumedFromBag.isEmpty()) {
                return consumedFromBag;
            }

            // Both the item and its components must match. On a match one unit is split off: a
            // copy set to count 1 is returned and the original shrinks by one, so 5 potions become
            // 4.
            if (ItemStack.isSameItem(stack, target) && ItemStack.isSameItemSameComponents(stack, target)) {
                ItemStack consumed = stack.copy();
                consumed.setCount(1);
                stack.shrink(1);
                return consumed;
            }

            return ItemStack.EMPTY;
        }

        return consumeItemFromBag(stack, target);
    }

    private static ItemStack consumeItemFromBag(ItemStack bagItem, ItemStack target) {
        if (bagItem.isEmpty()) {
            return ItemStack.EMPTY;
        }

        PixlPlusBagOrganizer.organize(bagItem);
        IItemHandlerModifiable bagItems = getInventory(bagItem);
        for (int slot = 0; slot < bagItems.getSlots(); slot++) {
            ItemStack stack = bagItems.getStackInSlot(slot);
            if (ItemStack.isSameItem(stack, target) && ItemStack.isSameItemSameComponents(stack, target)) {
                // With simulate set to false, the handler really removes one item from the first
                // matching slot and returns it.
                return bagItems.extractItem(slot, 1, false);
            }
        }

        return ItemStack.EMPTY;
    }

    private static IItemHandlerModifiable getInventory(ItemStack itemStack) {
        return PixlPlusBagOrganizer.getInventory(itemStack);
    }

    private static ItemStack findEquippedBag(ServerPlayer player) {
        // This is null when the player has no accessories capability or no equipped stack passes
        // the bag test. Both cases end in ItemStack.EMPTY.
        SlotEntryReference reference = AccessoriesCapability.getOptionally(player)
            .map(handler -> handler.getFirstEquipped(stack -> stack.getItem() instanceof PixlPlusBagItem))
            .orElse(null);

        if (reference != null && reference.stack().getItem() instanceof PixlPlusBagItem) {
            return reference.stack();
        }
        return ItemStack.EMPTY;
    }

    // Lets the equipped bag be scanned at most once per game tick for each player and bag section.
    private static boolean shouldScanEquippedBag(ServerPlayer player, BagSection section) {
        // The key pairs player and section, so each section keeps its own tick. put returns the
        // old tick: at tick 100 a first call sees null or 99 and scans, and a second call in tick
        // 100 sees 100 and skips.
        String key = player.getUUID() + ":" + section.name();
        long gameTime = player.level().getGameTime();
        Long previous = LAST_EQUIPPED_BAG_SCAN.put(key, gameTime);
        return previous == null || previous != gameTime;
    }

    public static void register() {
        // The find and consume callbacks drop the player and pass only the backpack and target.
        // Collection keeps the player and section but drops the inventory list.
        BattleItemScanner.addScanner(
                new BattleItemScanner.InventoryScanner(
                        BackpackInventories::isBackpack,
                        (p, s, inventory, backpack, items) ->
                                BackpackInventories.collectItems(p, s, backpack, items),
                        (p, backpack, toMatch) ->
                                BackpackInventories.findItem(backpack, toMatch),
                        (p, backpack, toMatch) ->
                                BackpackInventories.consumeItem(backpack, toMatch)
                )
        );
    }
}
