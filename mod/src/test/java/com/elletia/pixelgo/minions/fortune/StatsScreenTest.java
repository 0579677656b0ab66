/*
 * Opens the fortune stats screen with the K key while the player holds a hoe with Harvesting 1. It
 * renders the screen into a recording GuiGraphics and checks the category headings, stat names and
 * the 12.5 value.
 */
package com.elletia.pixelgo.minions.fortune;

import static com.elletia.pixelgo.minions.fortune.EnchantmentTest.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.minions.fortune.client.FortuneStatsScreen;
import com.elletia.pixelgo.minions.fortune.enchant.ModEnchantments;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J18: the fortune stats screen on the K key. */
class StatsScreenTest {
    @Test
    void pressingKOpensTheStatsScreenWithThePlayersValues() {
        game.player().setItemInHand(MAIN_HAND, with(stack("minecraft:wooden_hoe"), ModEnchantments.HARVESTING, 1));
        // A tick lets the held item take effect before the key press.
        game.tick(1);
        game.pressKey(GLFW.GLFW_KEY_K, 0);
        assertTrue(game.minecraft.screen instanceof FortuneStatsScreen);
        GuiGraphics graphics = new GuiGraphics();
        game.minecraft.screen.render(graphics, 0, 0, 0);
        // Closes the screen, empties the hand and ticks, so the shared game is left as found. The
        // drawn text stays in graphics for the check.
        game.minecraft.screen.onClose();
        game.player().setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        game.tick(1);
        List<String> text = graphics.drawnText();
        assertTrue(text.containsAll(List.of("Farming", "Farming Fortune", "12.5", "Mining", "Mining Fortune", "Foraging", "Foraging Fortune")), text.toString());
    }
}
