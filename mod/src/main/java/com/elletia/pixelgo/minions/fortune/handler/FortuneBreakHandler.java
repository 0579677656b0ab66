package com.elletia.pixelgo.minions.fortune.handler;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.FortuneSource;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.calc.CropMaturity;
import com.elletia.pixelgo.minions.fortune.calc.DropMultiplier;
import com.elletia.pixelgo.minions.fortune.calc.FortuneDebugReport;
import com.elletia.pixelgo.minions.fortune.calc.FortuneResolver;
import com.elletia.pixelgo.minions.fortune.command.FortuneCommand;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.enchant.EvolvingEnchantment;
import com.elletia.pixelgo.minions.fortune.enchant.ModEnchantments;
import com.elletia.pixelgo.minions.fortune.item.SpecializedFarmingToolItem;
import com.elletia.pixelgo.minions.fortune.math.FortuneMath;
import com.elletia.pixelgo.minions.fortune.progress.ProgressAttachments;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;
import com.elletia.pixelgo.minions.fortune.rng.RngDrops;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Core mechanic — multiplies block drops on break according to the player's
 * total fortune. Only breaks by a player are handled.
 */
@EventBusSubscriber(modid = "pixelgo_minions")
public final class FortuneBreakHandler {

    /**
     * Order matters: vanilla reroll, then fortune multiplier, RNG drops, wisdom, and finally
     * progress. All of them act on the same drop list.
     */
    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        // Breaks with no player breaker keep their vanilla drops.
        if (!(event.getBreaker() instanceof ServerPlayer player)) return;

        BlockState state = event.getState();
        FortuneCategory category = FortuneCategories.of(state);
        // Uncategorized blocks, and categories whose type is disabled in config, stay vanilla.
        if (category == null || !FortuneConfig.enabled(category.type())) return;

        ItemStack tool = event.getTool();

        // Silk touch drops the block itself, so this mod leaves it untouched.
        if (levelOf(tool, Enchantments.SILK_TOUCH) > 0) return;

        // Growth rule — a crop must be fully mature, else it breaks with no
        // fortune and no production.
        if (!CropMaturity.qualifies(category, state)) return;

        ServerLevel level = event.getLevel();
        BlockPos pos = event.getPos();

        // Anti-exploit: blocks a player placed never grant fortune (farming
        // exempt). The mark is consumed, so any replacement later breaks
        // normally.
        if (ignoresPlacedBlock(category) && PlacedBlockTracker.isPlaced(level, pos)) {
            // The mark is forgotten before returning so it cannot suppress a later break at the
            // same position.
            PlacedBlockTracker.forget(level, pos);
            return;
        }

        // The reroll must come before applyToDrops. Otherwise the multiplier would stack on drops
        // that vanilla Fortune already boosted.
        if (FortuneConfig.replaceVanillaFortune()
                && levelOf(tool, Enchantments.FORTUNE) > 0) {
            rerollWithoutVanillaFortune(event, player, level, pos, state, tool);
        }

        // A null list tells the resolver not to collect sources. A watch yields one report and
        // then stops after the first qualifying break.
        List<FortuneSource> sources = FortuneCommand.isWatching(player) ? new ArrayList<>() : null;
        double fortune = FortuneResolver.resolve(player, state, category, sources);

        if (sources != null) {
            FortuneDebugReport.send(player, category, fortune, sources);
            FortuneCommand.stopWatching(player);
        }

        applyToDrops(event, category, fortune);
        // Passes the live held stack where possible, so rolls see the tool's current state.
        RngDrops.tryRoll(player, level, pos, category, liveTool(player, tool), event.getDrops());
        applyWisdom(event, player, category.type());
        recordProgress(player, tool, category);
    }

    /**
     * Multiplies the eligible drops by the rolled multiplier. Stacks grow in
     * place up to their max stack size; any surplus (total capped at 100000)
     * spawns as extra item entities.
     */
    private static void applyToDrops(BlockDropsEvent event, FortuneCategory category, double fortune) {
        List<ItemEntity> drops = event.getDrops();
        if (drops.isEmpty()) return;

        int multiplier = FortuneMath.rollMultiplier(
                fortune, event.getLevel().getRandom().nextDouble(), FortuneConfig.fortunePerExtraDrop());
        // A multiplier of 1 or less leaves every stack unchanged.
        if (multiplier <= 1) return;

        List<ItemEntity> extra = new ArrayList<>();
        for (ItemEntity entity : drops) {
            ItemStack stack = entity.getItem();
            if (stack.isEmpty() || !DropMultiplier.isEligible(category, stack)) continue;

            // Multiplies in long so count times multiplier cannot overflow int before the cap.
            // Example: 40 items with multiplier 3 give 120. The stack is set to 64 and one extra
            // entity of 56 spawns.
            long enlarged = (long) stack.getCount() * multiplier;
            int total = (int) Math.min(enlarged, FortuneMath.MAX_DROP_COUNT);
            // Clamped to at least 1 so the surplus loop always progresses.
            int cap = Math.max(1, stack.getMaxStackSize());
            stack.setCount(Math.min(total, cap));

            for (int surplus = total - stack.getCount(); surplus > 0; ) {
                // Each extra entity is a copy of the stack, spawned at the original drop's
                // position.
                ItemStack copy = stack.copy();
                int amount = Math.min(surplus, cap);
                copy.setCount(amount);
                extra.add(new ItemEntity(
                        entity.level(), entity.getX(), entity.getY(), entity.getZ(), copy));
                surplus -= amount;
            }
        }
        // Added only after the loop, because drops is being iterated.
        drops.addAll(extra);
    }

    private static void applyWisdom(BlockDropsEvent event, ServerPlayer player, FortuneType type) {
        if (!FortuneConfig.wisdomEnabled() || event.getDroppedExperience() <= 0) return;
        double wisdom = player.getAttributeValue(FortuneAttributes.wisdom(type));
        if (wisdom <= 0) return;

        // Wisdom is a percentage: 50 wisdom turns 10 experience into 15.
        double boosted = event.getDroppedExperience() * (1.0 + wisdom / 100.0);
        // Clamped to the int range before the cast.
        event.setDroppedExperience((int) Math.min(Integer.MAX_VALUE, Math.round(boosted)));
    }

    private static void recordProgress(ServerPlayer player, ItemStack tool, FortuneCategory category) {
        // Player progress counts every qualifying break, even when no extra drop was rolled.
        ProgressAttachments.of(player).add(category.id(), 1L);

        // Specialized tool — the held item is the live one; count toward its
        // harvests only while it still is that category's tool.
        ItemStack live = liveTool(player, tool);
        if (live.getItem() instanceof SpecializedFarmingToolItem specialized
                && specialized.categoryId().equals(category.id())) {
            SpecializedFarmingToolItem.recordHarvest(live, 1);
        }

        // Evolving enchantments progress only while enchantments are enabled; the steps above do
        // not depend on this.
        if (!FortuneConfig.enchantmentsEnabled()) return;

        // This switch is exhaustive over FortuneType, so a new type needs a case here.
        EvolvingEnchantment evolving = switch (category.type()) {
            case FARMING -> EvolvingEnchantment.CULTIVATING;
            case FORAGING -> EvolvingEnchantment.ABSORB;
            case MINING -> EvolvingEnchantment.COMPACT;
        };
        evolving.record(live, 1L);
    }

    /** The player's live main-hand stack when it is still the broken type, else the event snapshot. */
    private static ItemStack liveTool(ServerPlayer player, ItemStack brokenWith) {
        ItemStack held = player.getMainHandItem();
        // Compares item type only. If the player switched to a different item, the event's tool is
        // used instead.
        return !held.isEmpty() && held.getItem() == brokenWith.getItem() ? held : brokenWith;
    }

    /** Farming is exempt from the anti-exploit rule. */
    private static boolean ignoresPlacedBlock(FortuneCategory category) {
        // Must stay in step with the farming check in onBlockPlaced, or farming marks would never
        // be consumed.
        return FortuneConfig.ignorePlayerPlaced()
                && category.type() != FortuneType.FARMING;
    }

    private static int levelOf(ItemStack stack, ResourceKey<Enchantment> key) {
        return ModEnchantments.level(stack, key);
    }

    /**
     * The event's drops already reflect vanilla Fortune. To bypass it without
     * stripping other enchantments, recompute the drops from a fortune-free copy
     * of the tool and replace the event's drop list in place (same position).
     */
    private static void rerollWithoutVanillaFortune(BlockDropsEvent event, ServerPlayer player,
                                                    ServerLevel level, BlockPos pos, BlockState state,
                                                    ItemStack tool) {
        List<ItemEntity> drops = event.getDrops();
        if (drops.isEmpty()) return;

        ItemStack stripped = tool.copy();
        ItemEnchantments.Mutable removed = new ItemEnchantments.Mutable(
                stripped.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        // Only Fortune is removed. Silk Touch cannot be present here because of the earlier
        // return.
        removed.removeIf(holder -> holder.is(Enchantments.FORTUNE));
        stripped.set(DataComponents.ENCHANTMENTS, removed.toImmutable());

        BlockEntity blockEntity = event.getBlockEntity();
        // Recomputes the loot with the same player and block entity, so only the Fortune level
        // differs.
        List<ItemStack> reroll = Block.getDrops(state, level, pos, blockEntity, player, stripped);

        // Safe because an empty list returned earlier. The new drops reuse the old spawn position.
        double x = drops.get(0).getX();
        double y = drops.get(0).getY();
        double z = drops.get(0).getZ();
        // Replaced in place, because the event's list is what gets spawned.
        drops.clear();
        for (ItemStack stack : reroll) {
            if (!stack.isEmpty()) drops.add(new ItemEntity(level, x, y, z, stack));
        }
    }

    /** Anti-exploit: record player placements so place->break farms grant no fortune. */
    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!FortuneConfig.ignorePlayerPlaced()) return;
        // Placements by non-players are never tracked.
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        // Only categorized blocks can ever grant fortune — ignore the rest.
        FortuneCategory category = FortuneCategories.of(event.getPlacedBlock());
        if (category == null) return;
        // Farming placements are not tracked, matching ignoresPlacedBlock.
        if (category.type() == FortuneType.FARMING) return;
        PlacedBlockTracker.markPlaced(event.getLevel(), event.getPos());
    }

    private FortuneBreakHandler() {}
}
