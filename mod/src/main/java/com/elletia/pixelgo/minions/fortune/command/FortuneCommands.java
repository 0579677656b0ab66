/*
 * Calls FortuneCommand.register with the dispatcher carried by each RegisterCommandsEvent, adding
 * the fortune command tree whenever commands are registered.
 */
package com.elletia.pixelgo.minions.fortune.command;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Registers the fortune commands when the server asks for commands.
 */
@EventBusSubscriber(modid = "pixelgo_minions")
public final class FortuneCommands {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        FortuneCommand.register(event.getDispatcher());
    }

    private FortuneCommands() {
    }
}
