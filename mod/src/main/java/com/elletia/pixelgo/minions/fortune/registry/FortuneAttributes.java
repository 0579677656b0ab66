/*
 * Registers the player attributes of the fortune system in one DeferredRegister: a generic and a
 * wisdom attribute for every FortuneType, created when the class initialises, plus one attribute
 * per category added later by registerSpecialized. Each attribute is a synced ranged attribute
 * that starts and bottoms out at zero. The three maps hold the resulting holders; the getters read
 * them, and a key never registered yields null. addToPlayer attaches every held attribute to the
 * player entity type, so specialized attributes it should include must be registered before that
 * event arrives.
 */
package com.elletia.pixelgo.minions.fortune.registry;

import com.elletia.pixelgo.minions.fortune.api.FortuneType;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every attribute the fortune system owns: one generic and one wisdom
 * attribute per fortune type, plus one specialized attribute per category.
 */
public final class FortuneAttributes {

    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(Registries.ATTRIBUTE, "pixelgo_minions");

    private static final Map<FortuneType, Holder<Attribute>> GENERIC = new EnumMap<>(FortuneType.class);
    private static final Map<FortuneType, Holder<Attribute>> WISDOM = new EnumMap<>(FortuneType.class);
    /**
     * Insertion-ordered, so addToPlayer walks categories in the order registerSpecialized first
     * saw them.
     */
    private static final Map<String, Holder<Attribute>> SPECIALIZED = new LinkedHashMap<>();

    static {
        for (FortuneType type : FortuneType.values()) {
            GENERIC.put(type, register(type.fortuneAttributeName()));
            WISDOM.put(type, register(type.wisdomAttributeName()));
        }
    }

    private static Holder<Attribute> register(String name) {
        // The name is both the registry path and the translation-key suffix, e.g. "wheat_fortune"
        // gives "attribute.pixelgo_minions.wheat_fortune".
        return ATTRIBUTES.register(name, () ->
                // Fortune cannot go negative; the upper bound is effectively unlimited.
                new RangedAttribute("attribute.pixelgo_minions." + name, 0.0, 0.0, 1_000_000.0)
                        .setSyncable(true));
    }

    static void registerSpecialized(List<CategoryDefinition> definitions) {
        for (CategoryDefinition definition : definitions) {
            // A repeated id keeps its first holder and registers nothing more, so passing the same
            // definitions twice is harmless.
            SPECIALIZED.computeIfAbsent(definition.id(), id -> register(definition.attributeName()));
        }
    }

    public static Holder<Attribute> generic(FortuneType type) {
        return GENERIC.get(type);
    }

    public static Holder<Attribute> wisdom(FortuneType type) {
        return WISDOM.get(type);
    }

    /** Null until the category has been bootstrapped this launch. */
    public static Holder<Attribute> specialized(String categoryId) {
        return SPECIALIZED.get(categoryId);
    }

    /** Every specialized attribute, for built-in and config-file categories alike. */
    public static Map<String, Holder<Attribute>> specialized() {
        // The copy is unmodifiable and, unlike the backing map, its iteration order is
        // unspecified.
        return Map.copyOf(SPECIALIZED);
    }

    public static void addToPlayer(EntityAttributeModificationEvent event) {
        for (FortuneType type : FortuneType.values()) {
            event.add(EntityType.PLAYER, GENERIC.get(type));
            event.add(EntityType.PLAYER, WISDOM.get(type));
        }
        for (Holder<Attribute> attribute : SPECIALIZED.values()) {
            event.add(EntityType.PLAYER, attribute);
        }
    }

    private FortuneAttributes() {
    }
}
