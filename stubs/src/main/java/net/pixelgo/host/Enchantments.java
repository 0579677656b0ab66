// Stand-in for the game's enchantment definition format: builds an Enchantment from its data-pack JSON
// ("description", "max_level", "supported_items" as a tag, "slots", the "minecraft:attributes" effects).
package net.pixelgo.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentAttributeEffect;

final class Enchantments {
    static Enchantment fromJson(JsonObject json) {
        Component description = Component.translatable(json.getAsJsonObject("description").get("translate").getAsString());
        List<EquipmentSlotGroup> slots = new ArrayList<>();
        json.getAsJsonArray("slots").forEach(slot -> slots.add(EquipmentSlotGroup.valueOf(upper(slot))));
        List<EnchantmentAttributeEffect> attributes = new ArrayList<>();
        JsonObject effects = json.has("effects") ? json.getAsJsonObject("effects") : new JsonObject();
        JsonArray attributeEffects = effects.has("minecraft:attributes") ? effects.getAsJsonArray("minecraft:attributes") : new JsonArray();
        for (JsonElement element : attributeEffects) {
            JsonObject effect = element.getAsJsonObject();
            JsonObject amount = effect.getAsJsonObject("amount");
            // amount must be the linear object with base and per_level_above_first; the game also
            // accepts a plain number and other level-based forms.
            attributes.add(new EnchantmentAttributeEffect(ResourceLocation.parse(effect.get("id").getAsString()),
                    BuiltInRegistries.ATTRIBUTE.getHolder(ResourceKey.create(Registries.ATTRIBUTE,
                            ResourceLocation.parse(effect.get("attribute").getAsString()))).orElseThrow(),
                    LevelBasedValue.perLevel(amount.get("base").getAsFloat(), amount.get("per_level_above_first").getAsFloat()),
                    AttributeModifier.Operation.valueOf(upper(effect.get("operation")))));
        }
        // supported_items must be a '#' tag; the game also takes a single item id or a list.
        TagKey<Item> items = TagKey.create(Registries.ITEM,
                ResourceLocation.parse(json.get("supported_items").getAsString().substring(1)));
        // Weight, costs and exclusive_set are not read.
        return new Enchantment(description, json.get("max_level").getAsInt(), items, slots, attributes);
    }

    private static String upper(JsonElement value) {
        return value.getAsString().toUpperCase(Locale.ROOT);
    }

    private Enchantments() {
    }
}
