// Stand-in for Minecraft 1.21.1 (net.minecraft): keys of the vanilla enchantments the project names.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    /**
     * Only these two of Minecraft's enchantment keys exist here.
     */
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");

    private static ResourceKey<Enchantment> key(String id) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(id));
    }

    private Enchantments() {
    }
}
