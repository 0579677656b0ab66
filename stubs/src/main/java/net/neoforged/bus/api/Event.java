// Stand-in for NeoForge 21.1 (bus-api): base of every event; keeps the cancelled flag.
package net.neoforged.bus.api;

public abstract class Event {
    boolean isCanceled;

    protected Event() {
    }
}
