package com.elletia.pixelgo.minions.compat.jade;

import com.elletia.pixelgo.minions.entity.MinionEntity;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/**
 * Jade integration: the info widget from {@link MinionInfoProvider} on {@link MinionEntity}.
 * Discovered by Jade through the {@link WailaPlugin} annotation.
 */
@WailaPlugin("pixelgo_minions")
public class MinionJadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        // The same INSTANCE is both the data provider here and the client component below, so both
        // registrations must name the same entity class.
        registration.registerEntityDataProvider(MinionInfoProvider.INSTANCE, MinionEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Client-only rendering of the widget for minions.
        registration.registerEntityComponent(MinionInfoProvider.INSTANCE, MinionEntity.class);
    }
}
