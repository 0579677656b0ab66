// Stand-in for Pixelmon: collects the battle bag from a player's inventory and finds/consumes items for battle,
// letting registered InventoryScanners look inside the stacks they claim (backpacks and the like). The player
// forms return through the host's mixin hook, as the woven class would.
package com.pixelmonmod.pixelmon.api.battles;

import com.pixelmonmod.pixelmon.items.ItemData;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.pixelgo.host.MixinHooks;

public class BattleItemScanner {
    private static final List<InventoryScanner> SCANNERS = new ArrayList<>();

    public static void addScanner(InventoryScanner scanner) {
        SCANNERS.add(scanner);
    }

    public static List<ItemData> scan(ServerPlayer player, BagSection section) {
        List<ItemData> items = new ArrayList<>();
        checkInventory(player, section, player.getInventory().items, true, items);
        return MixinHooks.atReturn(BattleItemScanner.class, "scan", items, player, section);
    }

    public static void checkInventory(ServerPlayer player, BagSection section, Container inventory, List<ItemData> items) {
        checkInventory(player, section, stacks(inventory), true, items);
    }

    public static void checkInventory(ServerPlayer player, BagSection section, List<ItemStack> inventory,
                                      boolean useScanners, List<ItemData> items) {
        for (ItemStack stack : inventory) {
            boolean scanned = false;
            if (useScanners) {
                for (InventoryScanner scanner : List.copyOf(SCANNERS)) {
                    if (scanner.isInventory().test(stack)) {
                        scanner.scan().scan(player, section, inventory, stack, items);
                        scanned = true;
                    }
                }
            }
            if (!scanned) {
                addItem(section, stack, items);
            }
        }
    }

    public static void addItem(BagSection section, ItemStack stack, List<ItemData> items) {
        if (!section.isItem(stack)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ItemData data = items.get(i);
            if (ItemStack.isSameItemSameComponents(data.stack(), stack)) {
                items.set(i, new ItemData(data.stack(), data.count() + stack.getCount()));
                return;
            }
        }
        items.add(new ItemData(stack.copyWithCount(1), stack.getCount()));
    }

    public static ItemStack findMatchingItem(ItemStack toMatch, ServerPlayer player) {
        ItemStack found = lookUp(toMatch, player, player.getInventory().items, false);
        return MixinHooks.atReturn(BattleItemScanner.class, "findMatchingItem", found, toMatch, player);
    }

    public static ItemStack findMatchingItem(ItemStack toMatch, ServerPlayer player, Container inventory) {
        return lookUp(toMatch, player, stacks(inventory), false);
    }

    public static ItemStack consumeItem(ItemStack toMatch, ServerPlayer player) {
        ItemStack consumed = lookUp(toMatch, player, player.getInventory().items, true);
        if (consumed != null) {
            player.getInventory().setChanged();
        }
        return MixinHooks.atReturn(BattleItemScanner.class, "consumeItem", consumed, toMatch, player);
    }

    public static ItemStack consumeItem(ItemStack toMatch, ServerPlayer player, Container inventory) {
        ItemStack consumed = lookUp(toMatch, player, stacks(inventory), true);
        if (consumed != null) {
            inventory.setChanged();
        }
        return consumed;
    }

    /** The first stack of the given slots that matches, or an empty stack. */
    public static ItemStack findItemFromIterable(ItemStack toMatch, int size, IntFunction<ItemStack> getter) {
        for (int i = 0; i < size; i++) {
            ItemStack stack = getter.apply(i);
            if (!stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, toMatch)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    // Scanners claiming a stack answer for it; an unclaimed stack answers itself. The first non-empty answer wins.
    private static ItemStack lookUp(ItemStack toMatch, ServerPlayer player, List<ItemStack> inventory, boolean consume) {
        for (ItemStack stack : inventory) {
            boolean claimed = false;
            for (InventoryScanner scanner : List.copyOf(SCANNERS)) {
                if (scanner.isInventory().test(stack)) {
                    claimed = true;
                    ItemStack found = (consume ? scanner.consume() : scanner.find()).apply(player, stack, toMatch);
                    if (found != null && !found.isEmpty()) {
                        return found;
                    }
                }
            }
            if (!claimed && !stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, toMatch)) {
                return consume ? stack.split(1) : stack;
            }
        }
        return null;
    }

    private static List<ItemStack> stacks(Container container) {
        return new AbstractList<>() {
            @Override
            public ItemStack get(int index) {
                return container.getItem(index);
            }

            @Override
            public int size() {
                return container.getContainerSize();
            }
        };
    }

    public record InventoryScanner(Predicate<ItemStack> isInventory, ScanFunction scan, StackFunction find,
                                   StackFunction consume) {
    }

    @FunctionalInterface
    public interface ScanFunction {
        void scan(ServerPlayer player, BagSection section, List<ItemStack> inventory, ItemStack stack, List<ItemData> items);
    }

    @FunctionalInterface
    public interface StackFunction {
        ItemStack apply(ServerPlayer player, ItemStack stack, ItemStack toMatch);
    }
}
