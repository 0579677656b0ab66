// Stand-in for NeoForge 21.1 (FML): marks the events that are posted on a mod's own event bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
