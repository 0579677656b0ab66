/*
 * Opens the personal compactor's screen on a shared host and clicks its slots to set, refuse and
 * clear filters stored on the item stack. It then checks that a compactor filtered to cobblestone
 * turns 160 cobblestone into one Enchanted Cobblestone within a second, whether carried in the
 * inventory, the off hand or a curios slot. The at and click helpers turn menu slot indexes into
 * mouse clicks on the open screen, so screen must be set before they are called.
 */
package com.elletia.pixelgo.minions;

import static com.elletia.pixelgo.minions.CraftingTest.s;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.minions.client.PersonalCompactorScreen;
import com.elletia.pixelgo.minions.item.PersonalCompactorItem;
import com.elletia.pixelgo.minions.minion.Compaction;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** J9: the personal compactor's filter menu and screen, and compaction every second. */
class PersonalCompactorTest {
    static final Game GAME = Game.start();
    static final String COBBLE = "minecraft:cobblestone";
    PersonalCompactorScreen screen;

    /** The mouse position {x, y} over menu slot {@code index}. */
    int[] at(int index) {
        var slot = screen.getMenu().slots.get(index);
        // The panel is 176 wide, as tall as the tier's menuHeight, and centred. Adding 8 to the
        // slot's corner aims at the middle of the 16-pixel slot.
        return new int[] {(screen.width - 176) / 2 + slot.x + 8, (screen.height - screen.getMenu().tier().menuHeight()) / 2 + slot.y + 8};
    }

    void click(int... indexes) {
        // Clicks the slots in the given order with the left button, so a sequence can pick an item
        // up, drop it into a slot and put it back.
        for (int index : indexes) screen.mouseClicked(at(index)[0], at(index)[1], 0);
    }

    @Test
    void filterMenuSetsRefusesAndClearsFiltersOnTheStack() {
        ServerPlayer player = GAME.player();
        var inventory = player.getInventory();
        ItemStack compactor = s("pixelgo_minions:personal_compactor_5000", 1);
        inventory.setItem(inventory.selected, compactor);
        inventory.setItem(20, s(COBBLE, 5));
        inventory.setItem(21, s("minecraft:glass", 1));
        GAME.use(player, InteractionHand.MAIN_HAND);
        screen = (PersonalCompactorScreen) GAME.minecraft.screen;
        // Three filter slots come first, followed by the player's 36 inventory slots.
        assertEquals(3 + 36, screen.getMenu().slots.size());
        // Picks up the cobblestone from a player slot, clicks it onto filter slot 0 and puts it
        // back. The stack still holding 5 shows that the filter records the item without keeping
        // it.
        click(3 + 11, 0, 3 + 11);
        assertEquals(List.of(COBBLE), PersonalCompactorItem.readFilters(compactor));
        assertEquals(5, inventory.getItem(20).getCount());
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, at(0)[0], at(0)[1], 0);
        // With the mouse over filter slot 0, the screen describes the conversion: 160 cobblestone
        // into one Enchanted Cobblestone.
        assertTrue(graphics.drawnText().contains("Converts 160 into 1 Enchanted Cobblestone"));
        click(3 + 12, 1, 3 + 12);
        // Glass is refused, so the filters stay as they were.
        assertEquals(List.of(COBBLE), PersonalCompactorItem.readFilters(compactor));
        click(0);
        // Clicking a filter slot with an empty cursor clears it.
        assertEquals(List.of(), PersonalCompactorItem.readFilters(compactor));
        // Closes the screen and empties the inventory, because the host and this player are shared
        // with the other test.
        screen.onClose();
        inventory.clearContent();
    }

    @Test
    void watchedItemsCompactEverySecondFromInventoryOffhandAndCurios() {
        // Each pass uses a new player: pass 0 puts the compactor in inventory slot 30, pass 1 in
        // the off hand, pass 2 in a curios slot, and pass 3 in the inventory again but with one
        // cobblestone too few.
        for (int where = 0; where < 4; where++) {
            ServerPlayer player = GAME.join("Compactor" + where, new BlockPos(where * 10, 64, 3000));
            var inventory = player.getInventory();
            ItemStack compactor = s("pixelgo_minions:personal_compactor_4000", 1);
            PersonalCompactorItem.writeFilters(compactor, List.of(COBBLE));
            switch (where) {
                case 1 -> player.setItemInHand(InteractionHand.OFF_HAND, compactor);
                case 2 -> {
                    var curios = CuriosApi.getCuriosInventory(player).orElseThrow().getEquippedCurios();
                    // The curios slot hands back all 64 cobblestone without taking any, and then
                    // accepts the compactor.
                    assertEquals(64, curios.insertItem(0, s(COBBLE, 64), false).getCount());
                    assertTrue(curios.insertItem(0, compactor, false).isEmpty());
                }
                default -> inventory.setItem(30, compactor);
            }
            inventory.add(s(COBBLE, 64));
            inventory.add(s(COBBLE, 64));
            // 64 + 64 + 32 = 160 gives exactly one Enchanted Cobblestone. Pass 3 gets 159, so
            // nothing converts and all 159 stay.
            inventory.add(s(COBBLE, where == 3 ? 31 : 32));
            // 20 ticks is one second, enough for one compaction pass.
            GAME.tick(20);
            assertEquals(where == 3 ? 0 : 1, Compaction.totalOf(inventory, 36, "pixelgo_minions:enchanted_cobblestone"));
            assertEquals(where == 3 ? 159 : 0, Compaction.totalOf(inventory, 36, COBBLE));
        }
    }
}
