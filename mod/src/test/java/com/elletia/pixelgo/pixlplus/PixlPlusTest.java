/*
 * Exercises the PixlPlus bag end to end in one shared game. It covers opening the bag by use or
 * Shift+E, section tabs, moving items in by clicks and by stashing over ticks, and the tooltip and
 * bar. It also covers using stored TMs, medicine and held items on the party through the party
 * selector, the starter bag and what survives death, and the protected area around the overworld
 * spawn. Most tests act as the dev player, reset through resetDev or giveDevBag, while the
 * starter, death and protection tests join their own players. Screen input goes through click, and
 * stored contents are read back by slot index through PixlPlusBagOrganizer.
 */
package com.elletia.pixelgo.pixlplus;

import static com.pixelmonmod.pixelmon.init.registry.ItemRegistration.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elletia.pixelgo.Backpack;
import com.elletia.pixelgo.pixlplus.client.PixlPlusScreen;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.pixelmonmod.pixelmon.api.pokemon.LearnMoveController;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.battles.attacks.Attack;
import com.pixelmonmod.pixelmon.battles.attacks.ImmutableAttack;
import com.pixelmonmod.pixelmon.enums.technicalmoves.TechnicalMachines;
import com.pixelmonmod.pixelmon.items.TechnicalMoveItem;
import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.slot.SlotReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J2-J5: the PixlPlus bag, its use on the party, the starter bag and death, spawn protection. */
class PixlPlusTest {
    /**
     * Shared by every test, so world and player state carry over between them.
     */
    private static final Game game = Game.start();
    /**
     * The game's own player, whose client screen the clicks drive. No test clears its party, so
     * each partyMember call adds another Pikachu.
     */
    private final ServerPlayer dev = game.player();

    @Test
    void bagOpensOrganisesShiftClicksStashesAndDeposits() {
        resetDev();
        game.pressKey(GLFW.GLFW_KEY_E, GLFW.GLFW_MOD_SHIFT);
        // With no bag in the inventory or back slot, Shift+E only answers with a message.
        assertEquals("No PixlPlus bag found.", last(dev));
        Inventory inv = dev.getInventory();
        ItemStack bag = new ItemStack(Backpack.BAG.get());
        inv.setItem(0, bag);
        // Two potions around a carrot in the first main-inventory row, slots 9 to 11.
        inv.setItem(9, new ItemStack(POTION));
        inv.setItem(10, new ItemStack(Items.CARROT));
        inv.setItem(11, new ItemStack(POTION));
        game.use(dev, InteractionHand.MAIN_HAND);
        assertInstanceOf(PixlPlusScreen.class, game.minecraft.screen);
        game.minecraft.screen.onClose();
        // Shift+E now opens the same screen that using the bag did.
        game.pressKey(GLFW.GLFW_KEY_E, GLFW.GLFW_MOD_SHIFT);
        assertInstanceOf(PixlPlusScreen.class, game.minecraft.screen);
        // x 47 is tab 2 in the 11 + 18 * tab layout of useOnParty, the tab the TM test uses; the
        // TMHM section is expected afterwards.
        click(47, 18, 0);
        click(152, 18, 0);
        PixlPlusMenu menu = (PixlPlusMenu) dev.containerMenu;
        assertEquals(PixlPlusBagSection.TMHM, menu.getSection());
        // In that section, menu slot 27 is active and slot 0 is not.
        assertTrue(menu.getSlot(27).isActive() && !menu.getSlot(0).isActive());
        GuiGraphics graphics = new GuiGraphics();
        game.minecraft.screen.render(graphics, 0, 0, 0);
        assertEquals(1, Collections.frequency(graphics.drawnText(), "2/3"));

        // Shift is faked through InputConstants for the next two clicks and must be released
        // afterwards.
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        // Row y 90 holds inventory slots 9, 10 and 11 at x 9, 27 and 45. The potion in 9 and the
        // carrot in 10 are shift-clicked, then the potion in 11 is picked up plainly and
        // right-clicked onto (9, 148).
        click(9, 90, 0);
        click(27, 90, 0);
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        click(45, 90, 0);
        click(9, 148, 1);
        // Both potions end up in the bag and nothing stays on the cursor, while the carrot is
        // refused and stays in slot 10.
        assertTrue(inv.getItem(9).isEmpty() && inv.getItem(11).isEmpty() && dev.containerMenu.getCarried().isEmpty());
        assertTrue(inv.getItem(10).is(Items.CARROT));
        // Both potions stack in bag slot 72, the slot potions land in throughout these tests.
        assertEquals(2, bag(bag).get(72).getCount());

        ServerPlayer packer = game.join("Packer", new BlockPos(500, 64, 500));
        inv = packer.getInventory();
        bag = new ItemStack(Backpack.BAG.get());
        inv.setItem(0, bag);
        inv.setItem(1, new ItemStack(POTION));
        inv.setItem(9, tm(TechnicalMachines.TM9_THUNDERBOLT));
        inv.setItem(10, new ItemStack(POTION));
        inv.setItem(11, new ItemStack(X_ATTACK));
        inv.setItem(12, new ItemStack(ORAN_BERRY));
        inv.setItem(13, new ItemStack(Items.CARROT));
        for (int slot = 14; slot < 24; slot++) inv.setItem(slot, new ItemStack(POKE_BALL, 64));
        // Twenty ticks with the bag in the inventory are expected to stash items from the main
        // inventory with no clicks at all.
        game.tick(20);
        // Hotbar slot 1 keeps its potion and the carrot stays; slots 9 to 23 are otherwise
        // emptied.
        assertTrue(inv.getItem(1).is(POTION) && inv.getItem(13).is(Items.CARROT));
        for (int slot = 9; slot < 24; slot++) assertTrue(slot == 13 || inv.getItem(slot).isEmpty(), "slot " + slot);
        List<ItemStack> stored = bag(bag);
        assertTrue(stored.get(0).getItem() instanceof TechnicalMoveItem);
        // The 640 balls in ten stacks of 64 fill slots 63 to 71 and spill the tenth stack into
        // 124, which the held-item test calls Misc page 1, slot 1.
        for (int slot = 63; slot < 72; slot++) assertTrue(stored.get(slot).is(POKE_BALL));
        assertTrue(stored.get(72).is(POTION) && stored.get(117).is(X_ATTACK));
        assertTrue(stored.get(124).is(POKE_BALL) && stored.get(125).is(ORAN_BERRY));
        // 644 = 640 balls + TM + potion + X Attack + Oran Berry, and 14 = 10 ball stacks + 4
        // single stacks, out of 256 slots.
        assertTrue(Screen.getTooltipFromItem(game.minecraft, bag).stream()
                .anyMatch(line -> line.getString().equals("644 items in 14/256 slots")));
        // With 14 of 256 slots used, the bar is visible and has width 1.
        assertTrue(bag.getItem().isBarVisible(bag) && bag.getItem().getBarWidth(bag) == 1);
    }

    @Test
    void technicalMovesAreTaughtFromTheBagThroughThePartySelector() {
        Pokemon pikachu = partyMember();
        // The Pikachu's party index picks the row clicked in the selector.
        int slot = StorageProxy.getPartyNow(dev).getTeam().indexOf(pikachu);
        // The bag holds 4 TMs. The assertions below put Protect, Flamethrower and Thunderbolt in
        // columns 0, 1 and 2 of tab 2.
        ItemStack bag = giveDevBag(tm(TechnicalMachines.TM9_THUNDERBOLT).copyWithCount(2),
                tm(TechnicalMachines.TM9_FLAMETHROWER), tm(TechnicalMachines.TM9_PROTECT));
        // Learning consumes one Thunderbolt TM, leaving 3, as counted below.
        useOnParty(2, 2, slot, 1);
        assertEquals("Pikachu learned Thunderbolt!", last(dev));
        // A repeat or a refused move consumes nothing, so the count is still 3 before the
        // replacement.
        useOnParty(2, 2, slot, 1);
        assertEquals("Pikachu already knows Thunderbolt.", last(dev));
        useOnParty(2, 1, slot, 1);
        assertEquals("Pikachu cannot learn Flamethrower.", last(dev));
        // Party slot 5 is empty here.
        useOnParty(2, 1, 5, 1);
        assertEquals("No Pokemon in that party slot.", last(dev));
        // Three more moves are expected to leave no free move slot, so Protect asks which move to
        // forget.
        for (String move : List.of("Tackle", "Growl", "Quick Attack")) pikachu.getMoveset().add(new Attack(new ImmutableAttack(move)));
        useOnParty(2, 0, slot, 1);
        assertEquals("Choose a move for Pikachu to forget.", last(dev));
        // The TM is only taken once a move is replaced: 3 items before replacing move index 1, 2
        // after.
        assertEquals(3, count(bag));
        assertTrue(LearnMoveController.replaceMove(dev, pikachu.getUUID(), 1));
        assertTrue(pikachu.getMoveset().hasAttack(new ImmutableAttack("Protect")));
        assertEquals(2, count(bag));
    }

    @Test
    void medicineAndHeldItemsAreUsedFromTheBag() {
        Pokemon pikachu = partyMember();
        int slot = StorageProxy.getPartyNow(dev).getTeam().indexOf(pikachu);
        // Health is lowered so the Potion has an effect: 15 rises to 35.
        pikachu.setHealth(15);
        // Tab 0 lists the Oran Berry first and Leftovers after it, and tab 3 holds the Potions.
        ItemStack bag = giveDevBag(new ItemStack(POTION, 2), new ItemStack(LEFTOVERS), new ItemStack(ORAN_BERRY));
        useOnParty(3, 0, slot, 1);
        assertEquals("Used Potion on Pikachu.", last(dev));
        assertEquals(35, pikachu.getHealth());
        useOnParty(3, 0, slot, 1);
        assertEquals("That item had no effect on Pikachu.", last(dev));
        useOnParty(0, 0, slot, 1);
        assertEquals("Pikachu is now holding Oran Berry.", last(dev));
        // With the berry out of the bag, column 0 is now Leftovers. One party click on a Pokemon
        // already holding an item leaves the berry in place.
        useOnParty(0, 0, slot, 1);
        assertTrue(pikachu.getHeldItem().is(ORAN_BERRY));
        // A further click on the same party row makes the swap: the berry goes back to bag slot
        // 124 and Pikachu holds Leftovers.
        click(185, 23 + slot * 18, 0);
        assertEquals("Oran Berry moved to Misc page 1, slot 1.", last(dev));
        // Count 2 = 4 items, minus the Potion, minus the berry, minus Leftovers, plus the returned
        // berry.
        assertTrue(pikachu.getHeldItem().is(LEFTOVERS) && bag(bag).get(124).is(ORAN_BERRY) && count(bag) == 2);

        // 255 Leftovers plus one berry stack fill all 256 slots, so the held Leftovers have
        // nowhere to go.
        List<ItemStack> full = new ArrayList<>(Collections.nCopies(255, new ItemStack(LEFTOVERS)));
        full.add(new ItemStack(ORAN_BERRY, 2));
        giveDevBag(full.toArray(ItemStack[]::new));
        // Two clicks select and then confirm the swap, which is refused for lack of room.
        useOnParty(0, 0, slot, 2);
        assertEquals("There is no room in the bag for Pikachu's current held item.", last(dev));
        assertTrue(pikachu.getHeldItem().is(LEFTOVERS));
    }

    @Test
    void openBagShowsAndKeepsWhatIsStoredWhileItIsOpen() {
        Pokemon pikachu = partyMember();
        pikachu.setHealth(15);
        // Three Full Heals and one Potion; tab 3, column 1 is the Potion.
        ItemStack bag = giveDevBag(new ItemStack(FULL_HEAL, 3), new ItemStack(POTION));
        Inventory inv = dev.getInventory();
        inv.setItem(9, new ItemStack(FULL_HEAL, 2));
        inv.setItem(10, new ItemStack(X_ATTACK));
        inv.setItem(11, new ItemStack(POKE_BALL));
        useOnParty(3, 1, StorageProxy.getPartyNow(dev).getTeam().indexOf(pikachu), 1);
        assertEquals("Used Potion on Pikachu.", last(dev));
        // After each step, the open menu must mirror the stored contents slot for slot.
        assertOpenMenuShows(bag);
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        // Shift-clicking slot 9 merges its 2 Full Heals into the bag's 3.
        click(9, 90, 0);
        assertOpenMenuShows(bag);
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        // A plain pick-up of the X Attack in slot 10, followed by a right click at (9, 148),
        // stores it.
        click(27, 90, 0);
        click(9, 148, 1);
        assertOpenMenuShows(bag);
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        // Shift-clicks the Poke Ball in slot 11.
        click(45, 90, 0);
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        game.minecraft.screen.onClose();
        // Reopening the bag must show the same contents.
        game.use(dev, InteractionHand.MAIN_HAND);
        assertOpenMenuShows(bag);
        List<ItemStack> stored = bag(bag);
        // Full Heal 3 + 2 = 5 in slot 72, slot 73 empty because the Potion was used, and 5 + 1 + 1
        // = 7 items in all.
        assertTrue(stored.get(72).is(FULL_HEAL) && stored.get(72).getCount() == 5 && stored.get(73).isEmpty());
        assertTrue(stored.get(63).is(POKE_BALL) && stored.get(117).is(X_ATTACK) && count(bag) == 7);
        assertTrue(inv.getItem(9).isEmpty() && inv.getItem(10).isEmpty() && inv.getItem(11).isEmpty());
    }

    private void assertOpenMenuShows(ItemStack bag) {
        // Compares every bag slot with the menu slot at the same index, so bag and menu slots must
        // line up from 0. ItemStack.matches checks item, count and components.
        List<ItemStack> stored = bag(bag);
        for (int slot = 0; slot < stored.size(); slot++) {
            assertTrue(ItemStack.matches(stored.get(slot), dev.containerMenu.getSlot(slot).getItem()), "slot " + slot);
        }
    }

    @Test
    void starterBagIsGivenOnceAndKeptThroughDeath() {
        ServerPlayer trainer = game.join("Trainer", new BlockPos(-500, 64, 500));
        // A new player with one party member gets the starter bag within 10 ticks.
        StorageProxy.getPartyNow(trainer).add(new Pokemon("Eevee", 40, Set.of()));
        game.tick(10);
        ItemStack bag = equippedBag(trainer);
        // Five items in slot 63, which is also their total, so the bag holds nothing else.
        assertEquals(5, bag(bag).get(63).getCount());
        // Two messages, the first starting with the welcome line. Ten more ticks add neither
        // messages nor items, so the bag is given only once.
        assertEquals(2, trainer.messages.size());
        assertTrue(trainer.messages.get(0).content().getString().startsWith("Welcome to Casualmon!"));
        game.tick(10);
        assertEquals(2, trainer.messages.size());
        assertEquals(5, count(bag));

        trainer.getInventory().setItem(1, new ItemStack(POTION));
        trainer.getInventory().setItem(2, new ItemStack(Items.CARROT));
        trainer.getInventory().setItem(20, new ItemStack(X_ATTACK));
        // Potion in hotbar slot 1, carrot in slot 2, X Attack in slot 20. After death, only the
        // carrot drops near the body.
        ServerPlayer respawned = game.dieAndRespawn(trainer);
        assertEquals(List.of(Items.CARROT), dropsAt(trainer));
        bag = equippedBag(respawned);
        // The equipped bag survives, with the two bag items added: 5 + 1 + 1 = 7.
        assertTrue(bag(bag).get(72).is(POTION) && bag(bag).get(117).is(X_ATTACK) && count(bag) == 7);

        // A player who never got a bag still drops nothing at death, and after respawning has a
        // bag with the Potion in slot 72.
        ServerPlayer bagless = game.join("Bagless", new BlockPos(-600, 64, 500));
        bagless.getInventory().setItem(20, new ItemStack(POTION));
        respawned = game.dieAndRespawn(bagless);
        assertEquals(List.of(), dropsAt(bagless));
        assertTrue(bag(equippedBag(respawned)).get(72).is(POTION));

        ServerPlayer caped = game.join("Caped", new BlockPos(-700, 64, 500));
        // The back slot is taken by a carrot, so the starter bag must land in inventory slot 0,
        // still with 5 items.
        new SlotReference(caped, "back", 0).setStack(new ItemStack(Items.CARROT));
        StorageProxy.getPartyNow(caped).add(new Pokemon("Eevee", 40, Set.of()));
        game.tick(5);
        ItemStack carried = caped.getInventory().getItem(0);
        assertTrue(carried.is(Backpack.BAG.get()) && count(carried) == 5);
    }

    @Test
    void spawnVillageIsProtectedWithin64BlocksOfTheOverworldSpawn() {
        // Protection is tried only along the axes: 64 blocks from the spawn is protected, 65 is
        // not.
        ServerPlayer builder = game.join("Builder", new BlockPos(30, 64, 30));
        ServerLevel level = game.overworld();
        BlockPos inside = new BlockPos(64, 70, 0);
        BlockPos outside = new BlockPos(65, 70, 0);
        level.setBlock(inside, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(outside, Blocks.STONE.defaultBlockState(), 3);
        // A protected break returns no drops and the stone stays.
        assertTrue(game.breakBlock(builder, inside).isEmpty());
        game.breakBlock(builder, outside);
        assertTrue(level.getBlockState(inside).is(Blocks.STONE) && level.getBlockState(outside).isAir());
        // Placing at z 64 is refused and leaves air, while placing at z 65 succeeds.
        assertFalse(game.placeBlock(builder, new BlockPos(0, 70, 64), Blocks.STONE.defaultBlockState()));
        assertTrue(game.placeBlock(builder, new BlockPos(0, 70, 65), Blocks.STONE.defaultBlockState()));
        assertTrue(level.getBlockState(new BlockPos(0, 70, 64)).isAir());
        // Power-1 explosions go off next to the protected stone at x 64 and the placed stone at z
        // 65; only the latter is destroyed.
        game.explode(level, new BlockPos(64, 70, 1), 1);
        game.explode(level, new BlockPos(0, 70, 66), 1);
        assertTrue(level.getBlockState(inside).is(Blocks.STONE) && level.getBlockState(new BlockPos(0, 70, 65)).isAir());
        // One wolf is reused, moved above each farmland. At x 64, trampling, water flowing down
        // two blocks and mob block breaking must all fail; at x 65 they must all succeed.
        var wolf = EntityType.WOLF.create(level);
        for (int x : new int[] {64, 65}) {
            level.setBlock(new BlockPos(x, 80, 0), Blocks.FARMLAND.defaultBlockState(), 3);
            level.setBlock(new BlockPos(x, 83, 0), Blocks.WATER.defaultBlockState(), 3);
            level.setBlock(new BlockPos(x, 82, 0), Blocks.STONE.defaultBlockState(), 3);
            wolf.setPos(x + 0.5, 81, 0.5);
            boolean open = x == 65;
            assertEquals(open, game.trampleFarmland(wolf, new BlockPos(x, 80, 0)));
            assertEquals(open, game.flowFluid(level, new BlockPos(x, 83, 0), new BlockPos(x, 81, 0)));
            assertEquals(open, game.mobBreaksBlock(wolf, new BlockPos(x, 82, 0)));
        }

        ServerLevel nether = game.server.getLevel(Level.NETHER);
        nether.setBlock(BlockPos.ZERO, Blocks.STONE.defaultBlockState(), 3);
        // A new player in the Nether breaks the block at the origin, so the protection is expected
        // not to apply there.
        game.breakBlock(new ServerPlayer(game.server, nether, new GameProfile(UUID.randomUUID(), "Miner")), BlockPos.ZERO);
        assertTrue(nether.getBlockState(BlockPos.ZERO).isAir());
    }

    private void resetDev() {
        // Closes any open screen first, so later clicks do not act on a leftover menu.
        if (game.minecraft.screen != null) game.minecraft.player.closeContainer();
        dev.getInventory().clearContent();
        // Empties the first equipped accessory of any kind, which is where a worn bag sits.
        var back = AccessoriesCapability.get(dev).getFirstEquipped(stack -> true);
        if (back != null) back.reference().setStack(ItemStack.EMPTY);
    }

    private Pokemon partyMember() {
        Pokemon pikachu = new Pokemon("Pikachu", 35, Set.of("Thunderbolt", "Protect"));
        PlayerPartyStorage party = StorageProxy.getPartyNow(dev);
        // party.add must succeed. The new Pikachu is later found by indexOf rather than by a fixed
        // slot.
        assertTrue(party.add(pikachu));
        return pikachu;
    }

    private ItemStack giveDevBag(ItemStack... contents) {
        resetDev();
        ItemStack bag = new ItemStack(Backpack.BAG.get());
        // Contents go in through the vanilla container component in the given order, and the bag
        // goes in hotbar slot 0.
        bag.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(contents)));
        dev.getInventory().setItem(0, bag);
        return bag;
    }

    /** Opens the bag, picks the section tab, clicks the item on the first row, then the party slot. */
    private void useOnParty(int tab, int column, int partySlot, int partyClicks) {
        // Tabs sit at y 18 and x 11 + 18 * tab, the first item row at y 33 and x 9 + 18 * column,
        // and party rows at x 185 and y 23 + 18 * slot. Tab 2, column 2, slot 0 clicks (47, 18),
        // (45, 33) and (185, 23).
        game.use(dev, InteractionHand.MAIN_HAND);
        click(11 + tab * 18, 18, 0);
        click(9 + column * 18, 33, 0);
        // Extra party clicks confirm a swap when the Pokemon already holds an item.
        for (int i = 0; i < partyClicks; i++) click(185, 23 + partySlot * 18, 0);
    }

    private void click(int x, int y, int button) {
        // Every test coordinate is shifted by (125, 34) into screen space, so click(9, 90) lands
        // at (134, 124). A screen must already be open.
        game.minecraft.screen.mouseClicked(125 + x, 34 + y, button);
    }

    private static String last(ServerPlayer player) {
        // The newest chat line; this fails if the player has no messages.
        return player.messages.get(player.messages.size() - 1).content().getString();
    }

    private static ItemStack tm(TechnicalMachines move) {
        // A Gen 9 TM whose move is chosen by the enum constant's name, stored in
        // TechnicalMoveItem.MOVE.
        ItemStack stack = new ItemStack(TM_GEN9);
        stack.set(TechnicalMoveItem.MOVE, move.name());
        return stack;
    }

    private static List<ItemStack> bag(ItemStack bag) {
        var inventory = PixlPlusBagOrganizer.getInventory(bag);
        List<ItemStack> stacks = new ArrayList<>();
        // One entry per organizer slot, empty ones included, so the list index equals the bag
        // slot.
        for (int slot = 0; slot < inventory.getSlots(); slot++) stacks.add(inventory.getStackInSlot(slot));
        return stacks;
    }

    private static int count(ItemStack bag) {
        // Counts items, not stacks: the 640 Poke Balls count as 640.
        return PixlPlusBagOrganizer.getStoredItemCount(bag);
    }

    private static ItemStack equippedBag(ServerPlayer player) {
        // The first equipped accessory that is the bag.
        return AccessoriesCapability.get(player).getFirstEquipped(stack -> stack.is(Backpack.BAG.get())).stack();
    }

    private static List<Item> dropsAt(ServerPlayer dead) {
        List<Item> drops = new ArrayList<>();
        for (var entity : game.overworld().getAllEntities()) {
            // Item entities in the overworld within 3 blocks of the given player entity (squared
            // distance under 9).
            if (entity instanceof ItemEntity item && item.distanceToSqr(dead) < 9) drops.add(item.getItem().getItem());
        }
        return drops;
    }
}
