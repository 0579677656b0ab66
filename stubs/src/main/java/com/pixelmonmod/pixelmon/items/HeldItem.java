// Stand-in for Pixelmon: an item a Pokemon can hold.
package com.pixelmonmod.pixelmon.items;

import net.minecraft.world.item.Item;

public class HeldItem extends Item {
    public HeldItem(Properties properties) {
        super(properties);
    }
}
