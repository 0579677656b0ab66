// Stand-in for Minecraft 1.21.1 (net.minecraft): nether wart, age 0-3, grows on soul sand; drops 2-4 when
// grown (Fortune adds up to its level), else 1.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class NetherWartBlock extends Block {
    public static final int MAX_AGE = 3;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;

    public NetherWartBlock(Properties properties) {
        super(properties);
        registerDefaultState(new BlockState(this, Map.of(AGE, 0)));
    }

    @Override
    void loot(BlockState state, RandomSource random, boolean silkTouch, int fortune, List<ItemStack> drops) {
        int count = state.getValue(AGE) < MAX_AGE ? 1 : 2 + random.nextInt(3) + random.nextInt(fortune + 1);
        drops.add(new ItemStack(asItem(), count));
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).is(Blocks.SOUL_SAND);
    }
}
