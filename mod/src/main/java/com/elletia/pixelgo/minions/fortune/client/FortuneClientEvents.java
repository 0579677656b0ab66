/*
 * Registers client-only pieces of the fortune content. During client setup each specialized tool
 * with more than one art tier gets a model property that turns its level into an art tier; on the
 * mod bus the stats key mapping is registered; and a nested game-bus subscriber checks that key
 * every client tick and opens FortuneStatsScreen. The static key mapping is shared by registration
 * and the tick handler.
 */
package com.elletia.pixelgo.minions.fortune.client;

import com.elletia.pixelgo.minions.fortune.item.FortuneItems;
import com.elletia.pixelgo.minions.fortune.item.SpecializedFarmingToolItem;
import com.elletia.pixelgo.minions.fortune.item.ToolLevelCurve;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.registries.DeferredItem;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side setup for fortune content: model overrides for the
 * specialized tool models, plus the "open stats" keybinding.
 */
@EventBusSubscriber(modid = "pixelgo_minions", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FortuneClientEvents {

    /** Item-model override property; the tool-tiers model switches on it. */
    private static final ResourceLocation TOOL_TIER =
            ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "tool_tier");

    /**
     * Defaults to K, limited to in-game use by KeyConflictContext.IN_GAME; the last string is the
     * category key for the controls menu.
     */
    public static final KeyMapping OPEN_STATS = new KeyMapping(
            "key.pixelgo_minions.fortune_stats",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            "key.categories.pixelgo_minions");

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registration on the main thread after the parallel setup phase.
        event.enqueueWork(() -> {
            for (FortuneItems.SpecializedTool tool : FortuneItems.SPECIALIZED_TOOLS) {
                if (tool.artTiers() <= 1) {
                    // Single-texture tools: no override.
                    continue;
                }
                // A null result means no item is registered for this id, and the tool is skipped.
                DeferredItem<Item> item = FortuneItems.get(tool.id());
                if (item == null) {
                    continue;
                }
                // Maps art tier t to (t - 1) / 2, so tier 1 gives 0.0, tier 2 gives 0.5 and tier 3
                // gives 1.0 for the model overrides to switch on.
                ItemProperties.register(item.get(), TOOL_TIER,
                        (stack, level, entity, seed) -> (ToolLevelCurve.artTier(
                                SpecializedFarmingToolItem.level(stack)) - 1) / 2F);
            }
        });
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_STATS);
    }

    /**
     * A separate subscriber on the default game bus, because the outer class listens on the mod
     * bus and ClientTickEvent is posted on the game bus.
     */
    @EventBusSubscriber(modid = "pixelgo_minions", value = Dist.CLIENT)
    public static final class Input {

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft minecraft = Minecraft.getInstance();
            // Only when no screen is open and a player exists, so the key never replaces another
            // screen or fires outside a world.
            if (minecraft.screen != null || minecraft.player == null) {
                return;
            }
            // Drains every queued press; several presses in one tick each set a fresh screen, and
            // the last one stays open.
            while (OPEN_STATS.consumeClick()) {
                minecraft.setScreen(new FortuneStatsScreen());
            }
        }

        private Input() {
        }
    }

    private FortuneClientEvents() {
    }
}
