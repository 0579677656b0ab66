// Stand-in for Accessories: names one accessory slot of an entity; reads and writes its stack.
package io.wispforest.accessories.api.slot;

import io.wispforest.accessories.api.AccessoriesCapability;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record SlotReference(LivingEntity entity, String slotName, int slot) {
    public void setStack(ItemStack stack) {
        AccessoriesCapability.get(entity).setStack(slotName, stack);
    }
}
