// Stand-in host content: the items of the other mods this host stands in for (Pixelmon, Sophisticated
// Backpacks), registered before the mods' registries fill, their capabilities, and Accessories' death drops.
package net.pixelgo.host;

import com.pixelmonmod.pixelmon.init.registry.ItemRegistration;
import io.wispforest.accessories.api.AccessoriesCapability;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;

final class HostContent {
    static void register() {
        Items.AIR.getClass();
        ItemRegistration.register();
        ModItems.register();
        NeoForge.EVENT_BUS.addListener(LivingDropsEvent.class, AccessoriesCapability::dropOnDeath);
    }

    static void registerCapabilities(RegisterCapabilitiesEvent event) {
        ModItems.registerCapabilities(event);
    }

    private HostContent() {
    }
}
