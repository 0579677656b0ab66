// Stand-in for Minecraft 1.21.1 (net.minecraft): a data-driven enchantment, kept to its description, maximum
// level, supported items tag, slots and "minecraft:attributes" effects (the host builds it from its JSON).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.effects.EnchantmentAttributeEffect;

public class Enchantment {
    public static final Codec<Holder<Enchantment>> CODEC = RegistryFixedCodec.create(Registries.ENCHANTMENT);

    private final Component description;
    private final int maxLevel;
    private final TagKey<Item> supportedItems;
    private final List<EquipmentSlotGroup> slots;
    private final List<EnchantmentAttributeEffect> attributes;

    public Enchantment(Component description, int maxLevel, TagKey<Item> supportedItems, List<EquipmentSlotGroup> slots,
                       List<EnchantmentAttributeEffect> attributes) {
        this.description = description;
        this.maxLevel = maxLevel;
        this.supportedItems = supportedItems;
        this.slots = slots;
        this.attributes = attributes;
    }

    public boolean canEnchant(ItemStack stack) {
        return stack.is(supportedItems);
    }

    public boolean matchingSlot(EquipmentSlot slot) {
        return slots.stream().anyMatch(group -> group.test(slot));
    }

    /** The "minecraft:attributes" effects. */
    public List<EnchantmentAttributeEffect> attributeEffects() {
        return attributes;
    }

    public Component description() {
        return description;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /** The name with its level in roman numerals (omitted for single-level enchantments), as tooltips show it. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        // Always gray here; Minecraft colors enchantments in the curse tag red.
        MutableComponent name = enchantment.value().description().copy().withStyle(ChatFormatting.GRAY);
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(Component.literal(" ")).append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }
}
