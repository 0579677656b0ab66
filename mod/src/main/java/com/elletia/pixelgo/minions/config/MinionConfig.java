package com.elletia.pixelgo.minions.config;

import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Minion config: general rules, fuel, offline progress, work area and per-minion timings.
 *
 * <p>Each minion's cooldown is set by two numbers, its speed at the first tier and at the last one.
 * The tiers in between are spread evenly across that range.
 *
 * <p>Until the spec is loaded, every accessor falls back to the built-in defaults.
 */
public final class MinionConfig {

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.DoubleValue SPEED_MULTIPLIER;
    public static final ModConfigSpec.IntValue ACTIONS_PER_RESOURCE;

    public static final ModConfigSpec.BooleanValue FUEL_ENABLED;

    public static final ModConfigSpec.BooleanValue OFFLINE_ENABLED;
    public static final ModConfigSpec.BooleanValue OFFLINE_USE_REAL_TIME;
    public static final ModConfigSpec.DoubleValue OFFLINE_MAX_HOURS;

    public static final ModConfigSpec.BooleanValue AREA_ENABLED;
    public static final ModConfigSpec.IntValue AREA_RADIUS;
    public static final ModConfigSpec.BooleanValue AREA_PLACES_BLOCKS;

    /** Seconds per action at tier I and at the highest tier, per minion id, defaulting to the minion's own values. */
    private static final Map<String, ModConfigSpec.DoubleValue> TIER_ONE = new LinkedHashMap<>();

    private static final Map<String, ModConfigSpec.DoubleValue> TIER_MAX = new LinkedHashMap<>();

    /** Items one harvest yields, as a range per minion id that is rolled once per harvest. */
    private static final Map<String, ModConfigSpec.IntValue> YIELD_MIN = new LinkedHashMap<>();

    private static final Map<String, ModConfigSpec.IntValue> YIELD_MAX = new LinkedHashMap<>();

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("General minion behaviour.").push("general");
        SPEED_MULTIPLIER =
                builder.comment("Multiplies every cooldown below. 0.5 makes all minions twice as fast, 2.0 twice as slow.")
                        .defineInRange("speedMultiplier", 1.0, 0.01, 100.0);
        ACTIONS_PER_RESOURCE =
                builder.comment("Actions needed for one resource. Hypixel minions place a block, then harvest it: 2 actions.")
                        .defineInRange("actionsPerResource", 2, 1, 10);
        builder.pop();

        builder.comment("Fuel placed in the minion's fuel slot.").push("fuel");
        FUEL_ENABLED = builder.comment("When false the fuel slot rejects everything and no speed boost is applied.")
                .define("enabled", true);
        builder.pop();

        builder.comment("Production while the chunk is unloaded or the world is closed.").push("offline");
        OFFLINE_ENABLED = builder.comment("Minions catch up on the time they missed the next time their chunk loads.")
                .define("enabled", true);
        OFFLINE_USE_REAL_TIME = builder.comment(
                        "Also count time the world was not running at all, from the system clock.",
                        "With this off, only ticks the server actually ran are caught up.")
                .define("useRealTime", true);
        OFFLINE_MAX_HOURS = builder.comment("Longest stretch a single minion may catch up on, in hours.")
                .defineInRange("maxHours", 24.0, 0.0, 720.0);
        builder.pop();

        builder.comment("The area the minion generates and harvests its resources in.").push("workArea");
        AREA_ENABLED = builder.comment("Require free working space around the minion. With this off it produces anywhere.")
                .define("enabled", true);
        AREA_RADIUS = builder.comment("Radius in blocks around the minion. 2 is the 5x5 area of Hypixel SkyBlock.")
                .defineInRange("radius", 2, 1, 8);
        AREA_PLACES_BLOCKS = builder.comment(
                        "Mining and foraging minions place their resource block, then mine it back.",
                        "Turn this off to keep the area untouched; the minion still needs the space.")
                .define("placeBlocks", true);
        builder.pop();

        builder.comment(
                        "Seconds between two actions, and how much one harvest is worth, per minion.",
                        "A resource comes out every 'actionsPerResource' actions, so the time between",
                        "two harvests is this value times that number.",
                        "secondsAtTier1 applies at tier I, secondsAtMaxTier at the minion's highest tier,",
                        "and the tiers in between are spread evenly across the two.",
                        "itemsPerHarvestMin/Max are how many of the minion's own resource one harvest",
                        "yields: a redstone minion pulls 3 to 6 out of the ore, a diamond minion 1.",
                        "Side drops always come one at a time.")
                .push("cooldowns");
        for (MinionType type : MinionTypes.ALL) {
            // Each minion gets its own section, named by its id. If an id repeats, the later entry
            // replaces the earlier one in the maps.
            builder.push(type.id());
            TIER_ONE.put(
                    type.id(),
                    builder.defineInRange("secondsAtTier1", type.cooldownFirst(), 0.05, 86400.0));
            TIER_MAX.put(
                    type.id(),
                    builder.defineInRange("secondsAtMaxTier", type.cooldownLast(), 0.05, 86400.0));
            YIELD_MIN.put(type.id(), builder.defineInRange("itemsPerHarvestMin", type.yieldMin(), 1, 64));
            YIELD_MAX.put(type.id(), builder.defineInRange("itemsPerHarvestMax", type.yieldMax(), 1, 64));
            // This closes the minion's section. Every push must be matched by a pop, or later keys
            // end up nested under the wrong path.
            builder.pop();
        }
        builder.pop();

        // Every define call has to run before build(). Keys added after this point are not part of
        // SPEC.
        SPEC = builder.build();
    }

    private static boolean loaded() {
        // This stays false until the config file has been read. Before then, each accessor returns
        // a hard-coded default that must match the default given to its define call.
        return SPEC.isLoaded();
    }

    // ---- cooldowns --------------------------------------------------------------------------

    /**
     * Seconds between two actions of {@code type} at {@code tier}.
     *
     * <p>The tier's value is taken from the ramp between the configured first and last values,
     * then scaled by the speed multiplier and kept at 0.05 seconds or more.
     */
    public static double cooldownSeconds(MinionType type, int tier) {
        double first = type.cooldownFirst();
        double last = type.cooldownLast();
        if (loaded()) {
            ModConfigSpec.DoubleValue tierOne = TIER_ONE.get(type.id());
            ModConfigSpec.DoubleValue tierMax = TIER_MAX.get(type.id());
            // The maps only hold types that were in MinionTypes.ALL when this class initialised.
            // Any other type keeps its own built-in cooldowns.
            if (tierOne != null && tierMax != null) {
                first = tierOne.get();
                last = tierMax.get();
            }
        }
        // Spread across the tiers first, then apply the multiplier to the tier's value.
        double seconds = type.rampTo(first, last, tier);
        // The floor is applied after the multiplier. secondsAtTier1 alone can already be 0.05, and
        // a 0.01 multiplier would then give 0.0005 seconds without this clamp.
        return Math.max(0.05, seconds * (loaded() ? SPEED_MULTIPLIER.get() : 1.0));
    }

    /**
     * How many items one harvest yields for {@code type}, rolled once per harvest inside the
     * configured range.
     */
    public static int itemsPerHarvest(MinionType type, RandomSource random) {
        int min = itemsPerHarvestMin(type);
        int max = itemsPerHarvestMax(type);
        // The bound passed to nextInt is exclusive, hence the +1. With min 3 and max 6, nextInt(4)
        // returns 0 to 3, giving 3 to 6. When min equals max, no random number is drawn.
        return min == max ? min : min + random.nextInt(max - min + 1);
    }

    public static int itemsPerHarvestMin(MinionType type) {
        ModConfigSpec.IntValue value = loaded() ? YIELD_MIN.get(type.id()) : null;
        // This keeps a type's built-in minimum of 0 or less from producing empty harvests when the
        // config is not loaded.
        return Math.max(1, value != null ? value.get() : type.yieldMin());
    }

    public static int itemsPerHarvestMax(MinionType type) {
        ModConfigSpec.IntValue value = loaded() ? YIELD_MAX.get(type.id()) : null;
        int max = value != null ? value.get() : type.yieldMax();
        // The min and max values are configured separately within 1 to 64, so min can exceed max.
        // Raising max to min keeps the roll's bound at 1 or more: min 5 and max 2 always yield 5.
        return Math.max(itemsPerHarvestMin(type), max);
    }

    // ---- simple accessors, with defaults for before the config is loaded --------------------

    public static int actionsPerResource() {
        // This must match the default of 2 given to actionsPerResource.
        return loaded() ? ACTIONS_PER_RESOURCE.get() : 2;
    }

    public static boolean fuelEnabled() {
        // This is true before loading, which matches the define default of true.
        return !loaded() || FUEL_ENABLED.get();
    }

    public static boolean offlineEnabled() {
        return !loaded() || OFFLINE_ENABLED.get();
    }

    public static boolean offlineUsesRealTime() {
        return !loaded() || OFFLINE_USE_REAL_TIME.get();
    }

    /** Maximum catch-up in ticks. */
    public static long offlineMaxTicks() {
        // This must match the maxHours default of 24.0.
        double hours = loaded() ? OFFLINE_MAX_HOURS.get() : 24.0;
        // Minecraft runs 20 ticks per second, so the default 24 hours gives 1,728,000 ticks and
        // the 720-hour ceiling gives 51,840,000. The cast drops any fraction of a tick.
        return (long) (hours * 60 * 60 * 20);
    }

    public static boolean areaEnabled() {
        return !loaded() || AREA_ENABLED.get();
    }

    public static int areaRadius() {
        // This must match the radius default of 2.
        return loaded() ? AREA_RADIUS.get() : 2;
    }

    public static boolean areaPlacesBlocks() {
        return !loaded() || AREA_PLACES_BLOCKS.get();
    }

    private MinionConfig() {}
}
