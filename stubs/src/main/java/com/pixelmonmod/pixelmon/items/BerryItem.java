// Stand-in for Pixelmon: a berry, a held item.
package com.pixelmonmod.pixelmon.items;

public class BerryItem extends HeldItem {
    public BerryItem(Properties properties) {
        super(properties);
    }
}
