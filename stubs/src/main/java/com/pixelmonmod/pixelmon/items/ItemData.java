// Stand-in for Pixelmon: one entry of the battle bag, an item (with its components) and how many the player has.
package com.pixelmonmod.pixelmon.items;

import net.minecraft.world.item.ItemStack;

public record ItemData(ItemStack stack, int count) {
}
