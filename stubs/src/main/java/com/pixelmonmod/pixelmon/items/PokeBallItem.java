// Stand-in for Pixelmon: a Poke Ball item.
package com.pixelmonmod.pixelmon.items;

import net.minecraft.world.item.Item;

public class PokeBallItem extends Item {
    public PokeBallItem(Properties properties) {
        super(properties);
    }
}
