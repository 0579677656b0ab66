// Stand-in for NeoForge 21.1 (FML): client setup, posted on each mod bus on the client.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
