/*
 * Checks the JEI display recipes and the Jade tooltip through the game host's plugin hooks. The
 * first test renders every JEI crafting display as a string, then checks which displays exist and
 * the exact layout of three of them. The second places two minions, one fuelled and upgraded and
 * one full, runs the world and reads their Jade lines.
 */
package com.elletia.pixelgo.minions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.minions.entity.MinionEntity;
import com.elletia.pixelgo.minions.item.PersonalCompactorTier;
import com.elletia.pixelgo.minions.menu.MinionMenu;
import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;
import com.elletia.pixelgo.minions.recipe.CraftingCosts;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;

/** J11 JEI display recipes, J12 Jade minion info. */
class JeiJadeTest {

    @Test
    void jeiShowsEveryCraftAsAFullGridWithEmptySlotsKept() {
        Game game = Game.start();
        Map<String, String> shown = new HashMap<>();
        game.plugins.craftingRecipes().forEach(recipe -> {
            // Each slot becomes its stacks as "count name" joined with nothing, and slots are
            // joined by |; an empty slot becomes an empty string, so empty grid slots still show
            // as separators.
            shown.put(recipe.id().getPath(), game.plugins.layout(recipe).stream().map(slot -> slot.stacks().stream()
                    .map(s -> s.getCount() + " " + s.getHoverName().getString()).collect(Collectors.joining()))
                    .collect(Collectors.joining("|")));
        });
        CraftingCosts.BASE_OF.keySet().forEach(id -> assertTrue(shown.containsKey("jei/enchanted/" + id), id));
        for (MinionType type : MinionTypes.ALL) {
            for (int tier = 1; tier <= type.maxTier(); tier++) {
                // Tiers from FIRST_ENCHANTED_TIER up need an enchanted item, so they are shown
                // only for types that have one; assertEquals also fails on a display that should
                // not exist.
                boolean craftable = tier < CraftingCosts.FIRST_ENCHANTED_TIER || CraftingCosts.hasEnchantedForm(type);
                assertEquals(craftable, shown.containsKey("jei/minion/" + type.id() + "_" + tier), type.id() + tier);
            }
        }
        Stream.concat(Stream.of("auto_smelter", "super_compactor_3000", "solar_panel", "enchanted_lava_bucket"),
                PersonalCompactorTier.ALL.stream().map(PersonalCompactorTier::id)).forEach(id -> assertTrue(shown.containsKey("jei/" + id), id));

        // Five slots of 32 coal, four empty slots (the four bare separators), then the output:
        // nine grid slots plus the result.
        assertEquals("32 Coal|".repeat(5) + "||||1 Enchanted Coal", shown.get("jei/enchanted/enchanted_coal"));
        assertEquals("20 Coal|".repeat(4) + "1 Coal Minion I|" + "20 Coal|".repeat(4) + "1 Coal Minion II",
                shown.get("jei/minion/coal_2"));
        String dust = "4 Enchanted Redstone Dust|";
        // Slots 0 to 3 hold dust, slot 4 is empty, slots 5 and 6 hold dust, slot 7 the 3000 and
        // slot 8 dust, then the result; 4 per slot matches the 12 − 8 taken in CraftingTest.
        assertEquals(dust.repeat(4) + "|" + dust.repeat(2) + "1 Super Compactor 3000|" + dust + "1 Personal Compactor 4000",
                shown.get("jei/personal_compactor_4000"));
    }

    @Test
    void jadeShowsAWorkingMinionsInfoAndAFullOnesState() {
        Game game = Game.start();
        BlockPos ground = new BlockPos(6000, 64, 0);
        ServerPlayer player = game.join("Jade", ground);
        MinionEntity working = place(game, player, ground, "coal", 12);
        player.getInventory().setItem(0, stack("minecraft:coal", 4));
        player.getInventory().setItem(1, stack("pixelgo_minions:compactor", 1));
        game.interact(player, working);
        // Skips the minion's storage slots, 4 more menu slots and the 27 main-inventory slots to
        // reach hotbar slot 0.
        int hotbar = ((MinionMenu) player.containerMenu).getStorageSlots() + 4 + 27;
        // Shift-clicks the coal and then the compactor from the hotbar into the minion.
        player.containerMenu.quickMoveStack(player, hotbar);
        player.containerMenu.quickMoveStack(player, hotbar + 1);
        game.tick(2400);

        List<String> lines = game.plugins.jade(working).getLines();
        assertEquals(List.of("Mining Minion", "Produces: Coal"), lines.subList(0, 2));
        assertTrue(lines.get(2).matches("Next resource in \\d+\\.\\ds"), lines.get(2));
        // A tier 12 coal minion holds 960.
        assertEquals("Storage: " + working.getStoredItemCount() + "/960", lines.get(3));
        assertTrue(lines.get(4).matches("Fuel: \\+5% speed, \\d+m \\d+s left"), lines.get(4));
        assertEquals("Upgrades: Compactor", lines.get(5));
        // The compactor has turned the coal into blocks of coal.
        assertTrue(lines.get(6).matches("Contents: .*Block of Coal \\d+.*"), lines.get(6));

        MinionEntity full = place(game, player, ground.offset(20, 0, 0), "cobblestone", 1);
        // 64 cobblestone fills the tier 1 minion's storage of 64, so it stops producing.
        full.insertIntoStorage(stack("minecraft:cobblestone", 64));
        game.tick(600);
        // A full minion shows no countdown line and no upgrades line.
        assertEquals(List.of("Mining Minion", "Produces: Cobblestone", "Storage full!", "Storage: 64/64", "No fuel",
                "Contents: Cobblestone 64"), game.plugins.jade(full).getLines());
    }

    private static MinionEntity place(Game game, ServerPlayer player, BlockPos ground, String type, int tier) {
        player.setItemInHand(InteractionHand.MAIN_HAND, PixelGOMinions.itemForMinion(type, tier));
        game.useOn(player, ground, Direction.UP);
        for (var entity : game.overworld().getAllEntities()) {
            // The spawned minion stands on the block above the clicked ground; null is returned if
            // none is found there.
            if (entity instanceof MinionEntity minion && minion.blockPosition().equals(ground.relative(Direction.UP))) return minion;
        }
        return null;
    }

    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }
}
