package com.elletia.pixelgo.minions.minion;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * What can power a minion, and the tuning each item grants: {@code durationTicks} of run time per
 * unit, and a {@code boost} fraction applied to the minion.
 */
public record MinionFuel(String itemId, int durationTicks, double boost, boolean daylightOnly) {

    /** {@code durationTicks} sentinel: never drains (solar panel, enchanted lava bucket). */
    public static final int INFINITE = -1;

    /**
     * 20 ticks per second, so MINUTE is 1200 ticks and HOUR is 72000. The longest fuel, 36 hours,
     * is 2,592,000 ticks, well within int.
     */
    private static final int MINUTE = 20 * 60;
    private static final int HOUR = MINUTE * 60;

    /**
     * The list order is kept for iteration through the LinkedHashMap. If two entries share an
     * itemId, the later one wins in BY_ID but both stay in ALL.
     */
    public static final List<MinionFuel> ALL = List.of(
            new MinionFuel("minecraft:coal", 30 * MINUTE, 0.05, false),
            new MinionFuel("minecraft:coal_block", 5 * HOUR, 0.05, false),
            new MinionFuel("pixelgo_minions:enchanted_bread", 12 * HOUR, 0.05, false),
            new MinionFuel("pixelgo_minions:enchanted_coal", 24 * HOUR, 0.10, false),
            new MinionFuel("pixelgo_minions:enchanted_charcoal", 36 * HOUR, 0.20, false),
            // Daylight-only fuel.
            new MinionFuel("pixelgo_minions:solar_panel", INFINITE, 0.25, true),
            new MinionFuel("pixelgo_minions:enchanted_lava_bucket", INFINITE, 0.25, false));

    private static final Map<String, MinionFuel> BY_ID = new LinkedHashMap<>();

    static {
        // Must stay below the ALL and BY_ID declarations. A static block placed above them would
        // see ALL as null.
        for (MinionFuel f : ALL) BY_ID.put(f.itemId(), f);
    }

    /** Never runs out. */
    public boolean infinite() {
        // Only the exact sentinel counts as infinite; any other negative is not.
        return durationTicks == INFINITE;
    }

    /** The boost as a whole percentage, for the UI. */
    public int boostPercent() {
        // Rounding, not casting, keeps a product like 28.999… from showing one percent low.
        return (int) Math.round(boost * 100);
    }

    /**
     * Returns null for an item that is not fuel.
     */
    public static MinionFuel byId(String itemId) {
        return BY_ID.get(itemId);
    }

    /** The fuel an item is, or {@code null}. */
    public static MinionFuel of(ItemStack stack) {
        if (stack.isEmpty() || stack.getItem() == Items.AIR) return null;
        return BY_ID.get(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    public static boolean isFuel(ItemStack stack) {
        return of(stack) != null;
    }

    /** A duration for the UI: {@code 1d 3h}, {@code 12h}, {@code 45m 10s}, {@code 9s}. */
    public static String formatDuration(int ticks) {
        // Negative ticks, including INFINITE, clamp to 0 and show "0s". Example: 36000 ticks is
        // 1800 s, shown as "30m 0s". 3,000,000 ticks is 150000 s, shown as "1d 17h", because
        // minutes are dropped once there are days.
        int t = Math.max(0, ticks) / 20;
        int d = t / 86400;
        int h = (t % 86400) / 3600;
        int m = (t % 3600) / 60;
        if (d > 0) return h > 0 ? d + "d " + h + "h" : d + "d";
        if (h > 0) return m > 0 ? h + "h " + m + "m" : h + "h";
        if (m > 0) return m + "m " + (t % 60) + "s";
        return (t % 60) + "s";
    }
}
