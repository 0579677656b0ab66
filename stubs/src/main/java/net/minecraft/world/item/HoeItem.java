// Stand-in for Minecraft 1.21.1 (net.minecraft): a hoe, mining the hoe-mineable block tag.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * Unlike the game, this hoe never tills on use.
 */
public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Properties properties) {
        super(tier, BlockTags.MINEABLE_WITH_HOE, properties);
    }
}
