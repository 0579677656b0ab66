// Stand-in for NeoForge 21.1 (FML): which mods are loaded. The host fills the set before mods load.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

public class ModList {
    private static ModList instance = new ModList(Set.of());

    private final Set<String> loaded;

    private ModList(Collection<String> loaded) {
        this.loaded = Set.copyOf(loaded);
    }

    public static ModList get() {
        return instance;
    }

    /** Host hook: the ids of every loaded mod. */
    public static void setLoaded(Collection<String> modIds) {
        instance = new ModList(modIds);
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
