package com.elletia.pixelgo.sophisticated;

import com.pixelmonmod.pixelmon.api.battles.BattleItemScanner;

public final class SophisticatedIntegration {
    private SophisticatedIntegration() {
    }

    public static void register() {
        BattleItemScanner.addScanner(
                new BattleItemScanner.InventoryScanner(
                        BackpackInventories::isBackpack,
                        (p, s, inventory, backpack, items) ->
                                BackpackInventories.collectItems(p, s, backpack, items),
                        (p, backpack, toMatch) ->
                                BackpackInventories.findItem(backpack, toMatch),
                        (p, backpack, toMatch) ->
                                BackpackInventories.consumeItem(backpack, toMatch)
                )
        );
    }
}
