package com.elletia.pixelgo.minions.minion;

/** A custom item a minion can produce or use. {@code texture} is a vanilla icon id. */
public record ResourceItem(String id, String texture, String nameEn, String nameFr,
                           SkyBlockRarity rarity, Kind kind) {

    /** What a minion can do with the item: produce it, eat it as fuel, or fit it as an upgrade. */
    public enum Kind { MATERIAL, FUEL, UPGRADE }

    public ResourceItem(String id, String texture, String nameEn, String nameFr) {
        // Rarity comes only from the id prefix, and the kind defaults to MATERIAL. For example,
        // "enchanted_coal" becomes UNCOMMON and "hard_stone" becomes COMMON.
        this(id, texture, nameEn, nameFr, rarityOf(id), Kind.MATERIAL);
    }

    /** Whether the item shows the enchantment glint. */
    public boolean glowing() {
        // The glint depends only on the prefix. "mutant_" and "polished_" items are RARE but do
        // not glow.
        return id.startsWith("enchanted_") || id.startsWith("super_enchanted_")
                || id.startsWith("absolute_");
    }

    /** Best-effort item rarity from its naming tiers (enchanted items are uncommon). */
    private static SkyBlockRarity rarityOf(String id) {
        // These prefixes never overlap with "enchanted_" (for example, "super_enchanted_egg" does
        // not start with it), so the order of the checks does not change the result.
        if (id.startsWith("super_enchanted_") || id.startsWith("absolute_")
                || id.startsWith("mutant_") || id.startsWith("polished_")
                || id.startsWith("concentrated_") || id.startsWith("box_of_")) {
            return SkyBlockRarity.RARE;
        }
        if (id.startsWith("enchanted_")) return SkyBlockRarity.UNCOMMON;
        return SkyBlockRarity.COMMON;
    }
}
