/*
 * Handles two farming enchantments. Delicate cancels a break event when the main-hand tool has it
 * and the block is an immature crop or any stem. Replenish acts on the drops event: it maps the
 * broken block to a seed item, finds that item in the breaker's inventory, and replants the
 * block's default state at the same position, using up one item. Every check runs before the item
 * is taken, so a failed replant costs nothing.
 */
package com.elletia.pixelgo.minions.fortune.handler;

import com.elletia.pixelgo.minions.fortune.calc.CropMaturity;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.enchant.ModEnchantments;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Gameplay for the two farming enchantments:
 * <ul>
 *   <li><b>Replenish</b> — after harvesting, replants the crop automatically
 *       using a seed taken from the breaking player's inventory.</li>
 *   <li><b>Delicate</b> — the tool cannot break immature crops or gourd
 *       stems.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "pixelgo_minions")
public final class FarmingEnchantmentHandler {

    /** Crop block to the seed item consumed when replanting. */
    private static final Map<Block, Item> SEEDS = Map.of(
            Blocks.WHEAT, Items.WHEAT_SEEDS,
            Blocks.CARROTS, Items.CARROT,
            Blocks.POTATOES, Items.POTATO,
            Blocks.BEETROOTS, Items.BEETROOT_SEEDS,
            Blocks.NETHER_WART, Items.NETHER_WART,
            Blocks.COCOA, Items.COCOA_BEANS,
            Blocks.MELON_STEM, Items.MELON_SEEDS,
            Blocks.PUMPKIN_STEM, Items.PUMPKIN_SEEDS);

    /** Delicate: cancel breaking crops that are not yet mature, and stems. */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!FortuneConfig.enchantmentsEnabled()) return;
        // Delicate reads the player's main-hand item, not the event's tool.
        ItemStack tool = event.getPlayer().getMainHandItem();
        if (!ModEnchantments.has(tool, ModEnchantments.DELICATE)) return;

        BlockState state = event.getState();
        // Maturity is decided by CropMaturity; stems, including attached ones, are always blocked
        // whatever their age.
        if (CropMaturity.isImmatureCrop(state) || isStem(state)) {
            event.setCanceled(true);
        }
    }

    /** Replenish: replant using an equivalent seed from the player's inventory. */
    @SubscribeEvent
    public static void onDrops(BlockDropsEvent event) {
        if (!FortuneConfig.enchantmentsEnabled()) return;
        if (!(event.getBreaker() instanceof ServerPlayer player)) return;

        ItemStack tool = event.getTool();
        if (!ModEnchantments.has(tool, ModEnchantments.REPLENISH)) return;

        BlockState state = event.getState();
        Item seed = seedFor(state.getBlock());
        // Blocks with no known seed, and non-crop blocks, are left alone.
        if (seed == null) return;

        int slot = findSeed(player, seed);
        // No matching item anywhere in the inventory means no replant.
        if (slot < 0) return;

        ServerLevel level = event.getLevel();
        BlockPos pos = event.getPos();
        // The planted state is the block's default state, so a replanted crop starts again from
        // its default growth.
        BlockState planted = seedBlockFor(state.getBlock());
        if (planted == null || !planted.canSurvive(level, pos)
                || !level.getBlockState(pos).canBeReplaced()) return;

        // The item is removed only after every check passes, from the first matching slot.
        player.getInventory().removeItem(slot, 1);
        level.setBlock(pos, planted, Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 0.6F, 1.0F);
    }

    private static BlockState seedBlockFor(Block crop) {
        // Only air yields null; every other block replants as its own default state.
        return crop == Blocks.AIR ? null : crop.defaultBlockState();
    }

    /** "Equivalent item": the crop's seed, defaulting to a crop block's own item. */
    private static Item seedFor(Block crop) {
        Item seed = SEEDS.get(crop);
        // A mapped seed wins; otherwise only CropBlock subclasses fall back to their own item, so
        // an unmapped non-crop block returns null.
        if (seed != null || !(crop instanceof CropBlock)) return seed;
        Item self = crop.asItem();
        // A crop with no item form gives air, which is treated as no seed.
        return self == Items.AIR ? null : self;
    }

    private static int findSeed(ServerPlayer player, Item seed) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            // Scans slots from index 0 and returns the first stack of the item, or -1 when none is
            // found.
            if (player.getInventory().getItem(i).is(seed)) return i;
        }
        return -1;
    }

    private static boolean isStem(BlockState state) {
        // Attached stems are also covered, though they have no SEEDS entry, so Delicate protects
        // them while Replenish never replants them.
        return state.is(Blocks.MELON_STEM) || state.is(Blocks.PUMPKIN_STEM)
                || state.is(Blocks.ATTACHED_MELON_STEM) || state.is(Blocks.ATTACHED_PUMPKIN_STEM);
    }

    private FarmingEnchantmentHandler() {}
}
