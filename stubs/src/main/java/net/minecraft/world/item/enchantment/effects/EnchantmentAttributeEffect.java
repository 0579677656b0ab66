// Stand-in for Minecraft 1.21.1 (net.minecraft): the "minecraft:attributes" enchantment effect, an attribute
// modifier per level whose id carries the slot.
package net.minecraft.world.item.enchantment.effects;

import java.util.Locale;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.LevelBasedValue;

public record EnchantmentAttributeEffect(ResourceLocation id, Holder<Attribute> attribute, LevelBasedValue amount,
                                         AttributeModifier.Operation operation) {
    public AttributeModifier getModifier(int level, EquipmentSlot slot) {
        ResourceLocation slotId = ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                id.getPath() + "/" + slot.name().toLowerCase(Locale.ROOT));
        return new AttributeModifier(slotId, amount.calculate(level), operation);
    }
}
