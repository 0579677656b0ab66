// Stand-in for Minecraft 1.21.1 (net.minecraft) + NeoForge conflict contexts: a named key binding that counts
// clicks while its context is active; every mapping is findable by its key, as in the game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final IKeyConflictContext keyConflictContext;
    private final InputConstants.Key key;
    private int clickCount;

    /**
     * The category is ignored in this stub; Minecraft uses it to group the controls screen.
     */
    public KeyMapping(String name, IKeyConflictContext keyConflictContext, InputConstants.Type type, int keyCode, String category) {
        this.keyConflictContext = keyConflictContext;
        this.key = type.getOrCreate(keyCode);
        ALL.put(name, this);
    }

    private static List<KeyMapping> boundTo(InputConstants.Key key) {
        List<KeyMapping> mappings = new ArrayList<>();
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.key == key && mapping.keyConflictContext.isActive()) {
                mappings.add(mapping);
            }
        }
        return mappings;
    }

    public static void click(InputConstants.Key key) {
        boundTo(key).forEach(mapping -> mapping.clickCount++);
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
