// Stand-in for Minecraft 1.21.1 (net.minecraft): the current language's key -> text map (the host injects it
// from the lang JSON files); a missing key reads as the key itself.
package net.minecraft.locale;

import java.util.Map;

public class Language {
    /**
     * Empty until inject, unlike Minecraft, which preloads en_us.
     */
    private static volatile Language instance = new Language(Map.of());

    private final Map<String, String> entries;

    public Language(Map<String, String> entries) {
        this.entries = Map.copyOf(entries);
    }

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }
}
