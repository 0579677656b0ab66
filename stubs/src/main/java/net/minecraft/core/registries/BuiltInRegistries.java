// Stand-in for Minecraft 1.21.1 (net.minecraft): the built-in registries, all listed in the registry of registries
// (REGISTRY.get(key.location()) finds a registry from its key; the item and block registries default to "air").
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final MappedRegistry<Item> ITEM = register(Registries.ITEM, "air");
    public static final MappedRegistry<Block> BLOCK = register(Registries.BLOCK, "air");
    /**
     * This stub gives no default entry, so get returns null for an unknown id, unlike Minecraft,
     * whose entity type registry falls back to pig.
     */
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = register(Registries.ENTITY_TYPE, null);
    public static final MappedRegistry<MenuType<?>> MENU = register(Registries.MENU, null);
    public static final MappedRegistry<Attribute> ATTRIBUTE = register(Registries.ATTRIBUTE, null);
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = register(Registries.RECIPE_SERIALIZER, null);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = register(Registries.CREATIVE_MODE_TAB, null);
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = register(Registries.DATA_COMPONENT_TYPE, null);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = register(Registries.SOUND_EVENT, null);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> MappedRegistry<T> register(ResourceKey<? extends Registry<T>> key, String defaultId) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, defaultId == null ? null : ResourceLocation.withDefaultNamespace(defaultId));
        REGISTRY.register((ResourceKey) key, registry);
        return registry;
    }

    private BuiltInRegistries() {
    }
}
