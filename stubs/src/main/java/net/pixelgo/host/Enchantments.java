// Stand-in for the game's enchantment definition format: builds an Enchantment from its data-pack JSON.
package net.pixelgo.host;

import com.google.gson.JsonObject;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

final class Enchantments {
    static Enchantment fromJson(JsonObject json) {
        Component description = Component.translatable(json.getAsJsonObject("description").get("translate").getAsString());
        return new Enchantment(description, json.get("max_level").getAsInt());
    }

    private Enchantments() {
    }
}
