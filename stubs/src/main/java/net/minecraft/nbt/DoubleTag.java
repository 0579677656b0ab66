// Stand-in for Minecraft 1.21.1 (net.minecraft): an NBT double.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    public static DoubleTag valueOf(double data) {
        // Always new; the game reuses one zero instance.
        return new DoubleTag(data);
    }

    @Override
    public Number getAsNumber() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
