// Stand-in for NeoForge 21.1: NeoForge's own registries (attachment types), listed in the root registry.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public class NeoForgeRegistries {
    public static final MappedRegistry<AttachmentType<?>> ATTACHMENT_TYPES = new MappedRegistry<>(Keys.ATTACHMENT_TYPES);

    static {
        // The registry joins the root registry as soon as this class first loads, while NeoForge
        // adds its registries during startup.
        Registry.register(BuiltInRegistries.REGISTRY, Keys.ATTACHMENT_TYPES.location(), ATTACHMENT_TYPES);
    }

    public static final class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"));

        private Keys() {
        }
    }
}
