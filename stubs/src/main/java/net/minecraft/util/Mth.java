// Stand-in for Minecraft 1.21.1 (net.minecraft): math helpers used.
package net.minecraft.util;

public final class Mth {
    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    private Mth() {
    }
}
