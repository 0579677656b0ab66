// Stand-in for NeoForge 21.1 (FML): common setup, posted on each mod bus.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
