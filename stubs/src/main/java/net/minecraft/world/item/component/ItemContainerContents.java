// Stand-in for Minecraft 1.21.1 (net.minecraft): the container component, an immutable list of stacks.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    /** A list of {slot, item} for the non-empty stacks. */
    public static final Codec<ItemContainerContents> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(ItemContainerContents input, DynamicOps<T> ops, T prefix) {
            List<T> entries = new ArrayList<>();
            for (int i = 0; i < input.items.size(); i++) {
                ItemStack stack = input.items.get(i);
                if (stack.isEmpty()) continue;
                DataResult<T> item = ItemStack.CODEC.encodeStart(ops, stack);
                if (item.isError()) return item;
                entries.add(ops.createMap(Map.of("slot", ops.createInt(i), "item", item.getOrThrow())));
            }
            return DataResult.success(ops.createList(entries.stream()));
        }

        @Override
        public <T> DataResult<ItemContainerContents> parse(DynamicOps<T> ops, T input) {
            return ops.getStream(input).flatMap(entries -> {
                List<ItemStack> items = new ArrayList<>();
                // The number of entries is not limited here, while the game's codec rejects a list
                // of more than 256 entries; a repeated slot keeps the later entry in both.
                for (T entry : (Iterable<T>) entries::iterator) {
                    Map<String, T> fields = ops.getMap(entry).result().orElse(Map.of());
                    int slot = fields.containsKey("slot") ? ops.getNumberValue(fields.get("slot")).result().map(Number::intValue).orElse(-1) : -1;
                    DataResult<ItemStack> item = fields.containsKey("item")
                            ? ItemStack.CODEC.parse(ops, fields.get("item")) : DataResult.error(() -> "Missing item");
                    if (slot < 0 || slot >= 256 || item.isError()) return DataResult.error(() -> "Bad container entry: " + entry);
                    while (items.size() <= slot) items.add(ItemStack.EMPTY);
                    items.set(slot, item.getOrThrow());
                }
                return DataResult.success(fromItems(items));
            });
        }
    };

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    /** Copies the stacks, dropping trailing empty ones as the game does. */
    public static ItemContainerContents fromItems(List<ItemStack> items) {
        int last = items.size() - 1;
        while (last >= 0 && items.get(last).isEmpty()) last--;
        if (last < 0) return EMPTY;
        List<ItemStack> copies = new ArrayList<>(last + 1);
        for (int i = 0; i <= last; i++) copies.add(items.get(i).copy());
        return new ItemContainerContents(List.copyOf(copies));
    }

    /** Copies the stacks into the list, slot by slot (the rest of the list is emptied). */
    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
        }
    }

    public Iterable<ItemStack> nonEmptyItemsCopy() {
        List<ItemStack> copies = new ArrayList<>();
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) copies.add(stack.copy());
        }
        return copies;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemContainerContents contents) || contents.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) {
            if (!ItemStack.matches(items.get(i), contents.items.get(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes each stack's item and count but leaves out its components, unlike the game, which
        // hashes each stack's components as well; equal contents still hash equally.
        for (ItemStack stack : items) hash = hash * 31 + (stack.isEmpty() ? 0 : stack.getItem().hashCode() * 31 + stack.getCount());
        return hash;
    }
}
