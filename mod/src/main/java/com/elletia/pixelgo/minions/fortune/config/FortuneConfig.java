/*
 * Declares the fortune system's NeoForge config spec in one static block, under formula, families,
 * rules, features and rngDrops sections, with chances and announce nested inside rngDrops. The
 * per-family switches and the per-tier chances are generated by looping over FortuneType and
 * RngDropTier, and are held in EnumMaps keyed by those enums. Callers read values through the
 * static getters. Each getter checks SPEC.isLoaded() and, until the config has loaded, returns the
 * same value the spec declares as that entry's default.
 */
package com.elletia.pixelgo.minions.fortune.config;

import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.api.RngDropTier;
import com.elletia.pixelgo.minions.fortune.math.FortuneMath;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Every tunable the fortune system exposes.
 */
public final class FortuneConfig {
    /**
     * Assigned last in the static block, only after every value has been defined and every section
     * popped.
     */
    public static final ModConfigSpec SPEC;

    // ---- Formula -----------------------------------------------------------

    public static final ModConfigSpec.DoubleValue FORTUNE_PER_EXTRA_DROP;
    public static final ModConfigSpec.BooleanValue MULTIPLY_SECONDARY_DROPS;

    // ---- Toggles -----------------------------------------------------------

    private static final Map<FortuneType, ModConfigSpec.BooleanValue> FAMILY_ENABLED =
            new EnumMap<>(FortuneType.class);

    public static final ModConfigSpec.BooleanValue REQUIRE_MATURE;
    public static final ModConfigSpec.BooleanValue IGNORE_PLAYER_PLACED;
    public static final ModConfigSpec.BooleanValue REPLACE_VANILLA_FORTUNE;

    public static final ModConfigSpec.BooleanValue ENCHANTMENTS_ENABLED;
    public static final ModConfigSpec.BooleanValue SPECIALIZED_TOOLS_ENABLED;
    public static final ModConfigSpec.BooleanValue WISDOM_ENABLED;
    public static final ModConfigSpec.BooleanValue TOOL_LEVELLING_ENABLED;

    // ---- RNG drops ---------------------------------------------------------

    public static final ModConfigSpec.BooleanValue RNG_DROPS_ENABLED;
    public static final ModConfigSpec.BooleanValue RNG_REQUIRE_SPECIALIZED_TOOL;
    /**
     * Percent chance per tier, one entry per RngDropTier, each bounded from 0 to 100.
     */
    private static final Map<RngDropTier, ModConfigSpec.DoubleValue> RNG_CHANCE =
            new EnumMap<>(RngDropTier.class);
    public static final ModConfigSpec.BooleanValue RNG_TITLE;
    public static final ModConfigSpec.BooleanValue RNG_CHAT;
    public static final ModConfigSpec.BooleanValue RNG_SOUND;

    static {
        // Each push opens a nested section and each pop closes the innermost one. A value lands in
        // whichever section is open when it is defined, and pushes and pops must balance before
        // build is called.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment(
                "The two constants of the drop formula.",
                "drops are multiplied by 1 + floor(fortune / fortunePerExtraDrop),",
                "then one more batch is rolled at (fortune % fortunePerExtraDrop) / fortunePerExtraDrop.")
                .push("formula");

        // Working through the formula above: with fortune 250 and a value of 100, drops are
        // multiplied by 1 + floor(2.5) = 3, and one more batch is rolled at 50 / 100, a 50%
        // chance. The lower bound of 1.0 keeps the divisor positive.
        FORTUNE_PER_EXTRA_DROP = builder
                .comment("Fortune needed for one guaranteed extra drop. 100 is the SkyBlock value.")
                .defineInRange("fortunePerExtraDrop", FortuneMath.DEFAULT_PER_EXTRA_DROP, 1.0, 100_000.0);

        MULTIPLY_SECONDARY_DROPS = builder
                .comment(
                        "When true, fortune also multiplies seeds and other secondary drops.",
                        "Off by default: fortune is meant to multiply the crop, not the seed supply.")
                .define("multiplySecondaryDrops", false);

        builder.pop();

        builder.comment("Whole families of fortune. Turning one off leaves its attributes registered.")
                .push("families");

        // One switch per FortuneType, keyed by its id and on by default, so a type added to the
        // enum gets its own entry with no further edits here.
        for (FortuneType type : FortuneType.values()) {
            FAMILY_ENABLED.put(type, builder
                    .comment("Apply " + type.id() + " fortune when a block of that family is broken.")
                    .define(type.id(), true));
        }

        builder.pop();

        builder.comment("When fortune is allowed to apply at all.").push("rules");

        REQUIRE_MATURE = builder
                .comment("Only fully grown crops benefit. Immature crops and stems drop as normal.")
                .define("requireMature", true);

        IGNORE_PLAYER_PLACED = builder
                .comment(
                        "Blocks placed by a player give no fortune, the way they give no experience.",
                        "Applies to mining and foraging only: a crop is planted by definition, so the",
                        "maturity rule is what guards farming instead.")
                .define("ignorePlayerPlaced", true);

        REPLACE_VANILLA_FORTUNE = builder
                .comment(
                        "Re-roll the loot table without vanilla Fortune, then grant the equivalent",
                        "as mining fortune instead: 10, 20, 30 and 45 for levels I to IV.",
                        "Turn this off to restore plain vanilla Fortune behaviour.")
                .define("replaceVanillaFortune", true);

        builder.pop();

        builder.comment("Optional pieces built on top of the stats.").push("features");

        ENCHANTMENTS_ENABLED = builder
                .comment("Fortune enchantments take effect. The enchantments stay obtainable either way.")
                .define("enchantments", true);

        SPECIALIZED_TOOLS_ENABLED = builder
                .comment("Specialised per-crop tools grant their crop fortune.")
                .define("specializedTools", true);

        TOOL_LEVELLING_ENABLED = builder
                .comment("Specialised tools gain levels as they harvest.")
                .define("toolLevelling", true);

        WISDOM_ENABLED = builder
                .comment("Wisdom stats scale the experience dropped by blocks.")
                .define("wisdom", true);

        builder.pop();

        builder.comment(
                "The RNGesus drop event: every harvested block is one roll for a pile",
                "of the crop's enchanted material, announced across the screen.")
                .push("rngDrops");

        RNG_DROPS_ENABLED = builder
                .comment("Roll for event drops at all.")
                .define("enabled", true);

        RNG_REQUIRE_SPECIALIZED_TOOL = builder
                .comment(
                        "Only the tool built for the crop rolls, the way the reference server does it:",
                        "melons have to be broken with the Melon Dicer to pay out.",
                        "Turn this off to let any tool roll on any crop the mod knows.")
                .define("requireSpecializedTool", true);

        // Opens chances inside rngDrops. The pop after the loop closes it and leaves rngDrops open
        // for announce.
        builder.comment(
                "Percent chance per harvested block. The rungs are checked rarest",
                "first against one roll, so a block fires at most one event and each",
                "number is the chance of that rung or better.",
                "The defaults are the reference server's own rates.")
                .push("chances");

        // One percent value per tier under its configKey, ranged 0 to 100 and defaulting to the
        // tier's defaultChance. The comment formats defaultOneIn with Locale.ROOT and grouping, so
        // 10000 renders as 10,000 whatever the server's locale.
        for (RngDropTier tier : RngDropTier.values()) {
            RNG_CHANCE.put(tier, builder
                    .comment("Roughly one block in "
                            + String.format(Locale.ROOT, "%,d", tier.defaultOneIn()) + ".")
                    .defineInRange(tier.configKey(), tier.defaultChance(), 0.0, 100.0));
        }

        builder.pop();

        builder.comment("How an event announces itself.").push("announce");

        RNG_TITLE = builder.comment("Show the drop across the middle of the screen.").define("title", true);
        RNG_CHAT  = builder.comment("Write the drop to chat, so it survives in the log.").define("chat", true);
        RNG_SOUND = builder.comment("Ring a chime, pitched higher the rarer the drop.").define("sound", true);

        builder.pop();

        // This second pop closes rngDrops itself, after chances and announce were closed above.
        builder.pop();

        SPEC = builder.build();
    }

    /**
     * Values may be asked for before the config has loaded; the getters
     * fall back to their defaults until then.
     */
    private static boolean loaded() {
        return SPEC.isLoaded();
    }

    /**
     * Before load this gives FortuneMath.DEFAULT_PER_EXTRA_DROP, the same constant the spec
     * declares as its default.
     */
    public static double fortunePerExtraDrop() {
        return loaded() ? FORTUNE_PER_EXTRA_DROP.get() : FortuneMath.DEFAULT_PER_EXTRA_DROP;
    }

    public static boolean multiplySecondaryDrops() {
        // The only getter joined with &&. Before load it answers false, matching this entry's
        // declared default, while every boolean getter below answers true before load, matching
        // theirs.
        return loaded() && MULTIPLY_SECONDARY_DROPS.get();
    }

    /**
     * Every FortuneType received an entry in the static block, so the lookup gives null only for a
     * null type. That case, like an unloaded config, counts as enabled.
     */
    public static boolean enabled(FortuneType type) {
        ModConfigSpec.BooleanValue value = FAMILY_ENABLED.get(type);
        return !loaded() || value == null || value.get();
    }

    public static boolean requireMature() {
        return !loaded() || REQUIRE_MATURE.get();
    }

    public static boolean ignorePlayerPlaced() {
        return !loaded() || IGNORE_PLAYER_PLACED.get();
    }

    public static boolean replaceVanillaFortune() {
        return !loaded() || REPLACE_VANILLA_FORTUNE.get();
    }

    public static boolean enchantmentsEnabled() {
        return !loaded() || ENCHANTMENTS_ENABLED.get();
    }

    public static boolean specializedToolsEnabled() {
        return !loaded() || SPECIALIZED_TOOLS_ENABLED.get();
    }

    public static boolean toolLevellingEnabled() {
        return !loaded() || TOOL_LEVELLING_ENABLED.get();
    }

    public static boolean wisdomEnabled() {
        return !loaded() || WISDOM_ENABLED.get();
    }

    public static boolean rngDropsEnabled() {
        return !loaded() || RNG_DROPS_ENABLED.get();
    }

    public static boolean rngRequiresSpecializedTool() {
        return !loaded() || RNG_REQUIRE_SPECIALIZED_TOOL.get();
    }

    /**
     * Before load this uses the tier's own defaultChance, the same number the spec declares for
     * that tier.
     */
    public static double rngChance(RngDropTier tier) {
        ModConfigSpec.DoubleValue value = RNG_CHANCE.get(tier);
        return loaded() && value != null ? value.get() : tier.defaultChance();
    }

    public static boolean rngTitleEnabled() {
        return !loaded() || RNG_TITLE.get();
    }

    public static boolean rngChatEnabled() {
        return !loaded() || RNG_CHAT.get();
    }

    public static boolean rngSoundEnabled() {
        return !loaded() || RNG_SOUND.get();
    }

    private FortuneConfig() {
    }
}
