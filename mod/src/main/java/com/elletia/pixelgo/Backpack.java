/*
 * Mod entry point that creates the deferred item register holding the bag item. Its constructor
 * attaches the item and menu registers to the mod event bus, adds the network payload listener,
 * and runs the backpack and Curios integration setup.
 */
package com.elletia.pixelgo;

import com.elletia.pixelgo.curios.CuriosIntegration;
import com.elletia.pixelgo.pixlplus.PixlPlusBagItem;
import com.elletia.pixelgo.pixlplus.PixlPlusMenus;
import com.elletia.pixelgo.pixlplus.network.PixlPlusNetwork;
import com.elletia.pixelgo.sophisticated.ModIntegration;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(Backpack.MODID)
public class Backpack {

    public static final String MODID = "pixlplus";

    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    /**
     * The holder resolves to the bag item only after ITEMS is registered on the mod bus in the
     * constructor.
     */
    public static final DeferredHolder<Item, PixlPlusBagItem> BAG = ITEMS.register("bag", PixlPlusBagItem::new);

    public Backpack(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        PixlPlusMenus.MENUS.register(modEventBus);
        modEventBus.addListener(PixlPlusNetwork::registerPayloads);
        ModIntegration.registerBackpackIntegrations();
        CuriosIntegration.setup();
    }
}
