package com.elletia.pixelgo.minions.fortune.enchant;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Converts vanilla Fortune on the held tool into a flat Mining Fortune bonus
 * when enabled in the config.
 */
public final class VanillaFortuneBridge {

    private static final double[] FORTUNE_BY_LEVEL = {10, 20, 30, 45};
    private static final double BEYOND_TABLE_STEP = 15;

    /**
     * Mining Fortune granted by the Fortune enchant on the player's held tool,
     * or 0 when the replacement is disabled via config.
     */
    public static double compute(Player player, FortuneCategory category) {
        // This applies only to mining categories and only while the config replacement is on.
        // Otherwise vanilla Fortune adds nothing here.
        if (category.type() != FortuneType.MINING || !FortuneConfig.replaceVanillaFortune()) return 0;
        // Only the main-hand item is read.
        int level = ModEnchantments.level(player.getMainHandItem(), Enchantments.FORTUNE);
        return forLevel(level);
    }

    /**
     * Mining Fortune granted by vanilla Fortune at {@code level}. Levels past the
     * table continue linearly in steps of {@link #BEYOND_TABLE_STEP}.
     */
    public static double forLevel(int level) {
        if (level <= 0) return 0;
        // Levels 1 to 4 come straight from the table.
        if (level <= FORTUNE_BY_LEVEL.length) return FORTUNE_BY_LEVEL[level - 1];
        int extra = level - FORTUNE_BY_LEVEL.length;
        // Past the table each level adds 15. For example, level 6 gives 45 + 2 * 15 = 75.
        return FORTUNE_BY_LEVEL[FORTUNE_BY_LEVEL.length - 1] + extra * BEYOND_TABLE_STEP;
    }

    private VanillaFortuneBridge() {
    }
}
