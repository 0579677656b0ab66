// Stand-in for Minecraft 1.21.1 (net.minecraft): primary (left) or secondary (right) click.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY,
    SECONDARY
}
