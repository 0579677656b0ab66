/*
 * Compares the English text of several items' names and tooltips line by line. It then checks that
 * every item and entity type registered under the game host's mod namespaces has a translation.
 * Empty strings in the expected lists are blank separator lines.
 */
package com.elletia.pixelgo.minions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;

/** J10: names and tooltips read as English. */
class EnglishTextTest {

    @Test
    void namesAndTooltipsReadAsEnglishWithTheirNumbers() {
        Game.start();
        assertEquals(List.of("Coal Minion III", "Mining Minion", "", "Produces: 1 Coal", "Max Storage: 192",
                "Speed: one resource every 26.7s", "Work Area: 5x5", "Upgradable up to tier XII", "", "Uncommon"),
                tooltip(PixelGOMinions.itemForMinion("coal", 3)));
        assertEquals(List.of("Enchanted Cobblestone", "Crafting Material", "", "Used to craft minions, upgrades and enchanted items.",
                "", "Uncommon"), tooltip(stack("enchanted_cobblestone")));
        assertEquals(List.of("Enchanted Charcoal", "Minion Fuel", "", "Minion speed: +20%", "Duration: 1d 12h", "", "Uncommon"),
                tooltip(stack("enchanted_charcoal")));
        assertEquals(List.of("Compactor", "Minion Upgrade", "", "Compacts the minion's storage into block form.", "", "Uncommon"),
                tooltip(stack("compactor")));
        assertEquals(List.of("Personal Compactor 5000",
                "Compacts the items its filters name in your inventory into their enchanted form.", "Filter slots: 3", "",
                "Right-click to set its filters.", "Also works in a Curios slot.", "", "Epic Accessory"),
                tooltip(stack("personal_compactor_5000")));
        // A fresh sickle starts at level 1 with 0% progress toward the next level.
        assertEquals(List.of("Wheat Sickle", "Level 1/50", "98 harvests to the next level (0%)", "", "+4 Wheat Fortune", "",
                "Uncommon Farming Tool"), tooltip(stack("wheat_sickle")));

        // Every item from a namespace the host lists must have a language key, so a missing entry
        // fails with that key as the message.
        for (Item item : BuiltInRegistries.ITEM) {
            String key = item.getDescriptionId();
            if (Game.start().mods.contains(BuiltInRegistries.ITEM.getKey(item).getNamespace())) assertTrue(Language.getInstance().has(key), key);
        }
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (Game.start().mods.contains(BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace())) assertTrue(Language.getInstance().has(type.getDescriptionId()), type.getDescriptionId());
        }
    }

    /**
     * TooltipFlag.NORMAL leaves out the advanced lines, such as the registry id, that would break
     * the exact comparison.
     */
    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, Game.start().player(), TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    /**
     * BuiltInRegistries.ITEM falls back to air for an unknown id, so a wrong path shows up as a
     * tooltip mismatch rather than an exception.
     */
    private static ItemStack stack(String path) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("pixelgo_minions:" + path)));
    }
}
