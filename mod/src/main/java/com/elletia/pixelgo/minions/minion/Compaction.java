package com.elletia.pixelgo.minions.minion;

import com.elletia.pixelgo.minions.recipe.CraftingCosts;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Compaction of minion storage. A {@link Target} names the result item and how many of the input
 * item one result costs; {@link #compact} takes {@code cost} of the input out of storage and adds
 * one result.
 *
 * <p>Two ladders exist:
 *
 * <ul>
 *   <li><b>Block form</b> — 9 or 4 → 1 block ({@link #BLOCK_FORMS}).
 *   <li><b>Enchanted form</b> — {@link #ENCHANTED_RATIO} → 1 enchanted item, looked up through
 *       {@link CraftingCosts#ENCHANTED_OF}.
 * </ul>
 */
public final class Compaction {
    /**
     * Static helpers only; no instances.
     */
    private Compaction() {}

    /** Items needed per enchanted form. */
    public static final int ENCHANTED_RATIO = 160;

    /** One compaction step: produce {@code result} for every {@code cost} of the input item held. */
    public record Target(String result, int cost) {}

    /** Grind product -> block form. */
    private static final Map<String, Target> BLOCK_FORMS = Map.ofEntries(
            Map.entry("minecraft:coal", new Target("minecraft:coal_block", 9)),
            Map.entry("minecraft:diamond", new Target("minecraft:diamond_block", 9)),
            Map.entry("minecraft:emerald", new Target("minecraft:emerald_block", 9)),
            Map.entry("minecraft:redstone", new Target("minecraft:redstone_block", 9)),
            Map.entry("minecraft:lapis_lazuli", new Target("minecraft:lapis_block", 9)),
            Map.entry("minecraft:iron_ingot", new Target("minecraft:iron_block", 9)),
            Map.entry("minecraft:gold_ingot", new Target("minecraft:gold_block", 9)),
            Map.entry("minecraft:copper_ingot", new Target("minecraft:copper_block", 9)),
            Map.entry("minecraft:slime_ball", new Target("minecraft:slime_block", 9)),
            Map.entry("minecraft:wheat", new Target("minecraft:hay_block", 9)),
            Map.entry("minecraft:ice", new Target("minecraft:packed_ice", 9)),
            Map.entry("minecraft:melon_slice", new Target("minecraft:melon", 9)),
            Map.entry("minecraft:red_mushroom", new Target("minecraft:red_mushroom_block", 9)),
            Map.entry("minecraft:brown_mushroom", new Target("minecraft:brown_mushroom_block", 9)),
            Map.entry("minecraft:glowstone_dust", new Target("minecraft:glowstone", 4)),
            Map.entry("minecraft:quartz", new Target("minecraft:quartz_block", 4)),
            Map.entry("minecraft:snowball", new Target("minecraft:snow_block", 4)),
            Map.entry("minecraft:clay_ball", new Target("minecraft:clay", 4)));

    /** Block-form ladder step for {@code itemId}, or {@code null}. */
    @Nullable
    public static Target blockForm(String itemId) {
        return BLOCK_FORMS.get(itemId);
    }

    /**
     * Enchanted-form ladder step for {@code itemId} (160 of it → its enchanted form, via {@link
     * CraftingCosts#ENCHANTED_OF}), or {@code null} if there is no enchanted form.
     */
    @Nullable
    public static Target enchantedForm(String itemId) {
        String out = CraftingCosts.ENCHANTED_OF.get(itemId);
        return out == null ? null : new Target(out, ENCHANTED_RATIO);
    }

    /**
     * Compacts one batch: takes {@code target.cost} of {@code itemId} out of {@code inv} (slots
     * {@code [0, slots)}) and adds one {@code target.result}.
     *
     * @return whether a batch was compacted. If fewer than {@code cost} are held or the result has
     *     no room, nothing is taken.
     */
    public static boolean compact(Container inv, int slots, String itemId, @Nullable Target target) {
        // A cost of zero or less would create results from nothing, so it is refused.
        if (target == null || target.cost() <= 0) return false;
        int have = totalOf(inv, slots, itemId);
        // Checked before the registry lookup so a short supply stays cheap.
        if (have < target.cost()) return false;
        // ResourceLocation.parse throws on a malformed id. An unknown id resolves to air, giving
        // an empty stack that the next line rejects.
        ItemStack out = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(target.result())), 1);
        // Room is checked before anything is taken, so a batch with nowhere to put its result
        // never loses input.
        if (out.isEmpty() || !hasRoomFor(inv, slots, itemId, out, target.cost())) return false;
        int need = target.cost();
        // Takes from the lowest slots first and matches by id only, ignoring components, as
        // totalOf counts. hasRoomFor relies on this same slot order.
        for (int i = 0; i < slots && need > 0; i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty() || !id(s).equals(itemId)) continue;
            int take = Math.min(need, s.getCount());
            s.shrink(take);
            need -= take;
            // A stack shrunk to zero is swapped for EMPTY so later passes and place see the slot
            // as free.
            if (s.isEmpty()) inv.setItem(i, ItemStack.EMPTY);
        }
        // Runs after the removal so a slot the batch emptied can hold the result. hasRoomFor has
        // already guaranteed a spot, so place never drops it.
        place(inv, slots, out);
        inv.setChanged();
        return true;
    }

    /** Total held of {@code itemId} across the first {@code slots} slots (counts, ignoring components). */
    public static int totalOf(Container inv, int slots, String itemId) {
        int total = 0;
        for (int i = 0; i < slots; i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && id(s).equals(itemId)) total += s.getCount();
        }
        return total;
    }

    /** Whether one {@code out} fits, counting the input slots the batch empties. */
    private static boolean hasRoomFor(Container inv, int slots, String inId, ItemStack out, int need) {
        int emptySlots = 0;
        // Walks the input stacks in the order compact takes from them, to tell which ones end up
        // empty. Example: with need 9 and input stacks of 5 then 7, the 5 empties and only 4 come
        // off the 7, so one slot is freed.
        int freedInputs = need;
        for (int i = 0; i < slots; i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) {
                emptySlots++;
                continue;
            }
            // A partial stack of the result is enough on its own, so the walk stops here.
            if (ItemStack.isSameItemSameComponents(s, out) && s.getCount() < s.getMaxStackSize()) return true;
            if (id(s).equals(inId) && freedInputs > 0) {
                if (s.getCount() <= freedInputs) emptySlots++;
                freedInputs -= Math.min(freedInputs, s.getCount());
            }
        }
        return emptySlots > 0;
    }

    /** Add one compacted item: merge into a matching stack, else first empty slot. */
    private static void place(Container inv, int slots, ItemStack out) {
        for (int i = 0; i < slots; i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, out) && s.getCount() < s.getMaxStackSize()) {
                s.grow(1);
                return;
            }
        }
        // Used only when no matching stack has room.
        for (int i = 0; i < slots; i++) {
            if (inv.getItem(i).isEmpty()) {
                inv.setItem(i, out);
                return;
            }
        }
    }

    /** A stack for a target id, or {@link ItemStack#EMPTY} if it doesn't resolve. */
    public static ItemStack stackOf(String itemId) {
        // Unlike compact, a bad id gives EMPTY instead of an exception, because tryParse returns
        // null rather than throwing.
        if (itemId == null || itemId.isEmpty()) return ItemStack.EMPTY;
        ResourceLocation rl = ResourceLocation.tryParse(itemId);
        if (rl == null) return ItemStack.EMPTY;
        ItemStack s = new ItemStack(BuiltInRegistries.ITEM.get(rl));
        return s.isEmpty() ? ItemStack.EMPTY : s;
    }

    /** Registry id of a stack's item, or {@code minecraft:air} for an empty stack. */
    public static String id(ItemStack stack) {
        // Handled separately so an empty stack always reports minecraft:air.
        return stack.getItem() == Items.AIR
                ? "minecraft:air"
                : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }
}
