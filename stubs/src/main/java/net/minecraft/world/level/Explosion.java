// Stand-in for Minecraft 1.21.1 (net.minecraft): an explosion: where, how strong, its source and the block
// positions it will blow up.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final List<BlockPos> toBlow;

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius,
                     List<BlockPos> toBlow) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.toBlow = new ArrayList<>(toBlow);
    }

    public List<BlockPos> getToBlow() {
        return toBlow;
    }
}
