package com.elletia.pixelgo.minions.fortune.api;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Player-facing rarity tier for an RNG-rare drop, with its default chance,
 * display style and sound.
 */
public enum RngDropTier {
    /**
     * Chances are percentages, not fractions: 0.15467827 means about 0.155%.
     */
    UNCOMMON("uncommon", 0.15467827, ChatFormatting.GREEN, false, 1.0f),
    RARE("rare", 0.04490659, ChatFormatting.BLUE, false, 1.2f),
    CRAZY_RARE("crazyRare", 0.00698547, ChatFormatting.LIGHT_PURPLE, false, 1.5f),
    PRAY_TO_RNGESUS("prayToRngesus", 0.00099792, ChatFormatting.LIGHT_PURPLE, true, 2.0f);

    /**
     * The camelCase config key is separate from translationKey, which uses the lower-cased
     * constant name (crazyRare versus crazy_rare).
     */
    private final String configKey;
    private final double defaultChance;
    private final ChatFormatting color;
    private final boolean bold;
    private final float pitch;

    RngDropTier(String configKey, double defaultChance, ChatFormatting color, boolean bold, float pitch) {
        this.configKey = configKey;
        this.defaultChance = defaultChance;
        this.color = color;
        this.bold = bold;
        this.pitch = pitch;
    }

    /** Key of this tier's entry in the config. */
    public String configKey() {
        return configKey;
    }

    /** Default chance in percent. */
    public double defaultChance() {
        return defaultChance;
    }

    /** Default "1 in N" form for display. */
    public long defaultOneIn() {
        // For RARE, 100 / 0.04490659 ≈ 2226.8, which displays as 1 in 2227. This uses the default
        // chance, not any configured value.
        return Math.round(100.0 / defaultChance);
    }

    public ChatFormatting color() {
        return color;
    }

    public boolean bold() {
        return bold;
    }

    /** Sound played when this tier hits: the toast for the top tier, the
     *  level-up sound for the others. */
    public SoundEvent sound() {
        // Only the top tier gets the toast. Pitch still varies across the other three.
        return this == PRAY_TO_RNGESUS
                ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE
                : SoundEvents.PLAYER_LEVELUP;
    }

    /** Sound pitch — higher tiers play higher. */
    public float pitch() {
        return pitch;
    }

    /** Translation key for the chat message. */
    public String translationKey() {
        // Built from name(), so CRAZY_RARE gives event.pixelgo_minions.rng_drop.crazy_rare, not
        // the config key.
        return "event.pixelgo_minions.rng_drop." + name().toLowerCase(Locale.ROOT);
    }
}
