// Stand-in for Minecraft 1.21.1 (net.minecraft): a tool material (mining speed and attack bonus).
package net.minecraft.world.item;

/**
 * This lacks the game's uses, enchantment value and repair ingredient.
 */
public interface Tier {
    float getSpeed();

    float getAttackDamageBonus();
}
