// Stand-in for Pixelmon: an item used from the battle bag in battle (X Attack and the like).
package com.pixelmonmod.pixelmon.items;

import net.minecraft.world.item.Item;

public class BattleItem extends Item {
    public BattleItem(Properties properties) {
        super(properties);
    }
}
