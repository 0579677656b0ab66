/*
 * Each constant bundles four values: the flat farming fortune, the display rarity, the vanilla
 * Tier that drives the tool's base attributes and mining, and the per-level fortune. Only EPIC has
 * a nonzero per-level value, so it is the only tier that scales with progress level.
 */
package com.elletia.pixelgo.minions.fortune.item;

import com.elletia.pixelgo.minions.minion.SkyBlockRarity;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;

/**
 * The four tiers of the basic farming-tool progression.
 */
public enum FarmingToolTier {
    COMMON(5D, SkyBlockRarity.COMMON, Tiers.STONE, 0D),
    UNCOMMON(10D, SkyBlockRarity.UNCOMMON, Tiers.IRON, 0D),
    RARE(15D, SkyBlockRarity.RARE, Tiers.DIAMOND, 0D),
    EPIC(25D, SkyBlockRarity.EPIC, Tiers.NETHERITE, 3D);

    private final double fortune;
    private final SkyBlockRarity rarity;
    private final Tier tier;
    private final double fortunePerLevel;

    FarmingToolTier(double fortune, SkyBlockRarity rarity, Tier tier, double fortunePerLevel) {
        this.fortune = fortune;
        this.rarity = rarity;
        this.tier = tier;
        this.fortunePerLevel = fortunePerLevel;
    }

    public double fortune() {
        return fortune;
    }

    /** Extra farming fortune per progress level (0 for all but EPIC). */
    public double fortunePerLevel() {
        return fortunePerLevel;
    }

    /**
     * A per-level value of exactly 0 turns off both the per-level tooltip line and
     * levelScalingBonus.
     */
    public boolean scalesWithLevel() {
        return fortunePerLevel > 0D;
    }

    public SkyBlockRarity rarity() {
        return rarity;
    }

    public Tier tier() {
        return tier;
    }
}
