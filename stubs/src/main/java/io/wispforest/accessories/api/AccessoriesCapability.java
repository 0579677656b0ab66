// Stand-in for Accessories: a player's accessory slots and what is equipped in them. An item goes into a slot
// only when the item tag accessories:<slot> holds it (so the data packs decide); on death equipped stacks drop.
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.slot.SlotEntryReference;
import io.wispforest.accessories.api.slot.SlotReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public final class AccessoriesCapability {
    private static final List<String> SLOTS = List.of("anklet", "back", "belt", "cape", "charm", "face", "hand", "hat",
            "necklace", "ring", "shoes", "wrist");
    private static final Map<LivingEntity, AccessoriesCapability> BY_ENTITY = new WeakHashMap<>();

    private final LivingEntity entity;
    private final Map<String, ItemStack> equipped = new LinkedHashMap<>();

    private AccessoriesCapability(LivingEntity entity) {
        this.entity = entity;
    }

    /** Players have accessory slots; other entities have none (null). */
    @Nullable
    public static synchronized AccessoriesCapability get(LivingEntity entity) {
        return entity instanceof Player ? BY_ENTITY.computeIfAbsent(entity, AccessoriesCapability::new) : null;
    }

    public static Optional<AccessoriesCapability> getOptionally(LivingEntity entity) {
        return Optional.ofNullable(get(entity));
    }

    @Nullable
    public SlotEntryReference getFirstEquipped(Predicate<ItemStack> predicate) {
        for (String slot : SLOTS) {
            ItemStack stack = getStack(slot);
            if (!stack.isEmpty() && predicate.test(stack)) {
                return new SlotEntryReference(new SlotReference(entity, slot, 0), stack);
            }
        }
        return null;
    }

    public boolean isEquipped(Predicate<ItemStack> predicate) {
        return getFirstEquipped(predicate) != null;
    }

    /** Moves one of the stack into the first empty slot that accepts it; null when none does. */
    @Nullable
    public SlotReference attemptToEquipAccessory(ItemStack stack) {
        for (String slot : SLOTS) {
            if (!stack.isEmpty() && getStack(slot).isEmpty()
                    && stack.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("accessories", slot)))) {
                setStack(slot, stack.split(1));
                return new SlotReference(entity, slot, 0);
            }
        }
        return null;
    }

    private ItemStack getStack(String slot) {
        return equipped.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setStack(String slot, ItemStack stack) {
        equipped.put(slot, stack);
    }

    /** Host hook: as Accessories does when an entity dies, its equipped stacks join the death drops. */
    public static void dropOnDeath(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        getOptionally(entity).ifPresent(capability -> capability.equipped.replaceAll((slot, stack) -> {
            if (!stack.isEmpty()) {
                event.getDrops().add(new ItemEntity(entity.level(), entity.getX(), entity.getY(), entity.getZ(), stack));
            }
            return ItemStack.EMPTY;
        }));
    }
}
