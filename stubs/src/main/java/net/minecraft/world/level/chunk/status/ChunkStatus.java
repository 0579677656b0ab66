// Stand-in for Minecraft 1.21.1 (net.minecraft): chunk generation stages (only the end points kept).
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    public static final ChunkStatus EMPTY = new ChunkStatus("empty");
    public static final ChunkStatus FULL = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
