// Stand-in for Minecraft 1.21.1 (net.minecraft): a block that drops experience in a range when broken, as the
// vanilla ores do (none when mined with Silk Touch, whose drop is the block itself).
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DropExperienceBlock extends Block {
    private final int min;
    private final int max;

    public DropExperienceBlock(int min, int max, BlockBehaviour.Properties properties) {
        super(properties);
        this.min = min;
        this.max = max;
    }

    @Override
    public int getExpDrop(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
                          @Nullable Entity breaker, ItemStack tool) {
        for (Holder<Enchantment> enchantment : tool.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).keySet()) {
            if (enchantment.is(Enchantments.SILK_TOUCH)) return 0;
        }
        return min + level.getRandom().nextInt(max - min + 1);
    }
}
