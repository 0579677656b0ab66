/*
 * Breaks crops and ores set on farmland above a fresh player to check the enchantments that act
 * when a block is broken: Replenish, Delicate, Smelting Touch, Crop Fever, Dedication and
 * Cultivating. It reuses EnchantmentTest's shared host and helpers through a static import. Each
 * test joins its own player at a different x, so their blocks never overlap.
 */
package com.elletia.pixelgo.minions.fortune;

import static com.elletia.pixelgo.minions.fortune.EnchantmentTest.*;
import static com.elletia.pixelgo.minions.fortune.enchant.ModEnchantments.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.minions.fortune.api.FortuneAPI;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.item.FortuneItems;
import com.elletia.pixelgo.minions.fortune.progress.ProgressAttachments;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** J16: the enchantments that act when a crop or ore is broken. */
class CropEnchantmentTest {
    static final CropBlock WHEAT = (CropBlock) Blocks.WHEAT;

    static List<ItemEntity> breakOnFarmland(ServerPlayer player, BlockState state) {
        // The target is 6 blocks up and one along z from the player. Farmland goes underneath
        // first so the crop has soil when it is placed, and the drops from breaking it are
        // returned.
        BlockPos pos = player.blockPosition().offset(0, 6, 1);
        player.serverLevel().setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        player.serverLevel().setBlock(pos, state, 3);
        return game.breakBlock(player, pos);
    }

    static List<String> items(List<ItemEntity> drops) {
        return drops.stream().map(drop -> drop.getItem().getItem().toString()).toList();
    }

    @Test
    void replenishReplantsFromASeedInTheInventory() {
        ServerPlayer player = holding("Replanter", 12000, with(stack("minecraft:wooden_hoe"), REPLENISH, 1));
        player.getInventory().setItem(5, new ItemStack(Items.WHEAT_SEEDS, 2));
        BlockPos pos = player.blockPosition().offset(0, 6, 1);
        // Two ripe breaks with 2 seeds: each one replants age-0 wheat and uses a seed, leaving 1
        // and then 0.
        for (int seeds : new int[] {1, 0}) {
            breakOnFarmland(player, WHEAT.getStateForAge(7));
            assertEquals(WHEAT.getStateForAge(0), player.serverLevel().getBlockState(pos));
            assertEquals(seeds, player.getInventory().getItem(5).getCount());
        }
        // With no seeds left, the spot stays empty after the break.
        breakOnFarmland(player, WHEAT.getStateForAge(7));
        assertTrue(player.serverLevel().getBlockState(pos).isAir());
        player.getInventory().setItem(5, new ItemStack(Blocks.CLAY.asItem()));
        // Clay is not replanted, and the clay item in slot 5 is left untouched.
        breakOnFarmland(player, Blocks.CLAY.defaultBlockState());
        assertTrue(player.serverLevel().getBlockState(pos).isAir());
        assertEquals(1, player.getInventory().getItem(5).getCount());
    }

    @Test
    void delicateCancelsBreakingUnripeCropsAndStems() {
        ServerPlayer player = holding("Gentle", 12100, with(stack("minecraft:wooden_hoe"), DELICATE, 1));
        // Age-3 wheat and a melon stem are unripe, so breaking them gives no drops and the block
        // stays in place.
        for (BlockState state : List.of(WHEAT.getStateForAge(3), Blocks.MELON_STEM.defaultBlockState())) {
            assertEquals(List.of(), breakOnFarmland(player, state));
            assertEquals(state, player.serverLevel().getBlockState(player.blockPosition().offset(0, 6, 1)));
        }
        assertEquals("minecraft:wheat", items(breakOnFarmland(player, WHEAT.getStateForAge(7))).get(0));
    }

    @Test
    void smeltingTouchSmeltsTheDropUnlessSilkTouchIsOn() {
        ServerPlayer player = holding("Smelter", 12200, with(stack("minecraft:wooden_pickaxe"), SMELTING_TOUCH, 1));
        assertEquals(List.of("minecraft:iron_ingot"), items(breakOnFarmland(player, Blocks.IRON_ORE.defaultBlockState())));
        // with changes the held stack in place, so the pickaxe now carries both enchantments.
        with(player.getMainHandItem(), Enchantments.SILK_TOUCH, 1);
        assertEquals(List.of("minecraft:iron_ore"), items(breakOnFarmland(player, Blocks.IRON_ORE.defaultBlockState())));
    }

    @Test
    void cropFeverAddsFarmingFortuneForSixtySeconds() {
        ServerPlayer player = holding("Feverish", 12300, with(stack("minecraft:wooden_hoe"), CROP_FEVER, 5));
        long seed = 0;
        while (RandomSource.create(seed).nextDouble() >= 0.00005) seed++;
        player.serverLevel().getRandom().setSeed(seed);
        breakOnFarmland(player, WHEAT.getStateForAge(3));
        // The +100 lasts 1200 ticks, which is 60 seconds: it is still there after 1199 ticks and
        // gone on the 1200th.
        assertEquals(100, fortune(player, FortuneType.FARMING));
        game.tick(1199);
        assertEquals(100, fortune(player, FortuneType.FARMING));
        game.tick(1);
        assertEquals(0, fortune(player, FortuneType.FARMING));
    }

    @Test
    void dedicationAddsFortunePerMilestoneOfTheCrop() {
        ServerPlayer player = holding("Devoted", 12400, with(stack("minecraft:wooden_hoe"), DEDICATION, 3));
        // 249 wheat harvested so far. One more ripe break reaches the milestone at 250 and raises
        // the fortune from 1 to 2.
        ProgressAttachments.of(player).set("wheat", 249);
        BlockState wheat = WHEAT.getStateForAge(7);
        assertEquals(1, FortuneAPI.getFortune(player, wheat));
        breakOnFarmland(player, wheat);
        assertEquals(2, FortuneAPI.getFortune(player, wheat));
        // Even with ore progress at 1000, iron ore gets no fortune from this hoe.
        ProgressAttachments.of(player).set("ore", 1000);
        assertEquals(0, FortuneAPI.getFortune(player, Blocks.IRON_ORE.defaultBlockState()));
    }

    @Test
    void cultivatingCountsHarvestedCropsAndReachesLevelTwoAtOneThousand() {
        ServerPlayer player = holding("Cultivator", 12500, with(stack("minecraft:wooden_hoe"), CULTIVATING, 1));
        ItemStack hoe = player.getMainHandItem();
        // Progress starts at 998. The unripe break does not count, since level 1 remains after the
        // next ripe break brings the progress to 999. The second ripe break reaches 1000 and level
        // 2.
        hoe.set(FortuneItems.EVOLVING_PROGRESS.get(), Map.of("cultivating", 998L));
        breakOnFarmland(player, WHEAT.getStateForAge(3));
        breakOnFarmland(player, WHEAT.getStateForAge(7));
        assertEquals(1, level(hoe, CULTIVATING));
        breakOnFarmland(player, WHEAT.getStateForAge(7));
        assertEquals(2, level(hoe, CULTIVATING));
        game.tick(1);
        // After a tick, the attribute reflects Cultivating II: 4 farming fortune, twice the +2
        // that the tooltip quotes for level I.
        assertEquals(4, fortune(player, FortuneType.FARMING));
    }
}
