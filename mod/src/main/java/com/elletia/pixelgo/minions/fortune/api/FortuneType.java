package com.elletia.pixelgo.minions.fortune.api;

import java.util.Locale;

import net.minecraft.ChatFormatting;

/**
 * The three fortune pools, each with its own fortune and wisdom attribute.
 * A block maps to a type via its {@link FortuneCategory}.
 */
public enum FortuneType {
    /**
     * The constant names feed id(), both attribute names and the translation key. Renaming a
     * constant changes all of them.
     */
    FARMING,
    MINING,
    FORAGING;

    /** Path of this type's fortune attribute, e.g. {@code farming_fortune}. */
    public String fortuneAttributeName() {
        return id() + "_fortune";
    }

    /** Path of this type's wisdom attribute, e.g. {@code farming_wisdom}. */
    public String wisdomAttributeName() {
        return id() + "_wisdom";
    }

    /** Lower-case name of this type. */
    public String id() {
        // Locale.ROOT keeps ids stable regardless of the default locale, for example under Turkish
        // casing rules for I.
        return name().toLowerCase(Locale.ROOT);
    }

    /** The fortune attribute's translation key, e.g.
     *  {@code attribute.pixelgo_minions.farming_fortune}. */
    public String translationKey() {
        return "attribute.pixelgo_minions." + fortuneAttributeName();
    }

    /** Chat colour for this type. */
    public ChatFormatting color() {
        // Every type returns the same colour.
        return ChatFormatting.GOLD;
    }

    /**
     * Case-sensitive exact match on the lower-case id, so "FARMING" returns null. Unknown ids also
     * give null.
     */
    public static FortuneType byId(String id) {
        for (FortuneType t : values()) {
            if (t.id().equals(id)) return t;
        }
        return null;
    }
}
