/*
 * Starts a game host and checks that both mods come up. It checks the mod list and its order, the
 * items, menus and entity attributes in the registries, the creative tab's size, the fortune
 * attributes on a fresh player, and the messages printed by the recipe check. The recipe check's
 * output is captured by swapping System.err out for the length of the call.
 */
package com.elletia.pixelgo.minions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.Backpack;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.item.FortuneItems;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import com.elletia.pixelgo.minions.item.MinionSpawnerItem;
import com.elletia.pixelgo.minions.item.PersonalCompactorTier;
import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;
import com.elletia.pixelgo.minions.minion.ResourceItem;
import com.elletia.pixelgo.minions.minion.ResourceItems;
import com.elletia.pixelgo.minions.recipe.RecipeValidation;
import com.elletia.pixelgo.pixlplus.PixlPlusMenus;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.server.level.ServerPlayer;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;

/** J1: both mods load in the host. */
class ModLoadingTest {

    @Test
    void bothModsLoadTheirRegistriesSubscribersAndData() {
        Game game = Game.start();
        // Order matters as well as membership: pixlplus is expected before pixelgo_minions.
        assertEquals(List.of("pixlplus", "pixelgo_minions"), game.mods);

        for (MinionType type : MinionTypes.ALL) {
            // Each minion type's spawner must be registered as a MinionSpawnerItem, and the type
            // id becomes the failure message.
            assertTrue(item("pixelgo_minions", type.itemId()) instanceof MinionSpawnerItem, type.id());
        }
        for (ResourceItem resource : ResourceItems.ALL) assertTrue(registered("pixelgo_minions", resource.id()), resource.id());
        for (PersonalCompactorTier tier : PersonalCompactorTier.ALL) assertTrue(registered("pixelgo_minions", tier.id()), tier.id());
        FortuneItems.BASIC_TOOLS.forEach(tool -> assertTrue(registered("pixelgo_minions", tool.id()), tool.id()));
        FortuneItems.SPECIALIZED_TOOLS.forEach(tool -> assertTrue(registered("pixelgo_minions", tool.id()), tool.id()));
        // Each legacy id must resolve to the very same Item as its new id, not just to some
        // registered item.
        MinionTypes.LEGACY_IDS.forEach((oldId, newId) ->
                assertTrue(item("pixelgo_minions", oldId + "_minion") == item("pixelgo_minions", newId + "_minion"), oldId));
        assertTrue(registered("pixlplus", "bag"));
        // The bag's holder and the registry lookup must give the same instance.
        assertTrue(Backpack.BAG.get() == item("pixlplus", "bag"));
        assertTrue(BuiltInRegistries.MENU.containsKey(PixlPlusMenus.BAG.getId()));
        assertTrue(BuiltInRegistries.MENU.containsKey(PixelGOMinions.MINION_MENU.getId()));
        assertTrue(BuiltInRegistries.MENU.containsKey(PixelGOMinions.PERSONAL_COMPACTOR_MENU.getId()));
        assertTrue(DefaultAttributes.getSupplier(PixelGOMinions.MINION_ENTITY.get()).getValue(Attributes.MAX_HEALTH) > 0);
        // The minion tab must list exactly 205 items, so adding or removing any item shown there
        // changes this count.
        assertEquals(205, PixelGOMinions.MINIONS_TAB.get().getDisplayItems().size());

        ServerPlayer player = game.player();
        // A freshly joined player has zero generic fortune and zero wisdom for every fortune type.
        for (FortuneType type : FortuneType.values()) {
            assertEquals(0.0, player.getAttributeValue(FortuneAttributes.generic(type)));
            assertEquals(0.0, player.getAttributeValue(FortuneAttributes.wisdom(type)));
        }
        assertFalse(FortuneAttributes.specialized().isEmpty());
        // Each specialized fortune attribute must also be present on the player, not only
        // registered.
        FortuneAttributes.specialized().values().forEach(attribute -> assertTrue(player.getAttribute(attribute) != null));

        String log = recipeCheckLog();
        // The check must report nothing missing or unregistered, and exactly two minions without
        // an enchanted form. Those are counted as the number of pieces the log splits into around
        // the phrase, minus one.
        assertFalse(log.contains("missing"), log);
        assertFalse(log.contains("not registered"), log);
        assertTrue(log.contains("minion 'lily_pad' has no enchanted form"), log);
        assertTrue(log.contains("minion 'sunflower' has no enchanted form"), log);
        assertEquals(2, log.split("has no enchanted form").length - 1, log);
    }

    /**
     * Replaces System.err with an auto-flushing stream over a byte buffer while RecipeValidation
     * runs, puts the real stream back in finally even if the run throws, and returns what was
     * written.
     */
    private static String recipeCheckLog() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            RecipeValidation.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    private static net.minecraft.world.item.Item item(String namespace, String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    private static boolean registered(String namespace, String path) {
        // The item registry returns air for an unknown id, so any other item means the id is
        // registered.
        return item(namespace, path) != Items.AIR;
    }
}
