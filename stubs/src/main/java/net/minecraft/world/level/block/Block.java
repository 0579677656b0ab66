// Stand-in for Minecraft 1.21.1 (net.minecraft): a block type with its default state, item form, registry holder
// and drops: its vanilla loot table kept in short as host data (its own item form, or another item in a count range
// with the ore Fortune bonus; Silk Touch keeps the block itself).
package net.minecraft.world.level.block;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_MOVE_BY_PISTON = 64;

    private BlockState defaultBlockState;
    /** Host data: the item id dropped instead of the block, its count range, and whether Fortune adds as on ores. */
    String drop;
    int min = 1;
    int max = 1;
    boolean oreFortune;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(new BlockState(this, Map.of()));
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    public Holder<Block> builtInRegistryHolder() {
        return BuiltInRegistries.BLOCK.wrapAsHolder(this);
    }

    /** NeoForge: the experience this block drops when broken by {@code breaker} with {@code tool}. */
    public int getExpDrop(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
                          @Nullable Entity breaker, ItemStack tool) {
        return 0;
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos,
                                           @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        ItemEnchantments enchantments = tool.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        List<ItemStack> drops = new ArrayList<>();
        // Drops come from the fields set in Blocks, not from loot tables, so data packs have no
        // effect here.
        state.getBlock().loot(state, level.getRandom(), level(enchantments, Enchantments.SILK_TOUCH) > 0,
                level(enchantments, Enchantments.FORTUNE), drops);
        drops.removeIf(ItemStack::isEmpty);
        return drops;
    }

    void loot(BlockState state, RandomSource random, boolean silkTouch, int fortune, List<ItemStack> drops) {
        if (drop == null || silkTouch) {
            drops.add(new ItemStack(asItem()));
            return;
        }
        int count = min + random.nextInt(max - min + 1);
        if (oreFortune && fortune > 0) count *= Math.max(0, random.nextInt(fortune + 2) - 1) + 1;
        drops.add(new ItemStack(item(drop), count));
    }

    static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(id));
    }

    private static int level(ItemEnchantments enchantments, ResourceKey<Enchantment> key) {
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            if (entry.getKey().is(key)) return entry.getIntValue();
        }
        return 0;
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                     @Nullable Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel serverLevel) {
            // Only items drop here; Minecraft then runs the state's spawnAfterBreak step.
            getDrops(state, serverLevel, pos, blockEntity, entity, tool).forEach(stack -> popResource(level, pos, stack));
        }
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // No doTileDrops game rule check here, unlike Minecraft.
        if (level.isClientSide || stack.isEmpty()) return;
        double x = pos.getX() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
        double y = pos.getY() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5 - 0.125;
        double z = pos.getZ() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
    }

    @Override
    public String toString() {
        // Minecraft wraps the key as Block{...}; here it is the bare key.
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}
