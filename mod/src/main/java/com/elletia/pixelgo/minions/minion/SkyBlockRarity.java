package com.elletia.pixelgo.minions.minion;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** SkyBlock rarity tiers, each with its display color and a translatable name. */
public enum SkyBlockRarity {
    /**
     * Constants are declared from lowest to highest rarity.
     */
    COMMON(ChatFormatting.WHITE),
    UNCOMMON(ChatFormatting.GREEN),
    RARE(ChatFormatting.BLUE),
    EPIC(ChatFormatting.DARK_PURPLE),
    LEGENDARY(ChatFormatting.GOLD),
    MYTHIC(ChatFormatting.LIGHT_PURPLE);

    private final ChatFormatting color;

    SkyBlockRarity(ChatFormatting color) {
        this.color = color;
    }

    public ChatFormatting color() {
        return color;
    }

    /** The rarity's own name ("Mythic") in its color + bold. */
    public Component label() {
        return name(this).withStyle(color, ChatFormatting.BOLD);
    }

    /** "Mythic Recipe"-style tag — the rarity name and the suffix, both in color + bold. */
    public Component label(String suffixKey) {
        // The style is applied to the whole joined component, so the rarity name, the space and
        // the suffix all share the color and bold.
        return name(this).append(" ").append(Component.translatable(suffixKey))
                .withStyle(color, ChatFormatting.BOLD);
    }

    private static MutableComponent name(SkyBlockRarity rarity) {
        // The key is built from the lower-cased constant name, for example
        // "rarity.pixelgo_minions.legendary", so renaming a constant changes its key. Locale.ROOT
        // keeps the lower-casing independent of the default locale.
        return Component.translatable("rarity.pixelgo_minions." + rarity.name().toLowerCase(Locale.ROOT));
    }

    /** Style any text in this rarity's color. */
    public MutableComponent style(MutableComponent name) {
        return name.withStyle(color);
    }

    /** Rarity for the given tier. */
    public static SkyBlockRarity forTier(int tier) {
        // Tiers 1–2 are COMMON, 3–4 UNCOMMON, 5–6 RARE, 7–8 EPIC, 9–10 LEGENDARY, and 11 or more
        // MYTHIC. Zero and negative tiers also fall through to COMMON.
        if (tier >= 11) return MYTHIC;
        if (tier >= 9) return LEGENDARY;
        if (tier >= 7) return EPIC;
        if (tier >= 5) return RARE;
        if (tier >= 3) return UNCOMMON;
        return COMMON;
    }
}
