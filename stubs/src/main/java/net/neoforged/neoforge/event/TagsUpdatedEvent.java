// Stand-in for NeoForge 21.1: posted after tags were (re)bound to the registries.
package net.neoforged.neoforge.event;

import net.minecraft.core.RegistryAccess;
import net.neoforged.bus.api.Event;

public class TagsUpdatedEvent extends Event {
    /**
     * All arguments are ignored; NeoForge's event exposes the registry access and update cause.
     */
    public TagsUpdatedEvent(RegistryAccess registryAccess, boolean fromClientPacket, boolean isIntegratedServerConnection) {
    }
}
