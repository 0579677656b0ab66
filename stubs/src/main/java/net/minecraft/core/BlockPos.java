// Stand-in for Minecraft 1.21.1 (net.minecraft): an immutable block position, packable into a long like the game's.
package net.minecraft.core;

public final class BlockPos {
    private static final int PACKED_XZ = 26;
    private static final int PACKED_Y = 12;

    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> (64 - PACKED_XZ)),
                (int) (packed << (64 - PACKED_Y) >> (64 - PACKED_Y)),
                (int) (packed << PACKED_XZ >> (64 - PACKED_XZ)));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public long asLong() {
        long mask = (1L << PACKED_XZ) - 1L;
        return ((long) x & mask) << (PACKED_XZ + PACKED_Y) | ((long) y & ((1L << PACKED_Y) - 1L)) | ((long) z & mask) << PACKED_Y;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    public BlockPos below() {
        return relative(Direction.DOWN);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos other && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
