// Stand-in for Minecraft 1.21.1 (net.minecraft): block behaviour base with its Properties (air, replaceable)
// and the survival rule crops override.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public abstract class BlockBehaviour {
    final boolean isAir;
    final boolean replaceable;

    protected BlockBehaviour(Properties properties) {
        this.isAir = properties.isAir;
        this.replaceable = properties.replaceable;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public static class Properties {
        boolean isAir;
        boolean replaceable;

        public static Properties of() {
            return new Properties();
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }
    }
}
