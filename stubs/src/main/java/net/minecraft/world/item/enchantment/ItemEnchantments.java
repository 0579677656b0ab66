// Stand-in for Minecraft 1.21.1 (net.minecraft): the enchantments component (enchantment holder -> level).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(), true);
    /** The simple form: {"namespace:enchantment": level}. */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(Enchantment.CODEC, Codec.INT).xmap(
            levels -> new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(levels), true),
            enchantments -> enchantments.enchantments);

    final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;
    final boolean showInTooltip;

    /**
     * Levels are not checked here; Minecraft's constructor throws on a level below 0 or above 255.
     */
    ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments, boolean showInTooltip) {
        this.enchantments = enchantments;
        this.showInTooltip = showInTooltip;
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return enchantments.getInt(enchantment);
    }

    public Set<Holder<Enchantment>> keySet() {
        return java.util.Collections.unmodifiableSet(enchantments.keySet());
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return java.util.Collections.unmodifiableSet(enchantments.object2IntEntrySet());
    }

    public int size() {
        return enchantments.size();
    }

    public boolean isEmpty() {
        return enchantments.isEmpty();
    }

    /** One tooltip line per enchantment: its full name with the level. */
    public void addToTooltip(Consumer<Component> tooltip) {
        if (!showInTooltip) return;
        // Insertion order here; Minecraft lists enchantments in the tooltip-order tag's order
        // first, then the rest.
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.object2IntEntrySet()) {
            tooltip.accept(Enchantment.getFullname(entry.getKey(), entry.getIntValue()));
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemEnchantments that && showInTooltip == that.showInTooltip
                && enchantments.equals(that.enchantments);
    }

    @Override
    public int hashCode() {
        return enchantments.hashCode() * 31 + (showInTooltip ? 1 : 0);
    }

    public static class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;
        private final boolean showInTooltip;

        public Mutable(ItemEnchantments enchantments) {
            this.enchantments = new Object2IntLinkedOpenHashMap<>(enchantments.enchantments);
            this.showInTooltip = enchantments.showInTooltip;
        }

        public int getLevel(Holder<Enchantment> enchantment) {
            return enchantments.getInt(enchantment);
        }

        /** Sets a level; a level of zero or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) {
                enchantments.removeInt(enchantment);
            } else {
                enchantments.put(enchantment, Math.min(level, 255));
            }
        }

        public void removeIf(Predicate<Holder<Enchantment>> predicate) {
            enchantments.keySet().removeIf(predicate);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(enchantments), showInTooltip);
        }
    }
}
