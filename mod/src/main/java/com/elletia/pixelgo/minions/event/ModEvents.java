/*
 * Sets up entity attributes on the mod event bus. The minion entity gets its default attribute set
 * when attributes are created, and attribute modification is handed to the fortune registry so it
 * can add its attributes to players.
 */
package com.elletia.pixelgo.minions.event;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.entity.MinionEntity;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

@EventBusSubscriber(modid = "pixelgo_minions", bus = EventBusSubscriber.Bus.MOD)
public class ModEvents {

    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // A living entity type needs its attribute set registered here before any minion can be
        // created.
        event.put(PixelGOMinions.MINION_ENTITY.get(), MinionEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        FortuneAttributes.addToPlayer(event);
    }
}
