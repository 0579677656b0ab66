/*
 * Breaks blocks in a shared game and checks the drops. It covers fortune on mature crops with
 * harvest progress, no fortune on player-placed stone, vanilla Fortune folded into mining fortune,
 * experience from wisdom, a tool's top RNG reward, and the FortuneAPI queries with extra fortune
 * from FortuneCalculationEvent. fresh gives each test its own player at a new spot, with stats set
 * by command. hold puts an optionally enchanted item in the main hand. breakAt places a block
 * three above the player and breaks it, and count sums the resulting drops. FortuneCommandTest
 * reuses breakAt and WHEAT.
 */
package com.elletia.pixelgo.minions.fortune;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.minions.fortune.api.FortuneAPI;
import com.elletia.pixelgo.minions.fortune.api.FortuneCalculationEvent;
import com.elletia.pixelgo.minions.fortune.api.FortuneSource;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.item.FortuneItems;
import com.elletia.pixelgo.minions.fortune.item.SpecializedFarmingToolItem;
import com.elletia.pixelgo.minions.fortune.progress.ProgressAttachments;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;

/** J13 fortune on block break, J19 FortuneAPI. */
class FortuneBreakTest {
    /**
     * One game serves every test in this class, so players, blocks and config changes persist
     * between tests.
     */
    static final Game GAME = Game.start();
    /**
     * Age 7, the fully grown wheat state; the age-3 state below is the unripe case.
     */
    static final BlockState WHEAT = ((CropBlock) Blocks.WHEAT).getStateForAge(7);
    /**
     * Bumped by 32 before each join, so the first player stands at x 7032 and the next at 7064,
     * which keeps test areas apart.
     */
    static int next = 7000;

    static ServerPlayer fresh(String name, String... stats) {
        ServerPlayer player = GAME.join(name, new BlockPos(next += 32, 64, 7000));
        // Each stat is written as "name amount" and issued as a set command by GAME.player(),
        // aimed at the new player by name.
        for (String stat : stats) GAME.command(GAME.player(), "pixelgofortune set " + stat + " " + name);
        return player;
    }

    static List<ItemEntity> breakAt(ServerPlayer player, BlockState state) {
        BlockPos pos = player.blockPosition().offset(0, 3, 0);
        // Flag 3 notifies neighbours and sends the change to clients.
        player.serverLevel().setBlock(pos, state, 3);
        return GAME.breakBlock(player, pos);
    }

    static int count(List<ItemEntity> drops, String item) {
        // ResourceLocation.parse uses the minecraft namespace when none is given, so "wheat" means
        // minecraft:wheat. Counts of all matching entities are summed, so split stacks add up.
        return drops.stream().filter(e -> e.getItem().is(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item))))
                .mapToInt(e -> e.getItem().getCount()).sum();
    }

    static ItemStack hold(ServerPlayer player, String item, ResourceKey<Enchantment> enchantment, int level) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item)));
        // A null enchantment leaves the stack plain. Otherwise the holder must exist in the game's
        // enchantment registry, or orElseThrow fails the test.
        if (enchantment != null) {
            var holder = GAME.data.enchantments.getHolder(enchantment).orElseThrow();
            EnchantmentHelper.updateEnchantments(stack, e -> e.set(holder, level));
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    @Test
    void matureWheatDropsMoreWheatButNotMoreSeedsAndCountsProgress() {
        // The debug command reports 150 farming fortune as drops x2 with a 50% chance of one more
        // batch, hence 2 or 3 wheat per break. Seeds are only capped at 3.
        ServerPlayer player = fresh("Farmer", "farming_fortune 150");
        for (int i = 0; i < 10; i++) {
            List<ItemEntity> drops = breakAt(player, WHEAT);
            assertTrue(count(drops, "wheat") >= 2 && count(drops, "wheat") <= 3, drops::toString);
            assertTrue(count(drops, "wheat_seeds") <= 3, drops::toString);
        }
        // Each of the 10 mature breaks counts one harvest.
        assertEquals(10, ProgressAttachments.of(player).harvested("wheat"));

        List<ItemEntity> unripe = breakAt(player, ((CropBlock) Blocks.WHEAT).getStateForAge(3));
        // An unripe crop drops exactly one entity holding one seed, and it is not counted as a
        // harvest.
        assertEquals(1, unripe.size());
        assertEquals(1, count(unripe, "wheat_seeds"));
        // Silk Touch turns fortune off: the break yields one wheat, and the harvest count stays at
        // 10.
        hold(player, "wooden_hoe", Enchantments.SILK_TOUCH, 1);
        assertEquals(1, count(breakAt(player, WHEAT), "wheat"));
        assertEquals(10, ProgressAttachments.of(player).harvested("wheat"));
    }

    @Test
    void placedStoneGetsNoFortuneOnce() {
        ServerPlayer player = fresh("Mason", "mining_fortune 100");
        BlockPos pos = player.blockPosition().offset(0, 3, 0);
        GAME.placeBlock(player, pos, Blocks.STONE.defaultBlockState());
        // A player-placed stone yields a single cobblestone despite 100 mining fortune.
        assertEquals(1, count(GAME.breakBlock(player, pos), "cobblestone"));
        // The stone is put back with setBlock rather than by the player, and the same spot now
        // yields 2. So the placed status does not outlast the first break.
        player.serverLevel().setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        assertEquals(2, count(GAME.breakBlock(player, pos), "cobblestone"));
    }

    @Test
    void vanillaFortuneIsRerolledAsMiningFortuneAndWisdomRaisesExperience() {
        ServerPlayer player = fresh("Miner", "mining_fortune 70", "mining_wisdom 100");
        // The breakdown check below shows Fortune III counting as 30 on top of 70, which makes 100
        // mining fortune and exactly 2 diamonds on every break.
        hold(player, "wooden_pickaxe", Enchantments.FORTUNE, 3);
        for (int i = 0; i < 10; i++) {
            assertEquals(2, count(breakAt(player, Blocks.DIAMOND_ORE.defaultBlockState()), "diamond"));
            // With 100 mining wisdom, the last experience award must be even and at least 6.
            assertTrue(GAME.lastExperience % 2 == 0 && GAME.lastExperience >= 6, "xp " + GAME.lastExperience);
        }
        assertTrue(FortuneAPI.breakdown(player, Blocks.DIAMOND_ORE.defaultBlockState()).stream()
                .anyMatch(s -> s.amount() == 30 && s.label().getString().equals("Fortune")));
    }

    @Test
    void melonDicerPaysTheTopRngRewardWithTitleChatAndSound() {
        ServerPlayer player = fresh("Lucky");
        ItemStack dicer = hold(player, "pixelgo_minions:melon_dicer", null, 0);
        // Forces the RNG chance to 100 so the top reward always drops. The finally block restores
        // the defaults with an empty map even when an assertion fails, since later tests share the
        // config.
        FortuneConfig.SPEC.acceptConfig(Map.of("rngDrops.chances.prayToRngesus", 100.0));
        try {
            List<ItemEntity> drops = breakAt(player, Blocks.MELON.defaultBlockState());
            assertEquals(3, count(drops, "pixelgo_minions:enchanted_melon"));
        } finally {
            FortuneConfig.SPEC.acceptConfig(Map.of());
        }
        // The reward is announced with a title packet, exactly one chat line naming the item, and
        // the challenge-complete sound as the first sound.
        assertTrue(player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket));
        assertEquals(1, player.messages.size());
        String chat = player.messages.get(0).content().getString();
        assertTrue(chat.contains("Enchanted Melon"), chat);
        assertEquals(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, player.sounds.get(0).sound());
        // The melon break also counts one harvest on the dicer stack itself.
        assertEquals(1, SpecializedFarmingToolItem.harvests(dicer));
    }

    @Test
    void fortuneApiAndCalculationEvent() {
        ServerPlayer player = fresh("Api", "farming_fortune 150");
        // Without a type, the fortune type follows the block, so wheat gives the 150 farming
        // fortune. An explicit MINING query gives 0.
        assertEquals(150, FortuneAPI.getFortune(player, WHEAT));
        assertEquals(0, FortuneAPI.getFortune(player, FortuneType.MINING, WHEAT));
        List<ItemStack> drops = FortuneAPI.applyFortune(player, WHEAT, List.of(new ItemStack(Items.WHEAT_SEEDS, 2),
                new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("wheat")))));
        // The seeds keep their count of 2, while the single wheat becomes 2 or 3, as in the break
        // test.
        assertEquals(2, drops.get(0).getCount());
        assertTrue(drops.get(1).getCount() == 2 || drops.get(1).getCount() == 3, drops::toString);

        // The listener stays on the global bus after this test, and its player check keeps it away
        // from other players. It adds a labelled 25, raising the total to 175.
        NeoForge.EVENT_BUS.addListener(FortuneCalculationEvent.class, event -> {
            if (event.getPlayer() == player) event.addFortune(Component.literal("Talisman"), 25);
        });
        assertEquals(175, FortuneAPI.getFortune(player, WHEAT));
        List<FortuneSource> lines = FortuneAPI.breakdown(player, WHEAT);
        // The breakdown lists sources in order: the stat first, then the event's addition.
        assertEquals(List.of(150.0, 25.0), lines.stream().map(FortuneSource::amount).toList());
        assertEquals("Talisman", lines.get(1).label().getString());
    }
}
