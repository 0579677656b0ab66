/*
 * Checks that Pixelmon's battle item scanner counts, finds and takes potions from five places at
 * once: an inventory slot, a carried PixlPlus bag, a worn PixlPlus bag, a Sophisticated backpack
 * and a Curios slot. The test first shows that a fresh player has none, then fills every source
 * and checks the HP section total. It then takes potions one at a time, checking after each take
 * which source lost one.
 */
package com.elletia.pixelgo;

import static com.elletia.pixelgo.minions.fortune.FortuneCategoriesTest.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.pixlplus.PixlPlusBagOrganizer;
import com.pixelmonmod.pixelmon.api.battles.BagSection;
import com.pixelmonmod.pixelmon.api.battles.BattleItemScanner;
import com.pixelmonmod.pixelmon.init.registry.ItemRegistration;
import com.pixelmonmod.pixelmon.items.ItemData;
import io.wispforest.accessories.api.AccessoriesCapability;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** J6: Pixelmon's battle bag sees the PixlPlus bag (carried or worn), a Sophisticated backpack and equipped Curios. */
class BattleBagTest {
    private static final Game GAME = Game.start();
    private static final ItemStack POTION = new ItemStack(ItemRegistration.POTION);

    /**
     * Builds a PixlPlus bag with the given number of potions stashed in it.
     */
    private static ItemStack bag(int potions) {
        ItemStack bag = new ItemStack(Backpack.BAG.get());
        PixlPlusBagOrganizer.stashApplicableItem(bag, POTION.copyWithCount(potions));
        return bag;
    }

    /**
     * Sums the counts in the HP section and fails if any entry is not a plain potion.
     */
    private static int heal(ServerPlayer player) {
        List<ItemData> items = BattleItemScanner.scan(player, BagSection.HP);
        items.forEach(data -> assertTrue(ItemStack.isSameItemSameComponents(data.stack(), POTION)));
        return items.stream().mapToInt(ItemData::count).sum();
    }

    @Test
    void battleBagListsFindsAndTakesPotionsFromEverySource() throws Exception {
        // A data pack gives players a Curios slot that takes potions.
        Path pack = GAME.runDir.resolve("world/datapacks/potion_charm/data");
        write(pack.resolve("potion_charm/curios/slots/charm.json"), "{\"size\": 1}");
        write(pack.resolve("potion_charm/curios/entities/players.json"), "{\"entities\": [\"player\"], \"slots\": [\"charm\"]}");
        write(pack.resolve("curios/tags/item/charm.json"), "{\"values\": [\"pixelmon:potion\"]}");
        // Reloading applies the new data pack before the player joins, so the player gets the
        // charm slot on joining.
        GAME.command(GAME.player(), "reload");
        ServerPlayer player = GAME.join("J6", new BlockPos(3000, 64, 6000));
        // A fresh player holds no potions: the scan totals 0, and find and consume both return
        // null.
        assertEquals(0, heal(player));
        assertNull(BattleItemScanner.findMatchingItem(POTION, player));
        assertNull(BattleItemScanner.consumeItem(POTION, player));

        ItemStack carried = bag(2);
        ItemStack backpack = new ItemStack(ModItems.BACKPACK);
        backpack.getCapability(Capabilities.ItemHandler.ITEM).insertItem(5, POTION.copyWithCount(8), false);
        player.getInventory().setItem(0, POTION.copyWithCount(1));
        player.getInventory().setItem(1, carried);
        player.getInventory().setItem(2, backpack);
        AccessoriesCapability.get(player).attemptToEquipAccessory(bag(4));
        ItemStack worn = AccessoriesCapability.get(player).getFirstEquipped(stack -> true).stack();
        IItemHandlerModifiable curios = CuriosApi.getCuriosInventory(player).orElseThrow().getEquippedCurios();
        // An empty remainder means all 16 potions went into the slot.
        assertTrue(curios.insertItem(1, POTION.copyWithCount(16), false).isEmpty());

        GAME.tick(1);
        // 31 = 1 in the inventory + 2 in the carried bag + 8 in the backpack + 4 in the worn bag +
        // 16 in Curios.
        assertEquals(31, heal(player));
        // A second scan in the same tick leaves out the worn bag's 4: 31 − 4 = 27.
        assertEquals(27, heal(player), "the worn bag is scanned once per tick and section");
        GAME.tick(1);
        // After a new tick the worn bag is counted again.
        assertEquals(31, heal(player));

        // Each take removes one potion from one place: the worn bag, the inventory, the carried bag, the backpack, Curios.
        int[] expected = {4, 1, 2, 8, 16};
        // Sources are emptied in the order of expected, and each take is checked against all five
        // counts, so a take from the wrong place fails at once.
        for (int source = 0; source < expected.length; source++) {
            while (expected[source] > 0) {
                assertTrue(ItemStack.isSameItemSameComponents(POTION, BattleItemScanner.findMatchingItem(POTION, player)));
                ItemStack taken = BattleItemScanner.consumeItem(POTION, player);
                assertEquals(1, taken.getCount());
                assertTrue(ItemStack.isSameItemSameComponents(POTION, taken));
                expected[source]--;
                assertEquals(List.of(expected[0], expected[1], expected[2], expected[3], expected[4]),
                        List.of(PixlPlusBagOrganizer.getStoredItemCount(worn), player.getInventory().getItem(0).getCount(),
                                PixlPlusBagOrganizer.getStoredItemCount(carried),
                                backpack.getCapability(Capabilities.ItemHandler.ITEM).getStackInSlot(5).getCount(),
                                curios.getStackInSlot(1).getCount()));
            }
        }
        // After 31 takes nothing is left anywhere, and the next tick's scan confirms it.
        assertNull(BattleItemScanner.findMatchingItem(POTION, player));
        assertNull(BattleItemScanner.consumeItem(POTION, player));
        GAME.tick(1);
        assertEquals(0, heal(player));
    }
}
