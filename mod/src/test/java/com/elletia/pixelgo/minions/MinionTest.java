/*
 * Drives a shared game host through the whole life of a minion. Cobblestone minions are placed
 * from spawner items, the world is ticked so they place and mine blocks, and they are saved and
 * reloaded to check their storage, equipment and offline catch-up. Their screen is then clicked to
 * collect items and pick them up. Each test places its minions far apart and reads storage,
 * equipment and state through MinionEntity's accessors; the helpers wrap placing, loading, timing
 * and string conversion. At 20 ticks a second, a 25.1s work interval is 251 ticks.
 */
package com.elletia.pixelgo.minions;

import static com.elletia.pixelgo.minions.entity.MinionEntity.EQUIP_FUEL;
import static com.elletia.pixelgo.minions.entity.MinionEntity.EQUIP_UPGRADE_1;
import static com.elletia.pixelgo.minions.entity.MinionEntity.EQUIP_UPGRADE_2;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.minions.config.MinionConfig;
import com.elletia.pixelgo.minions.entity.MinionEntity;
import com.elletia.pixelgo.minions.minion.MinionUpgrades;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;

/** J7: minions placed from their spawner work, catch up, save and load, and show their menu and screen. */
class MinionTest {
    /**
     * One host is started for the class and shared by every test, so each test works at its own
     * distant coordinates to keep its blocks and minions apart from the others.
     */
    private static final Game GAME = Game.start();
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();

    @Test
    void spawnerPlacesAMinionThatWorksReloadsAndIsCollectedFromItsScreen() {
        ServerPlayer player = GAME.player();
        // The ground block is at y 63, so the minion placed on it stands at y 64 and works that
        // layer.
        BlockPos ground = new BlockPos(5000, 63, 5000);
        player.setPos(5000, 64, 5002);
        GAME.overworld().setBlock(ground, STONE, 3);
        // Tier 3 cobblestone spawner: its name, its tooltip and the later screen text all expect
        // 192 storage and a 25.1s interval for this tier.
        ItemStack spawner = PixelGOMinions.itemForMinion("cobblestone", 3);
        assertEquals("Cobblestone Minion III", spawner.getHoverName().getString());
        List<String> tooltip = spawner.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        assertTrue(tooltip.containsAll(List.of("Mining Minion", "Max Storage: 192",
                "Speed: one resource every 25.1s", "Work Area: 5x5")), tooltip.toString());
        // The fourth tooltip line carries the yield, and only its prefix is checked.
        assertTrue(tooltip.get(3).startsWith("Produces: 1 "));

        MinionEntity minion = place(player, ground, 3);
        // In survival, placing uses up the spawner; the storage test uses creative mode, where the
        // hand keeps its one item.
        assertTrue(player.getMainHandItem().isEmpty());
        assertEquals("cobblestone", minion.getMinionType());
        assertEquals(3, minion.getTier());
        // Corner cell of the 5x5 work area around the minion. The first 251-tick step places
        // cobblestone there and the second mines it back into storage.
        BlockPos spot = ground.offset(-2, 1, -2);
        GAME.tick(251);
        assertTrue(GAME.overworld().getBlockState(spot).is(Blocks.COBBLESTONE));
        GAME.tick(251);
        assertTrue(GAME.overworld().getBlockState(spot).isAir());
        assertEquals(1, minion.getStoredItemCount());

        // Contents put in by hand, so the save/load round trip also covers a storage slot other
        // than the mined one and the second upgrade slot.
        minion.getStorage().setItem(2, new ItemStack(Items.CARROT, 5));
        minion.getEquipment().setItem(EQUIP_UPGRADE_2, stack(MinionUpgrades.COMPACTOR, 1));
        CompoundTag saved = new CompoundTag();
        minion.save(saved);
        minion.discard();
        // Slot 0 is expected to hold 3 after loading: the one cobblestone mined before saving,
        // plus two from catching up over 1004 ticks, which is four 251-tick place-and-mine steps.
        GAME.tick(1004);
        MinionEntity loaded = load(saved);
        assertEquals(3, loaded.getStorage().getItem(0).getCount());
        assertEquals("5 minecraft:carrot", text(loaded.getStorage().getItem(2)));
        assertEquals(MinionUpgrades.COMPACTOR, id(loaded.getEquipment().getItem(EQUIP_UPGRADE_2)));

        GAME.interact(player, loaded);
        Screen screen = GAME.minecraft.screen;
        AbstractContainerMenu menu = GAME.minecraft.player.containerMenu;
        // The screen draws a 176 by 225 panel centred in the window, and every mouse position
        // below is an offset from its top-left corner.
        int left = (screen.width - 176) / 2;
        int top = (screen.height - 225) / 2;
        assertEquals("Cobblestone Minion III", screen.getTitle().getString());
        // With the mouse over the fuel slot, its tooltip becomes part of the drawn text. Storage 8
        // is the 3 cobblestone plus the 5 carrots.
        List<String> shown = render(screen, left + 9, top + 19);
        assertTrue(shown.containsAll(List.of("Storage: 8/192", "Fuel: none", "Working: 1 every 25.1s", "Fuel Slot")),
                shown.toString());
        assertTrue(render(screen, left + 153, top + 19).contains("Upgrade Slot"));
        // Menu slot 3 is the fuel slot, and the next three slots are probed relative to it. Only
        // fuel + 2 accepts all three upgrades, while fuel + 1 and fuel + 3 refuse the items tried
        // on them.
        int fuel = 3;
        assertTrue(menu.getSlot(fuel).mayPlace(stack("minecraft:coal", 1)));
        assertFalse(menu.getSlot(fuel).mayPlace(new ItemStack(Items.CARROT)));
        assertFalse(menu.getSlot(fuel + 1).mayPlace(stack(MinionUpgrades.COMPACTOR, 1)));
        for (String upgrade : List.of(MinionUpgrades.AUTO_SMELTER, MinionUpgrades.COMPACTOR, MinionUpgrades.SUPER_COMPACTOR)) {
            assertTrue(menu.getSlot(fuel + 2).mayPlace(stack(upgrade, 1)), upgrade);
        }
        assertFalse(menu.getSlot(fuel + 3).mayPlace(stack("minecraft:coal", 1)));

        int carrots = count(player, Items.CARROT);
        // This click empties the minion's storage into the player's inventory, which shows as 5
        // more carrots there.
        screen.mouseClicked(left + 10, top + 110, 0);
        assertEquals(0, loaded.getStoredItemCount());
        assertEquals(carrots + 5, count(player, Items.CARROT));
        Item compactor = stack(MinionUpgrades.COMPACTOR, 1).getItem();
        int compactors = count(player, compactor);
        // This click picks the minion up: the entity is removed and the screen closes. Its
        // compactor upgrade and a spawner with the same item and components as the original go to
        // the player.
        screen.mouseClicked(left + 92, top + 110, 0);
        assertTrue(loaded.isRemoved());
        assertNull(GAME.minecraft.screen);
        assertEquals(compactors + 1, count(player, compactor));
        assertTrue(player.getInventory().items.stream().anyMatch(s -> ItemStack.isSameItemSameComponents(s, spawner)));
    }

    @Test
    void speedFollowsTheCooldownAndTheFuelAndSolarOnlyHelpsByDay() {
        ServerPlayer player = GAME.join("FuelTester", new BlockPos(5100, 64, 5100));
        // Day time 6000 is midday, so the solar panel gets daylight; 18000 further down is
        // midnight.
        GAME.overworld().setDayTime(6000);
        MinionEntity plain = place(player, new BlockPos(5100, 63, 5100), 3);
        MinionEntity coal = place(player, new BlockPos(5110, 63, 5100), 3);
        MinionEntity solar = place(player, new BlockPos(5120, 63, 5100), 3);
        coal.getEquipment().setItem(EQUIP_FUEL, stack("minecraft:coal", 2));
        solar.getEquipment().setItem(EQUIP_FUEL, stack("pixelgo_minions:solar_panel", 1));
        // The plain minion needs 502 ticks, which is two 251-tick steps. Coal and the solar panel
        // both shorten that, and the coal minion burns one of its two coal while doing so.
        assertEquals(List.of(502, 478, 402), ticksToFirstResource(plain, coal, solar));
        assertEquals(1, coal.getEquipment().getItem(EQUIP_FUEL).getCount());

        GAME.overworld().setDayTime(18000);
        MinionEntity night = place(player, new BlockPos(5130, 63, 5100), 3);
        night.getEquipment().setItem(EQUIP_FUEL, stack("pixelgo_minions:solar_panel", 1));
        // At night the solar panel gives no boost, so the time matches the plain minion's 502.
        assertEquals(List.of(502), ticksToFirstResource(night));
    }

    @Test
    void fullStorageAndNoRoomStopItAndUpgradesSmeltAndCompact() {
        ServerPlayer player = GAME.join("Builder", new BlockPos(5200, 64, 5200));
        // Creative mode, so placing does not consume the spawner, as the next assertion checks.
        player.getAbilities().instabuild = true;
        MinionEntity full = place(player, new BlockPos(5200, 63, 5200), 12);
        assertEquals(1, player.getMainHandItem().getCount());
        MinionEntity boxed = place(player, new BlockPos(5210, 63, 5200), 12);
        MinionEntity smelter = place(player, new BlockPos(5220, 63, 5200), 12);
        MinionEntity compactor = place(player, new BlockPos(5230, 63, 5200), 12);
        // Filling all 15 storage slots with full carrot stacks leaves no room for anything mined.
        for (int slot = 0; slot < 15; slot++) full.getStorage().setItem(slot, new ItemStack(Items.CARROT, 64));
        // Covers every cell of the 5x5 area around the second minion (x 5208 to 5212, z 5198 to
        // 5202) at y 64 with stone. Index 12 is skipped because it is the centre, where the minion
        // stands, so the minion has nowhere to place a block.
        for (int i = 0; i < 25; i++) {
            if (i != 12) GAME.overworld().setBlock(new BlockPos(5208 + i % 5, 64, 5198 + i / 5), STONE, 3);
        }
        smelter.getEquipment().setItem(EQUIP_UPGRADE_1, stack(MinionUpgrades.AUTO_SMELTER, 1));
        compactor.getEquipment().setItem(EQUIP_UPGRADE_1, stack(MinionUpgrades.SUPER_COMPACTOR, 1));
        compactor.getEquipment().setItem(EQUIP_UPGRADE_2, stack(MinionUpgrades.COMPACTOR, 1));
        // 159 cobblestone is one short of the 160 that the personal compactor screen quotes for
        // one Enchanted Cobblestone, so the super compactor converts only after the minion mines
        // one more. The 9 coal are there for the plain compactor to turn into a block.
        for (int c : new int[] {64, 64, 31}) compactor.insertIntoStorage(stack("minecraft:cobblestone", c));
        compactor.insertIntoStorage(stack("minecraft:coal", 9));
        GAME.tick(240);

        assertEquals(MinionEntity.STATE_STORAGE_FULL, full.getMinionState());
        assertEquals(MinionEntity.STATE_NO_SPACE, boxed.getMinionState());
        assertEquals("minecraft:stone", id(smelter.getStorage().getItem(0)));
        assertEquals("1 pixelgo_minions:enchanted_cobblestone", text(compactor.getStorage().getItem(0)));
        assertEquals("1 minecraft:coal_block", text(compactor.getStorage().getItem(1)));
        // Only the two converted items remain, so nothing was left over after compacting.
        assertEquals(2, compactor.getStoredItemCount());
    }

    @Test
    void catchUpAfterLoadingBurnsFuelAndIsCappedByTheConfig() {
        ServerPlayer player = GAME.join("Sleeper", new BlockPos(5300, 64, 5300));
        MinionEntity minion = place(player, new BlockPos(5300, 63, 5300), 3);
        minion.getEquipment().setItem(EQUIP_FUEL, stack("minecraft:coal", 2));
        GAME.tick(1);
        CompoundTag saved = new CompoundTag();
        minion.save(saved);
        minion.discard();
        // Backdates the saved real-time stamp by an hour (3,600,000 ms), so loading the tag runs
        // an hour of catch-up.
        saved.putLong("LastRealTime", System.currentTimeMillis() - 3_600_000L);

        MinionEntity hourLater = load(saved);
        // An uncapped hour of catch-up burns both coal.
        assertTrue(hourLater.getEquipment().getItem(EQUIP_FUEL).isEmpty());
        int hourStored = hourLater.getStoredItemCount();
        // Caps catch-up at a quarter hour. The same saved tag is loaded again, so the cap is the
        // only thing that differs.
        MinionConfig.SPEC.acceptConfig(Map.of("offline.maxHours", 0.25));
        try {
            MinionEntity capped = load(saved);
            assertEquals(1, capped.getEquipment().getItem(EQUIP_FUEL).getCount());
            // The quarter hour burns one coal and yields 37 items, and the full hour must yield
            // more than four times that.
            assertEquals(37, capped.getStoredItemCount());
            assertTrue(hourStored > 4 * 37, "stored " + hourStored);
        } finally {
            // Runs in finally so that the 0.25-hour override does not stay in force for later
            // loads in the shared host, even when an assertion above fails.
            MinionConfig.SPEC.acceptConfig(Map.of());
        }
    }

    /**
     * Puts a cobblestone spawner of the given tier in the main hand and uses it on the top face of
     * the ground block. It then scans every overworld entity for a minion standing on the block
     * above, and fails with an AssertionError naming that spot if there is none.
     */
    private static MinionEntity place(ServerPlayer player, BlockPos ground, int tier) {
        player.setItemInHand(InteractionHand.MAIN_HAND, PixelGOMinions.itemForMinion("cobblestone", tier));
        GAME.useOn(player, ground, Direction.UP);
        for (Entity entity : GAME.overworld().getAllEntities()) {
            if (entity instanceof MinionEntity minion && minion.blockPosition().equals(ground.relative(Direction.UP))) return minion;
        }
        throw new AssertionError("no minion at " + ground.relative(Direction.UP));
    }

    /**
     * Rebuilds the entity from its saved tag, adds it to the overworld and runs one tick, so the
     * minion has ticked once before the caller inspects it. orElseThrow fails if the tag yields no
     * entity.
     */
    private static MinionEntity load(CompoundTag saved) {
        MinionEntity loaded = (MinionEntity) EntityType.create(saved, GAME.overworld()).orElseThrow();
        GAME.overworld().addFreshEntity(loaded);
        GAME.tick(1);
        return loaded;
    }

    /**
     * Ticks the world one tick at a time for up to 510 ticks, enough for the plain minion's 502,
     * and records for each minion the first tick at which its storage is not empty. All the
     * minions share the same ticks, so their results compare directly. List.of rejects null, so a
     * minion that never produces makes this throw a NullPointerException.
     */
    private static List<Integer> ticksToFirstResource(MinionEntity... minions) {
        Integer[] first = new Integer[minions.length];
        for (int tick = 1; tick <= 510; tick++) {
            GAME.tick(1);
            for (int i = 0; i < minions.length; i++) {
                if (first[i] == null && minions[i].getStoredItemCount() > 0) first[i] = tick;
            }
        }
        return List.of(first);
    }

    /**
     * Renders the screen once into a fresh GuiGraphics with the mouse at the given point, and
     * returns every string drawn, including any tooltip under the mouse.
     */
    private static List<String> render(Screen screen, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, mouseX, mouseY, 0);
        return graphics.drawnText();
    }

    private static int count(ServerPlayer player, Item item) {
        // Sums only the main inventory list, so items in the off hand or armour slots are not
        // counted.
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }

    private static String text(ItemStack stack) {
        // Count, then registry id, for example "5 minecraft:carrot".
        return stack.getCount() + " " + id(stack);
    }

    private static String id(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }
}
