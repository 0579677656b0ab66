// Stand-in for NeoForge 21.1: a capability that item stacks may expose, with the providers registered per item.
package net.neoforged.neoforge.capabilities;

import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> {
    private final ResourceLocation name;
    private final Map<Item, ICapabilityProvider<ItemStack, C, T>> providers = new IdentityHashMap<>();

    private ItemCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        // Ignores the type class and never reuses an instance, while NeoForge keeps one per name.
        return new ItemCapability<>(name);
    }


    void addProvider(Item item, ICapabilityProvider<ItemStack, C, T> provider) {
        if (providers.putIfAbsent(item, provider) != null) {
            throw new IllegalArgumentException("Duplicate provider of " + name + " for item " + item);
        }
    }

    /** What {@code ItemStack.getCapability} returns: the item's provider's answer, or null. */
    @Nullable
    public T getCapability(ItemStack stack, C context) {
        ICapabilityProvider<ItemStack, C, T> provider = providers.get(stack.getItem());
        return provider == null ? null : provider.getCapability(stack, context);
    }
}
