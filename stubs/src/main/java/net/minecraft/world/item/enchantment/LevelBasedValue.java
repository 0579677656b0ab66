// Stand-in for Minecraft 1.21.1 (net.minecraft): an amount that depends on an enchantment's level (the linear form).
package net.minecraft.world.item.enchantment;

public interface LevelBasedValue {
    float calculate(int level);

    static LevelBasedValue perLevel(float base, float perLevelAfterFirst) {
        return level -> base + perLevelAfterFirst * (level - 1);
    }
}
