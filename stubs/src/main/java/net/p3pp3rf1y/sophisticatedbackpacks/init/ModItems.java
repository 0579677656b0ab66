// Stand-in for Sophisticated Backpacks: registers the backpack item (sophisticatedbackpacks:backpack) and its
// item-handler capability; the host calls register() with the items and registerCapabilities on that event.
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

public final class ModItems {
    public static final BackpackItem BACKPACK = new BackpackItem(new Item.Properties().stacksTo(1));

    private ModItems() {
    }

    public static void register() {
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("sophisticatedbackpacks", "backpack"), BACKPACK);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerItem(Capabilities.ItemHandler.ITEM, (stack, context) -> new BackpackItem.Contents(stack), BACKPACK);
    }
}
