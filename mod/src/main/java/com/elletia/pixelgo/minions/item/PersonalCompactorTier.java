package com.elletia.pixelgo.minions.item;

import com.elletia.pixelgo.minions.minion.SkyBlockRarity;

import java.util.List;

public enum PersonalCompactorTier {

    T4000("personal_compactor_4000", 1, 1, SkyBlockRarity.RARE,
            "pixelgo_minions:super_compactor_3000", "pixelgo_minions:enchanted_redstone_dust", 4),
    T5000("personal_compactor_5000", 3, 3, SkyBlockRarity.EPIC,
            "pixelgo_minions:personal_compactor_4000", "pixelgo_minions:enchanted_redstone_dust", 12),
    T6000("personal_compactor_6000", 7, 7, SkyBlockRarity.EPIC,
            "pixelgo_minions:personal_compactor_5000", "pixelgo_minions:enchanted_redstone_block", 1),
    /**
     * T7000 lays its 12 slots out in 6 columns, giving two rows, while the other tiers fit in one
     * row.
     */
    T7000("personal_compactor_7000", 12, 6, SkyBlockRarity.LEGENDARY,
            "pixelgo_minions:personal_compactor_6000", "pixelgo_minions:enchanted_redstone_block", 3);

    /** The number of material slots counted by {@link #totalMaterial()}. */
    public static final int MATERIAL_SLOTS = 7;

    /**
     * Indexes in ALL match ordinals, which byOrdinal relies on.
     */
    public static final List<PersonalCompactorTier> ALL = List.of(values());

    private final String id;
    private final int slots;
    private final int columns;
    private final SkyBlockRarity rarity;
    private final String base;
    private final String material;
    private final int perSlot;

    PersonalCompactorTier(String id, int slots, int columns, SkyBlockRarity rarity, String base,
                          String material, int perSlot) {
        this.id = id;
        this.slots = slots;
        this.columns = columns;
        this.rarity = rarity;
        this.base = base;
        this.material = material;
        this.perSlot = perSlot;
    }

    public String id() {
        return id;
    }

    public String itemId() {
        return "pixelgo_minions:" + id;
    }

    public int slots() {
        return slots;
    }

    public SkyBlockRarity rarity() {
        return rarity;
    }

    /** The item id this tier is upgraded from. */
    public String base() {
        return base;
    }

    /** The item id of the material the upgrade takes. */
    public String material() {
        return material;
    }

    /** How much of {@link #material} each material slot takes. */
    public int perSlot() {
        return perSlot;
    }

    public int totalMaterial() {
        // For example, T5000 takes 12 × 7 = 84 enchanted redstone dust.
        return perSlot * MATERIAL_SLOTS;
    }

    public int columns() {
        return columns;
    }

    public int rows() {
        // This rounds up: 7 slots in 7 columns give 1 row, and 12 slots in 6 columns give 2.
        return (slots + columns - 1) / columns;
    }

    /** The slot area is centred in a 176-pixel-wide panel; each slot is 18 pixels, its item starting at +1. */
    private int startX() {
        // With 7 columns this is (176 - 126) / 2 = 25, so slotX(0) is 26.
        return (176 - columns * 18) / 2;
    }

    public int slotX(int slot) {
        return startX() + (slot % columns) * 18 + 1;
    }

    public int slotY(int slot) {
        return 18 + (slot / columns) * 18;
    }

    /** The panel height that fits this tier's rows of slots. */
    public int menuHeight() {
        // One row gives a height of 132, and two rows give 150.
        return 114 + rows() * 18;
    }

    public static PersonalCompactorTier byOrdinal(int ordinal) {
        // Any out-of-range ordinal falls back to T4000 instead of throwing.
        return ordinal >= 0 && ordinal < ALL.size() ? ALL.get(ordinal) : T4000;
    }
}
