// Stand-in for Minecraft 1.21.1 (net.minecraft): normal or advanced (F3+H) tooltips.
package net.minecraft.world.item;

/**
 * There is no ADVANCED flag here.
 */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
