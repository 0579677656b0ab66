package com.elletia.pixelgo.minions.fortune.handler;

import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.enchant.ModEnchantments;
import com.elletia.pixelgo.minions.minion.Compaction;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Mining-enchantment behaviour:
 *
 * <ul>
 *   <li><b>Smelting Touch</b> &mdash; {@link BlockDropsEvent} converts each drop to
 *       its smelted form via the server recipe manager. Suppressed when Silk Touch
 *       is also present.</li>
 *   <li><b>Lapidary</b> &mdash; +{@code level × 20} mining speed while breaking a
 *       block in the {@code pixelgo_minions:fortune/gemstone} block tag.</li>
 *   <li><b>Flowstate</b> &mdash; +{@code level × 1} mining speed per block of the
 *       player's current streak, capped at 200 blocks; the streak resets
 *       after 10 seconds idle.</li>
 *   <li><b>Compact</b> &mdash; a break is 0.25/0.27/0.29/&hellip;/0.57% likely
 *       (levels I&ndash;X) to add the enchanted form of its first drop to the
 *       block's drops.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "pixelgo_minions")
public final class MiningEnchantmentHandler {

    /** Blocks eligible for Lapidary. */
    public static final TagKey<Block> GEMSTONES =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "fortune/gemstone"));

    /** Mining-speed units of Lapidary per enchantment level. */
    private static final double LAPIDARY_SPEED_PER_LEVEL = 20D;
    /** Mining-speed units of Flowstate per level per streak block (cap 200). */
    private static final double FLOWSTATE_SPEED_PER_BLOCK = 1D;
    /**
     * Streak length at which Flowstate stops growing. At level III the bonus tops out at 3 × 1 ×
     * 200 = 600.
     */
    private static final int FLOWSTATE_CAP_BLOCKS = 200;
    /** Ticks of idleness after which the Flowstate streak resets (10 s). */
    private static final int FLOWSTATE_TIMEOUT_TICKS = 200;

    /** Per-player streak: consecutive Flowstate breaks and last break tick. */
    private record Streak(int blocks, long lastTick) {}
    /**
     * Keyed by player UUID. onServerTick drops an entry once it is idle past the timeout, so it
     * lasts at most about 240 ticks after that player's last Flowstate break.
     */
    private static final Map<UUID, Streak> STREAKS = new ConcurrentHashMap<>();

    /** Compaction chance (%) per Compact level I..X: 0.25, 0.27, … 0.57. */
    private static final double[] COMPACT_CHANCE = {
            0.25, 0.27, 0.29, 0.31, 0.33, 0.36, 0.4, 0.44, 0.5, 0.57,
    };

    /**
     * Smelting Touch applies only when enchantments are enabled, a server player broke the block,
     * and the tool has no Silk Touch.
     */
    @SubscribeEvent
    public static void onDrops(BlockDropsEvent event) {
        if (!FortuneConfig.enchantmentsEnabled()) return;
        if (!(event.getBreaker() instanceof ServerPlayer)) return;
        ItemStack tool = event.getTool();
        // Silk Touch wins — Smelting Touch stays inert.
        if (!ModEnchantments.has(tool, ModEnchantments.SMELTING_TOUCH)
                || ModEnchantments.level(tool, Enchantments.SILK_TOUCH) > 0) return;

        ServerLevel level = event.getLevel();
        // Only the item forms change; the drop entities stay.
        for (ItemEntity drop : event.getDrops()) {
            // A drop with no smelting recipe keeps its original item.
            ItemStack smelted = smelt(level, drop.getItem());
            if (!smelted.isEmpty()) drop.setItem(smelted);
        }
    }

    /** Server-side smelting-recipe lookup. Empty when nothing smelts the input. */
    private static ItemStack smelt(ServerLevel level, ItemStack input) {
        if (input.isEmpty()) return ItemStack.EMPTY;
        Optional<RecipeHolder<SmeltingRecipe>> recipe = level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level);
        if (recipe.isEmpty()) return ItemStack.EMPTY;
        ItemStack result = recipe.get().value().getResultItem(level.registryAccess());
        if (result.isEmpty()) return ItemStack.EMPTY;
        // Copied before setCount so the recipe's own result stack is not changed.
        ItemStack out = result.copy();
        // The count scales with the input. An input of 3 and a one-item result gives 3. Anything
        // above the result's stack limit is cut off, not split into more entities.
        out.setCount(Math.min(result.getCount() * input.getCount(), out.getMaxStackSize()));
        return out;
    }

    /**
     * Bonuses are added to the speed other handlers already set. Flowstate reads the streak left
     * by earlier breaks, so the first block of a streak gets no Flowstate bonus.
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!FortuneConfig.enchantmentsEnabled()) return;
        ItemStack tool = event.getEntity().getMainHandItem();
        float bonus = 0F;

        int lapidary = ModEnchantments.level(tool, ModEnchantments.LAPIDARY);
        if (lapidary > 0 && event.getState().is(GEMSTONES)) {
            // Lapidary III on a gemstone block adds 3 × 20 = 60.
            bonus += (float) (lapidary * LAPIDARY_SPEED_PER_LEVEL);
        }
        int flowstate = ModEnchantments.level(tool, ModEnchantments.FLOWSTATE);
        if (flowstate > 0) {
            Streak s = STREAKS.get(event.getEntity().getUUID());
            // Flowstate II with a streak of 50 adds 2 × 1 × 50 = 100.
            if (s != null) bonus += (float) (flowstate * FLOWSTATE_SPEED_PER_BLOCK * s.blocks());
        }
        if (bonus > 0F) event.setNewSpeed(event.getNewSpeed() + bonus);
    }

    /** Track the Flowstate streak on every break with a Flowstate tool. */
    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        ItemStack tool = player.getMainHandItem();
        if (!FortuneConfig.enchantmentsEnabled() || ModEnchantments.level(tool, ModEnchantments.FLOWSTATE) <= 0) return;

        // The server tick counter is the streak clock. Lapidary and Flowstate bonuses do not
        // depend on the world's time.
        long now = player.serverLevel().getServer().getTickCount();
        Streak prev = STREAKS.get(player.getUUID());
        // A break within 200 ticks of the previous one extends the streak, up to the cap. Exactly
        // 200 ticks still counts. A later break restarts the streak at 1.
        int blocks = prev != null && now - prev.lastTick() <= FLOWSTATE_TIMEOUT_TICKS
                ? Math.min(prev.blocks() + 1, FLOWSTATE_CAP_BLOCKS) : 1;
        STREAKS.put(player.getUUID(), new Streak(blocks, now));
    }

    /** Drop idle streaks (hashmap hygiene, every 40 ticks). */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Prunes only on every 40th tick. It uses the same strict "older than the timeout" test as
        // onBlockBroken, so a removed entry would have restarted anyway.
        if (STREAKS.isEmpty() || event.getServer().getTickCount() % 40 != 0) return;
        long now = event.getServer().getTickCount();
        STREAKS.entrySet().removeIf(e -> now - e.getValue().lastTick() > FLOWSTATE_TIMEOUT_TICKS);
    }

    /** Compact: one roll per break; a hit adds the first drop's enchanted form. */
    @SubscribeEvent
    public static void onCompactDrops(BlockDropsEvent event) {
        if (!FortuneConfig.enchantmentsEnabled()) return;
        if (!(event.getBreaker() instanceof ServerPlayer)) return;
        int level = ModEnchantments.level(event.getTool(), ModEnchantments.COMPACT);
        if (level <= 0 || event.getDrops().isEmpty()) return;

        // The table holds percent, hence the division by 100. Levels above X reuse X's chance.
        // Level V gives 0.33% = 0.0033.
        double chance = COMPACT_CHANCE[Math.min(level, COMPACT_CHANCE.length) - 1] / 100D;
        if (event.getLevel().getRandom().nextDouble() >= chance) return;

        // Only the first drop is looked at. The reward spawns at that drop's position.
        ItemEntity source = event.getDrops().get(0);
        Compaction.Target enchanted = Compaction.enchantedForm(Compaction.id(source.getItem()));
        if (enchanted == null) return;
        ItemStack reward = Compaction.stackOf(enchanted.result());
        if (reward.isEmpty()) return;
        event.getDrops().add(new ItemEntity(source.level(),
                source.getX(), source.getY(), source.getZ(), reward));
    }

    // ---------------------------------------------------------------- display

    /** Compact chance (%) for a level. */
    public static double compactChanceForLevel(int level) {
        // Uses the same clamp as onCompactDrops; zero or negative levels show 0.
        if (level <= 0) return 0D;
        return COMPACT_CHANCE[Math.min(level, COMPACT_CHANCE.length) - 1];
    }

    /** Lapidary mining-speed bonus for a level. */
    public static double lapidarySpeedForLevel(int level) {
        return Math.max(0, level) * LAPIDARY_SPEED_PER_LEVEL;
    }

    /** Flowstate mining-speed bonus for a level, per streak block. */
    public static double flowstateSpeedForLevel(int level) {
        return Math.max(0, level) * FLOWSTATE_SPEED_PER_BLOCK;
    }

    public static int flowstateCap() {
        return FLOWSTATE_CAP_BLOCKS;
    }

    public static int flowstateTimeoutSeconds() {
        // Integer division: 200 ticks / 20 = 10 seconds.
        return FLOWSTATE_TIMEOUT_TICKS / 20;
    }

    /** Current Flowstate streak (0 when none is recorded). */
    public static int streakOf(ServerPlayer player) {
        Streak s = STREAKS.get(player.getUUID());
        return s == null ? 0 : s.blocks();
    }

    private MiningEnchantmentHandler() {
    }
}
