/*
 * Holds the classification, sorting and stashing logic for the 256-slot bag, reaching its contents
 * through a new PixlPlusInventory on each call. getSection assigns a PixlPlusBagSection from the
 * item type and Pixelmon bag categories. arrangeStacks places sorted copies first into their
 * section's slot range, then into the MISC range, then into any free slot. Deposits and stashes
 * insert through the inventory into the section and then MISC, then call organize, which reads
 * every stack, rearranges them and writes every slot back.
 */
package com.elletia.pixelgo.pixlplus;

import com.pixelmonmod.pixelmon.api.battles.BagSection;
import com.pixelmonmod.pixelmon.enums.technicalmoves.ITechnicalMove;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public final class PixlPlusBagOrganizer {
    public static final int BAG_SLOT_COUNT = 256;

    private PixlPlusBagOrganizer() {
    }

    /**
     * Each call wraps the stack in a fresh PixlPlusInventory, whose changes are stored straight
     * onto the bag's container component.
     */
    public static IItemHandlerModifiable getInventory(ItemStack stack) {
        return new PixlPlusInventory(stack);
    }

    public static void organize(ItemStack stack) {
        if (!(stack.getItem() instanceof PixlPlusBagItem)) {
            return;
        }

        IItemHandlerModifiable inventory = getInventory(stack);
        // The minimum with BAG_SLOT_COUNT keeps both loops inside the range that arrangeStacks
        // fills.
        int slotCount = Math.min(inventory.getSlots(), BAG_SLOT_COUNT);
        java.util.List<ItemStack> storedStacks = new java.util.ArrayList<>();

        for (int slot = 0; slot < slotCount; slot++) {
            ItemStack storedStack = inventory.getStackInSlot(slot);
            if (!storedStack.isEmpty()) {
                // Copies keep the collected list apart from the handler's own stack objects.
                storedStacks.add(storedStack.copy());
            }
        }

        ItemStack[] organized = arrangeStacks(storedStacks, slotCount);

        // Every slot is written, including empty ones, so gaps left by moved items are cleared.
        // Each setStackInSlot stores the bag again.
        for (int slot = 0; slot < slotCount; slot++) {
            inventory.setStackInSlot(slot, organized[slot]);
        }
    }

    /**
     * Returns a new array of slotCount stacks and sorts storedStacks in place, so the caller's
     * list order changes. Section ranges are clipped to slotCount. For example, with slotCount 100
     * the MISC range 124..256 becomes empty, so MISC items land through the whole-array pass
     * instead.
     */
    public static ItemStack[] arrangeStacks(java.util.List<ItemStack> storedStacks, int slotCount) {
        ItemStack[] organized = new ItemStack[slotCount];
        for (int slot = 0; slot < slotCount; slot++) {
            organized[slot] = ItemStack.EMPTY;
        }

        // Sorting first means each section fills in comparator order from its start slot.
        storedStacks.sort(PixlPlusBagOrganizer::compareStacksForOrganization);
        java.util.List<ItemStack> overflow = new java.util.ArrayList<>();
        for (ItemStack storedStack : storedStacks) {
            PixlPlusBagSection section = getSection(storedStack);
            // The copy leaves the sorted list's stacks unchanged.
            ItemStack remainder = insertIntoSection(storedStack.copy(), organized, section);
            if (!remainder.isEmpty() && section != PixlPlusBagSection.MISC) {
                remainder = insertIntoSection(remainder, organized, PixlPlusBagSection.MISC);
            }
            if (!remainder.isEmpty()) {
                remainder = insertIntoRange(remainder, organized, 0, slotCount);
            }
            if (!remainder.isEmpty()) {
                overflow.add(remainder);
            }
        }

        for (ItemStack remainder : overflow) {
            insertIntoRange(remainder, organized, 0, slotCount);
        }

        return organized;
    }

    /**
     * Moves auto-stashable items from the player's inventory into the bag. It skips hotbar slots
     * below getSelectionSize and the offhand stack, which is matched by identity. A player slot is
     * replaced with the remainder only when the insert changed the count, and one organize runs at
     * the end if anything moved.
     */
    public static void depositApplicableItems(ItemStack bagStack, net.minecraft.world.entity.player.Player player) {
        if (!(bagStack.getItem() instanceof PixlPlusBagItem)) {
            return;
        }

        IItemHandlerModifiable inventory = getInventory(bagStack);
        net.minecraft.world.entity.player.Inventory playerInventory = player.getInventory();
        boolean changed = false;

        for (int slot = 0; slot < playerInventory.getContainerSize(); slot++) {
            ItemStack stack = playerInventory.getItem(slot);
            if (slot < net.minecraft.world.entity.player.Inventory.getSelectionSize() || stack == player.getOffhandItem() || !isAutoStashable(stack)) {
                continue;
            }

            // A copy is inserted, so the player's stack changes only through setItem below.
            ItemStack remainder = insertIntoBackpackSection(inventory, stack.copy(), getSection(stack));
            if (remainder.getCount() != stack.getCount()) {
                playerInventory.setItem(slot, remainder);
                changed = true;
            }
        }

        if (changed) {
            playerInventory.setChanged();
            organize(bagStack);
        }
    }

    /**
     * Returns what did not fit, or the original stack when the bag or item does not qualify.
     * Callers detect a stash by comparing counts, as PixlPlusBagItem does.
     */
    public static ItemStack stashApplicableItem(ItemStack bagStack, ItemStack stack) {
        if (!(bagStack.getItem() instanceof PixlPlusBagItem) || !isAutoStashable(stack)) {
            return stack;
        }

        IItemHandlerModifiable inventory = getInventory(bagStack);
        ItemStack remainder = insertIntoBackpackSection(inventory, stack.copy(), getSection(stack));
        if (remainder.getCount() != stack.getCount()) {
            organize(bagStack);
        }

        return remainder;
    }

    /**
     * Total item count over the first 256 slots, not the number of stacks.
     */
    public static int getStoredItemCount(ItemStack bagStack) {
        if (!(bagStack.getItem() instanceof PixlPlusBagItem)) {
            return 0;
        }

        IItemHandlerModifiable inventory = getInventory(bagStack);
        int count = 0;
        for (int slot = 0; slot < Math.min(inventory.getSlots(), BAG_SLOT_COUNT); slot++) {
            count += inventory.getStackInSlot(slot).getCount();
        }
        return count;
    }

    public static int getUsedSlotCount(ItemStack bagStack) {
        if (!(bagStack.getItem() instanceof PixlPlusBagItem)) {
            return 0;
        }

        IItemHandlerModifiable inventory = getInventory(bagStack);
        int used = 0;
        for (int slot = 0; slot < Math.min(inventory.getSlots(), BAG_SLOT_COUNT); slot++) {
            if (!inventory.getStackInSlot(slot).isEmpty()) {
                used++;
            }
        }
        return used;
    }

    /**
     * The order of checks settles overlaps. A TechnicalMoveItem is always TMHM before any
     * BagSection test, and an item that counts as both HP and BATTLE_ITEMS becomes HEAL. Empty
     * stacks and unmatched items are MISC.
     */
    public static PixlPlusBagSection getSection(ItemStack stack) {
        if (stack.isEmpty()) {
            return PixlPlusBagSection.MISC;
        }
        if (stack.getItem() instanceof com.pixelmonmod.pixelmon.items.TechnicalMoveItem) {
            return PixlPlusBagSection.TMHM;
        }
        if (stack.getItem() instanceof com.pixelmonmod.pixelmon.items.PokeBallItem || BagSection.POKEBALLS.isItem(stack)) {
            return PixlPlusBagSection.POKEBALL;
        }
        if (BagSection.HP.isItem(stack) || BagSection.STATUS_RESTORE.isItem(stack)) {
            return PixlPlusBagSection.HEAL;
        }
        if (BagSection.BATTLE_ITEMS.isItem(stack)) {
            return PixlPlusBagSection.BATTLE;
        }
        return PixlPlusBagSection.MISC;
    }

    /**
     * Gives the same result as isStorableInBag, whose first check repeats the emptiness and bag
     * tests.
     */
    public static boolean isAutoStashable(ItemStack stack) {
        return !stack.isEmpty()
                && !(stack.getItem() instanceof PixlPlusBagItem)
                && isStorableInBag(stack);
    }

    /**
     * Any non-MISC section qualifies, while MISC items must also pass the Pixelmon name filter. A
     * bag is never storable, so a bag cannot go inside a bag.
     */
    public static boolean isStorableInBag(ItemStack stack) {
        if (stack.isEmpty() || stack.getItem() instanceof PixlPlusBagItem) {
            return false;
        }

        PixlPlusBagSection section = getSection(stack);
        return section != PixlPlusBagSection.MISC || isAllowedMiscPixelmonItem(stack);
    }

    /**
     * Keys outside the pixelmon namespace fail first. Next, any excluded class-name fragment
     * rejects the item. Finally, one allowed class or key fragment accepts it. For example, a key
     * pixelmon:x_stone passes through the _stone test unless its class name contains an excluded
     * fragment such as blockitem.
     */
    private static boolean isAllowedMiscPixelmonItem(ItemStack stack) {
        String key = getItemSortKey(stack);
        if (!key.startsWith("pixelmon:")) {
            return false;
        }

        // This is the fully qualified class name, so package segments such as .tools. match as
        // well as the simple name.
        String className = stack.getItem().getClass().getName().toLowerCase();
        if (className.contains("blockitem")
                || className.contains(".tools.")
                || className.contains("armor")
                || className.contains("boat")
                || className.contains("camera")
                || className.contains("chisel")
                || className.contains("editor")
                || className.contains("hammer")
                || className.contains("painting")
                || className.contains("spawnden")
                || className.contains("spawngrotto")
                || className.contains("teleporter")
                || className.contains("uiele")) {
            return false;
        }

        return className.contains("helditems")
                || className.contains("helditem")
                || className.contains("berry")
                || className.contains("evolutionstone")
                || className.contains("fossil")
                || className.contains("abilitycapsule")
                || className.contains("abilitypatch")
                || className.contains("bottlecap")
                || className.contains("candy")
                || className.contains("expall")
                || className.contains("increaseev")
                || className.contains("mint")
                || className.contains("mochi")
                || className.contains("nectar")
                || className.contains("ppup")
                || className.contains("rarecandy")
                || className.contains("sacredash")
                || className.contains("valuable")
                || key.contains("exp_share")
                || key.contains("lucky_egg")
                || key.contains("rare_candy")
                || key.contains("bottle_cap")
                || key.contains("ability_capsule")
                || key.contains("ability_patch")
                || key.contains("_mint")
                || key.contains("_stone")
                || key.contains("fossil")
                || key.contains("candy")
                || key.contains("vitamin")
                || key.contains("feather")
                || key.contains("power_")
                || key.contains("macho_brace");
    }

    /**
     * Sections compare by ordinal, which follows the slot order in the enum. TMHM stacks then
     * compare by move generation, prefix, id and key, falling back to the family order on a tie.
     * All other stacks compare by family rank, family key, then registry key.
     */
    private static int compareStacksForOrganization(ItemStack a, ItemStack b) {
        PixlPlusBagSection aSection = getSection(a);
        PixlPlusBagSection bSection = getSection(b);

        int sectionCompare = Integer.compare(aSection.ordinal(), bSection.ordinal());
        if (sectionCompare != 0) {
            return sectionCompare;
        }

        if (aSection == PixlPlusBagSection.TMHM) {
            int moveCompare = java.util.Comparator
                    .comparingInt(PixlPlusBagOrganizer::getTechnicalMoveGeneration)
                    .thenComparing(PixlPlusBagOrganizer::getTechnicalMovePrefix)
                    .thenComparingInt(PixlPlusBagOrganizer::getTechnicalMoveId)
                    .thenComparing(PixlPlusBagOrganizer::getItemSortKey)
                    .compare(a, b);
            if (moveCompare != 0) {
                return moveCompare;
            }
        }

        return java.util.Comparator
                .comparingInt(PixlPlusBagOrganizer::getItemFamilyRank)
                .thenComparing(PixlPlusBagOrganizer::getItemFamilyKey)
                .thenComparing(PixlPlusBagOrganizer::getItemSortKey)
                .compare(a, b);
    }

    /**
     * The first match wins, so the order of these tests matters. For example, pixelmon:x_stone
     * ends with _stone and gets 50 before the 60 check is reached, while a key ending in ite gets
     * 60. Unmatched items get 1000 and sort after every family.
     */
    private static int getItemFamilyRank(ItemStack stack) {
        String key = getItemSortKey(stack);
        String className = stack.getItem().getClass().getName().toLowerCase();

        if (key.endsWith("_plate")) {
            return 10;
        }
        if (key.contains("incense")) {
            return 20;
        }
        if (key.endsWith("_berry")) {
            return 30;
        }
        if (key.endsWith("_mint")) {
            return 40;
        }
        if (key.endsWith("_stone") || className.contains("evolutionstone")) {
            return 50;
        }
        if (key.contains("mega_stone") || key.endsWith("ite")) {
            return 60;
        }
        if (key.endsWith("_gem")) {
            return 70;
        }
        if (key.endsWith("_memory")) {
            return 80;
        }
        if (key.endsWith("_drive")) {
            return 90;
        }
        if (key.endsWith("_orb")) {
            return 100;
        }
        if (key.contains("fossil")) {
            return 110;
        }
        if (key.contains("candy")) {
            return 120;
        }
        if (key.contains("vitamin") || key.contains("feather") || key.contains("mochi")) {
            return 130;
        }
        if (key.startsWith("pixelmon:power_") || key.contains("macho_brace")) {
            return 140;
        }
        if (className.contains("helditems") || className.contains("helditem")) {
            return 150;
        }

        return 1000;
    }

    /**
     * Takes the path after the namespace. Paths without a listed suffix fall back to their last
     * underscore-separated word. For example, pixelmon:choice_band yields band, so items sharing a
     * last word sit together within one rank.
     */
    private static String getItemFamilyKey(ItemStack stack) {
        String key = getItemSortKey(stack);
        int namespaceSeparator = key.indexOf(':');
        String path = namespaceSeparator >= 0 ? key.substring(namespaceSeparator + 1) : key;

        if (path.endsWith("_plate")) {
            return "plate";
        }
        if (path.contains("incense")) {
            return "incense";
        }
        if (path.endsWith("_berry")) {
            return "berry";
        }
        if (path.endsWith("_mint")) {
            return "mint";
        }
        if (path.endsWith("_stone")) {
            return "stone";
        }
        if (path.endsWith("ite")) {
            return "mega_stone";
        }

        int lastUnderscore = path.lastIndexOf('_');
        return lastUnderscore >= 0 ? path.substring(lastUnderscore + 1) : path;
    }

    private static int getTechnicalMoveGeneration(ItemStack stack) {
        ITechnicalMove move = getTechnicalMove(stack);
        return move == null ? Integer.MAX_VALUE : move.getGeneration();
    }

    private static String getTechnicalMovePrefix(ItemStack stack) {
        ITechnicalMove move = getTechnicalMove(stack);
        return move == null ? "" : move.prefix();
    }

    private static int getTechnicalMoveId(ItemStack stack) {
        ITechnicalMove move = getTechnicalMove(stack);
        return move == null ? Integer.MAX_VALUE : move.getId();
    }

    /**
     * Returns null for anything that is not a TechnicalMoveItem, which the three getters above map
     * to their fallback values.
     */
    private static ITechnicalMove getTechnicalMove(ItemStack stack) {
        if (!(stack.getItem() instanceof com.pixelmonmod.pixelmon.items.TechnicalMoveItem)) {
            return null;
        }
        return com.pixelmonmod.pixelmon.items.TechnicalMoveItem.getMove(stack);
    }

    /**
     * The namespace:path registry key is also the text the name filters match against.
     */
    private static String getItemSortKey(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    /**
     * Unstorable stacks come back unchanged. Otherwise the section's slots are filled first, then
     * MISC, with each end clipped to the handler's slot count. Every insertItem is checked against
     * isItemValid, which admits a stack only to its section or MISC range, or to any slot for a
     * MISC stack.
     */
    private static ItemStack insertIntoBackpackSection(IItemHandlerModifiable inventory, ItemStack stack, PixlPlusBagSection section) {
        if (!isStorableInBag(stack)) {
            return stack;
        }

        ItemStack remainder = insertIntoInventoryRange(inventory, stack, section.startSlot(), Math.min(section.endSlot(), inventory.getSlots()));
        if (!remainder.isEmpty() && section != PixlPlusBagSection.MISC) {
            remainder = insertIntoInventoryRange(inventory, remainder, PixlPlusBagSection.MISC.startSlot(), Math.min(PixlPlusBagSection.MISC.endSlot(), inventory.getSlots()));
        }

        return remainder;
    }

    private static ItemStack insertIntoInventoryRange(IItemHandlerModifiable inventory, ItemStack stack, int start, int end) {
        ItemStack remainder = stack;
        // The loop stops as soon as everything fits. With simulate false each partial insert is
        // committed, and the bag is stored after each change.
        for (int slot = start; slot < end && !remainder.isEmpty(); slot++) {
            remainder = inventory.insertItem(slot, remainder, false);
        }
        return remainder;
    }

    private static ItemStack insertIntoSection(ItemStack stack, ItemStack[] organized, PixlPlusBagSection section) {
        return insertIntoRange(stack, organized, section.startSlot(), Math.min(section.endSlot(), organized.length));
    }

    /**
     * Works in two passes. The first tops up matching non-full stacks to their max size, and the
     * second fills empty slots with up to a full stack each. For example, 70 items of a 64-stack
     * with one slot at 60 moves 4 in the first pass, then places 64 and 2 in two empty slots.
     */
    private static ItemStack insertIntoRange(ItemStack stack, ItemStack[] organized, int start, int end) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // The copy keeps the caller's stack from being shrunk. The grow calls change only the
        // array entries, which are themselves copies.
        ItemStack remainder = stack.copy();
        for (int slot = start; slot < end && !remainder.isEmpty(); slot++) {
            ItemStack existing = organized[slot];
            if (existing.isEmpty() || !ItemStack.isSameItemSameComponents(existing, remainder) || existing.getCount() >= existing.getMaxStackSize()) {
                continue;
            }

            int moved = Math.min(remainder.getCount(), existing.getMaxStackSize() - existing.getCount());
            existing.grow(moved);
            remainder.shrink(moved);
        }

        for (int slot = start; slot < end && !remainder.isEmpty(); slot++) {
            if (!organized[slot].isEmpty()) {
                continue;
            }

            int moved = Math.min(remainder.getCount(), remainder.getMaxStackSize());
            ItemStack placed = remainder.copy();
            placed.setCount(moved);
            organized[slot] = placed;
            remainder.shrink(moved);
        }

        return remainder;
    }
}
