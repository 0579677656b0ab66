/*
 * Client-only mod-bus hooks that register the minion model layer, attach MinionRenderer to the
 * minion entity type and bind both menu types to their screens; the EventBusSubscriber annotation
 * registers these static methods, so nothing calls them directly.
 */
package com.elletia.pixelgo.minions.client;

import com.elletia.pixelgo.minions.PixelGOMinions;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = PixelGOMinions.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MinionClientEvents {
    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(MinionModel.LAYER_LOCATION, MinionModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Renderer registration happens after registries are filled, so get() resolves the
        // deferred entity type here.
        event.registerEntityRenderer(PixelGOMinions.MINION_ENTITY.get(), MinionRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(PixelGOMinions.MINION_MENU.get(), MinionScreen::new);
        event.register(PixelGOMinions.PERSONAL_COMPACTOR_MENU.get(), PersonalCompactorScreen::new);
    }
}
