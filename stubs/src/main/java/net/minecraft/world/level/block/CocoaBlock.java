// Stand-in for Minecraft 1.21.1 (net.minecraft): cocoa pods, age 0-2 (facing and the jungle-log rule not kept);
// 3 beans when grown, else 1.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CocoaBlock extends Block {
    public static final int MAX_AGE = 2;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_2;

    public CocoaBlock(Properties properties) {
        super(properties);
        registerDefaultState(new BlockState(this, Map.of(AGE, 0)));
    }

    @Override
    void loot(BlockState state, RandomSource random, boolean silkTouch, int fortune, List<ItemStack> drops) {
        drops.add(new ItemStack(asItem(), state.getValue(AGE) < MAX_AGE ? 1 : 3));
    }
}
