/*
 * Crafts through the game host and checks both the result and what each grid slot keeps
 * afterwards, covering minion tiers, enchanted items, upgrades and personal compactors. Helpers
 * build stacks by id and nine-slot grids. made reports the result id, with the tier appended for
 * minion spawners.
 */
package com.elletia.pixelgo.minions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elletia.pixelgo.minions.item.MinionSpawnerItem;
import com.elletia.pixelgo.minions.minion.Compaction;
import java.util.Arrays;
import net.minecraft.world.item.ItemStack;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;

/** J8: crafting through the four custom recipes, with the per-slot cost taken on craft. */
class CraftingTest {
    static final Game GAME = Game.start();
    static final String COBBLE = "minecraft:cobblestone", M = "pixelgo_minions:", E = M + "enchanted_";
    static final ItemStack NONE = ItemStack.EMPTY;

    static ItemStack s(String id, int count) {
        ItemStack stack = Compaction.stackOf(id);
        stack.setCount(count);
        return stack;
    }

    /**
     * Index 4 is the centre of a 3x3 grid; every other slot gets a fresh stack of the given count.
     */
    static ItemStack[] ring(String id, int count, ItemStack centre) {
        ItemStack[] grid = new ItemStack[9];
        for (int i = 0; i < 9; i++) grid[i] = i == 4 ? centre : s(id, count);
        return grid;
    }

    /** The result's id (and minion tier), or ""; the grid keeps what is left. */
    static String made(ItemStack... grid) {
        ItemStack result = GAME.craft(GAME.player(), grid).result();
        // Tier 1 of the cobblestone minion thus reads "pixelgo_minions:cobblestone_minion1".
        return result.isEmpty() ? "" : Compaction.id(result) + (result.getItem() instanceof MinionSpawnerItem ? MinionSpawnerItem.readTier(result) : "");
    }

    static ItemStack minion(int tier) {
        return PixelGOMinions.itemForMinion("cobblestone", tier);
    }

    static void left(int count, ItemStack[] grid, int... slots) {
        for (int slot : slots) assertEquals(count, grid[slot].getCount());
    }

    @Test
    void minionTiersCostTheirRungPerSlot() {
        ItemStack[] grid = ring(COBBLE, 15, s("minecraft:wooden_pickaxe", 1));
        assertEquals(M + "cobblestone_minion1", made(grid));
        // 15 − 5 = 10 cobblestone is taken from each ring slot for tier 1.
        left(5, grid, 0, 1, 2, 3, 5, 6, 7, 8);
        assertEquals(M + "cobblestone_minion2", made(ring(COBBLE, 20, minion(1))));
        assertEquals(M + "cobblestone_minion5", made(ring(E + "cobblestone", 1, minion(4))));
        // Plain cobblestone cannot make tier 5 even at 64 a slot; it needs the enchanted form.
        assertEquals("", made(ring(COBBLE, 64, minion(4))));
        // 19 is one short of tier 2's 20 per slot.
        assertEquals("", made(ring(COBBLE, 19, minion(1))));
        grid = ring(COBBLE, 20, minion(1));
        grid[0] = s("minecraft:stone", 20);
        assertEquals("", made(grid));
        grid = ring(COBBLE, 2, minion(1));
        grid[0] = s(COBBLE, 20);
        // A failed craft consumes nothing, so the slots keep their 20 and 2.
        assertEquals("", made(grid));
        left(20, grid, 0);
        left(2, grid, 1, 2, 3, 5, 6, 7, 8);
    }

    @Test
    void enchantedItemTakesThirtyTwoFromEachOfFiveSlots() {
        // The first five ring slots are four 40-cobblestone stacks and the centre, which here also
        // holds 40 cobblestone.
        ItemStack[] grid = Arrays.copyOf(ring(COBBLE, 40, s(COBBLE, 40)), 5);
        assertEquals(E + "cobblestone", made(grid));
        // 40 − 32 = 8 is left in each of the five slots.
        left(8, grid, 0, 1, 2, 3, 4);
        // Eight filled slots fail, because the recipe needs exactly five.
        assertEquals("", made(ring(COBBLE, 40, NONE)));
        // One slot holding 31 is one short of 32.
        grid = Arrays.copyOf(ring(COBBLE, 40, s(COBBLE, 31)), 5);
        assertEquals("", made(grid));
        grid[4] = s("minecraft:stone", 40);
        assertEquals("", made(grid));
    }

    @Test
    void upgradeItemsAndPersonalCompactors() {
        assertEquals(M + "auto_smelter", made(ring(COBBLE, 8, s("minecraft:coal", 1))));
        ItemStack[] grid = ring(E + "cobblestone", 32, s(M + "compactor", 1));
        grid[2] = s(E + "redstone_dust", 32);
        assertEquals(M + "super_compactor_3000", made(grid));
        ItemStack glass = s("minecraft:glass", 1), quartz = s(E + "nether_quartz", 64), planks = s("minecraft:oak_planks", 1);
        assertEquals(M + "solar_panel", made(glass, glass, glass, quartz, quartz, quartz, planks, planks, planks));
        ItemStack iron = s("minecraft:iron_ingot", 1);
        grid = new ItemStack[] {NONE, NONE, NONE, iron, s(E + "coal", 3), iron, NONE, iron, NONE};
        assertEquals(E + "lava_bucket", made(grid));
        // The centre's 3 enchanted coal drop to 1, so this recipe takes 2.
        left(1, grid, 4);

        grid = ring(E + "redstone_dust", 12, NONE);
        grid[7] = s(M + "super_compactor_3000", 1);
        assertEquals(M + "personal_compactor_4000", made(grid));
        // 12 − 8 = 4 enchanted redstone dust is taken from each dust slot.
        left(8, grid, 0, 1, 2, 3, 5, 6, 8);
        grid = ring(E + "redstone_dust", 12, NONE);
        grid[7] = s(M + "personal_compactor_4000", 1);
        // Any extra item in the otherwise empty centre spoils the 5000 recipe.
        grid[4] = s(COBBLE, 1);
        assertEquals("", made(grid));
        grid[4] = NONE;
        assertEquals(M + "personal_compactor_5000", made(grid));
    }
}
