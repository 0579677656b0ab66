// Stand-in for Minecraft 1.21.1 (net.minecraft): a crop with an age 0-7 that must stand on farmland; its
// item form is its seed, and when grown it drops its produce with binomially more seeds (Fortune adds tries).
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

public class CropBlock extends Block {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) {
        super(properties);
        registerDefaultState(new BlockState(this, Map.of(getAgeProperty(), 0)));
    }

    protected IntegerProperty getAgeProperty() {
        return AGE;
    }

    public int getMaxAge() {
        return MAX_AGE;
    }

    public int getAge(BlockState state) {
        return state.getValue(getAgeProperty());
    }

    public BlockState getStateForAge(int age) {
        return defaultBlockState().setValue(getAgeProperty(), age);
    }

    public final boolean isMaxAge(BlockState state) {
        return getAge(state) >= getMaxAge();
    }

    @Override
    void loot(BlockState state, RandomSource random, boolean silkTouch, int fortune, List<ItemStack> drops) {
        if (!isMaxAge(state)) {
            drops.add(new ItemStack(asItem()));
            return;
        }
        int seeds = 0;
        for (int i = 0; i < 3 + fortune; i++) {
            if (random.nextFloat() < 0.5714286F) seeds++;
        }
        drops.add(new ItemStack(item(drop)));
        drops.add(new ItemStack(asItem(), seeds));
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the farmland below is checked here, unlike Minecraft, whose crops also need enough
        // light at their own position to survive.
        return level.getBlockState(pos.below()).is(Blocks.FARMLAND);
    }
}
