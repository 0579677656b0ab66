// Stand-in for NeoForge 21.1: the built-in capabilities (the item handler of an item stack).
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.items.IItemHandler;

public final class Capabilities {
    public static final class ItemHandler {
        public static final ItemCapability<IItemHandler, Void> ITEM =
                ItemCapability.createVoid(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class);

        private ItemHandler() {
        }
    }

    private Capabilities() {
    }
}
