/*
 * Checks the farming tools in a shared game: a basic hoe's flat farming fortune, crop-only dig
 * speed and tooltip; a hoe whose fortune grows with stored wheat progress; and a sickle that
 * levels from recorded harvests. Players, stacks, fortune lookups and tooltips all come from the
 * static helpers of EnchantmentTest. Each test reads fortune, dig speed, attributes and tooltip
 * text from the player or stack after setting it up.
 */
package com.elletia.pixelgo.minions.fortune;

import static com.elletia.pixelgo.minions.fortune.EnchantmentTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.calc.FortuneResolver;
import com.elletia.pixelgo.minions.fortune.item.SpecializedFarmingToolItem;
import com.elletia.pixelgo.minions.fortune.item.ToolLevelCurve;
import com.elletia.pixelgo.minions.fortune.progress.ProgressAttachments;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;
import java.util.List;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** J17: the farming tools. */
class FarmingToolTest {
    /**
     * Default wheat state, used both as the block to dig and as the block whose fortune is
     * resolved.
     */
    static final BlockState WHEAT = Blocks.WHEAT.defaultBlockState();

    @Test
    void rookieHoeGivesFarmingFortuneAndCropSpeed() {
        ServerPlayer player = holding("Rookie", 2500, stack("pixelgo_minions:rookie_hoe"));
        assertEquals(5, fortune(player, FortuneType.FARMING));
        // The speed boost applies only to crops: wheat must dig at 30 or more, while stone stays
        // at exactly 1.
        assertTrue(player.getDigSpeed(WHEAT, null) >= 30F);
        assertEquals(1F, player.getDigSpeed(Blocks.STONE.defaultBlockState(), null));
        // subList's end index is exclusive, so this compares the tooltip entries at indices 1, 2
        // and 3.
        assertEquals(List.of("Farming Fortune: +5", "", "Common Farming Tool"), tooltip(player.getMainHandItem()).subList(1, 4));
    }

    @Test
    void onlyTheGreatestTillingHoeScalesWithProgressLevel() {
        for (String hoe : List.of("greatest_tilling_hoe", "rookie_hoe")) {
            ServerPlayer player = holding("Tiller", 2600, stack("pixelgo_minions:" + hoe));
            ProgressAttachments.of(player).set("wheat", 800);
            // Both hoes get the same progress. The rookie hoe stays at its flat 5, while the
            // tilling hoe must reach 31, written as 25 + 3 * 2 to match the 3 per level stated in
            // its tooltip.
            assertEquals(hoe.equals("rookie_hoe") ? 5 : 25 + 3 * 2, FortuneResolver.resolve(player, WHEAT, FortuneCategories.of(WHEAT)));
        }
        assertEquals("+3 Farming Fortune per farming level, up to level 25", tooltip(stack("pixelgo_minions:greatest_tilling_hoe")).get(2));
    }

    @Test
    void wheatSickleLevelsFromHarvests() {
        ServerPlayer player = holding("Reaper", 2700, stack("pixelgo_minions:wheat_sickle"));
        ItemStack sickle = player.getMainHandItem();
        // The tool_tier item property is looked up once and evaluated again after each step.
        var tier = ItemProperties.getProperty(sickle, ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "tool_tier"));
        // Each step is {target level, expected tier times two}, so the tier goes 0, 0, 0.5, 1.0
        // for levels 14, 15, 35, 40. Levels must ascend, because harvests are only ever added.
        for (int[] step : new int[][] {{14, 0}, {15, 0}, {35, 1}, {40, 2}}) {
            int level = step[0];
            // Adds exactly the gap between the curve's threshold for the target level and the
            // harvests already stored, so the sickle lands on that level. From 14 to 15, only the
            // difference between the two thresholds is added.
            SpecializedFarmingToolItem.recordHarvest(sickle, (int) (ToolLevelCurve.harvestsForLevel(level) - SpecializedFarmingToolItem.harvests(sickle)));
            // One tick passes before the wheat-specific attribute is read.
            game.tick(1);
            assertEquals(ToolLevelCurve.fortuneAt(level), player.getAttributeValue(FortuneAttributes.specialized("wheat")));
            List<String> lines = tooltip(sickle);
            assertEquals("Level " + level + "/50", lines.get(1));
            // Rarity bands: below 15 is Uncommon, 15 to 34 is Rare, and 35 and up is Epic.
            assertEquals(level >= 35 ? "Epic Farming Tool" : level >= 15 ? "Rare Farming Tool" : "Uncommon Farming Tool", lines.get(lines.size() - 1));
            assertEquals(step[1] / 2F, tier.call(sickle, game.minecraft.level, player, 0));
        }
    }
}
