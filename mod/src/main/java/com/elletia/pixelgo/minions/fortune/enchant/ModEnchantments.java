package com.elletia.pixelgo.minions.fortune.enchant;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * The mod's custom enchantments, referenced by {@link ResourceKey} for application logic.
 */
public final class ModEnchantments {

    public static final ResourceKey<Enchantment> HARVESTING = key("harvesting");
    /** Turbo enchant for wheat; other crops use {@link #turboCrop(String)}. */
    public static final ResourceKey<Enchantment> TURBO_WHEAT = key("turbo_wheat");
    /** Gemstone Fortune and mining speed. */
    public static final ResourceKey<Enchantment> LAPIDARY = key("lapidary");
    /** Per-crop: gain fortune for every dedication milestone reached. */
    public static final ResourceKey<Enchantment> DEDICATION = key("dedication");
    /** Farming Wisdom and Fortune; levels up as crops are harvested. */
    public static final ResourceKey<Enchantment> CULTIVATING = key("cultivating");
    /** Foraging Wisdom and Fortune; levels up as logs are chopped. */
    public static final ResourceKey<Enchantment> ABSORB = key("absorb");
    /** Mining Wisdom; levels up as blocks are mined. */
    public static final ResourceKey<Enchantment> COMPACT = key("compact");
    /**
     * Gameplay lives in FarmingEnchantmentHandler.onDrops.
     */
    public static final ResourceKey<Enchantment> REPLENISH = key("replenish");
    /**
     * Gameplay lives in FarmingEnchantmentHandler.onBreak.
     */
    public static final ResourceKey<Enchantment> DELICATE = key("delicate");
    /** Chance to trigger a timed Farming Fortune boost. */
    public static final ResourceKey<Enchantment> CROP_FEVER = key("crop_fever");
    /** Mining speed ramps up while continuously mining, resets on a pause. */
    public static final ResourceKey<Enchantment> FLOWSTATE = key("flowstate");
    public static final ResourceKey<Enchantment> SMELTING_TOUCH = key("smelting_touch");

    /**
     * Appends the category to "turbo_", so turboCrop("wheat") yields the same key as TURBO_WHEAT.
     */
    public static ResourceKey<Enchantment> turboCrop(String category) {
        return key("turbo_" + category);
    }

    /**
     * Every key lives in the "pixelgo_minions" namespace; key("lapidary") gives
     * pixelgo_minions:lapidary. Public so handlers can build keys that have no constant here, such
     * as "woodsplitter".
     */
    public static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT,
                ResourceLocation.fromNamespaceAndPath("pixelgo_minions", path));
    }

    /** The level of the given enchantment on a stack, or 0 if absent. */
    public static int level(ItemStack stack, ResourceKey<Enchantment> enchantment) {
        // An empty stack always reports 0, whatever components it carries.
        if (stack.isEmpty()) return 0;
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            // Matches by registry key rather than holder identity; the first matching entry wins.
            if (entry.getKey().is(enchantment)) return entry.getIntValue();
        }
        return 0;
    }

    /** Whether a stack carries the given enchantment at any level. */
    public static boolean has(ItemStack stack, ResourceKey<Enchantment> enchantment) {
        // A stored level of 0 counts as absent.
        return level(stack, enchantment) > 0;
    }

    /**
     * The holder an enchantment is stored under on a stack, needed to write its level.
     * Null if the stack does not carry it.
     */
    public static Holder<Enchantment> holderOn(ItemStack stack, ResourceKey<Enchantment> enchantment) {
        // Unlike level(), there is no empty-stack shortcut. Callers must handle the null returned
        // when the enchantment is missing.
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            if (entry.getKey().is(enchantment)) return entry.getKey();
        }
        return null;
    }

    private ModEnchantments() {
    }
}
