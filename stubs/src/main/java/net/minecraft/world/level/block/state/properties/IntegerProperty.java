// Stand-in for Minecraft 1.21.1 (net.minecraft): an integer block-state property over [min, max].
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Properties compare by identity here, while in Minecraft two properties with equal names and
 * values are equal.
 */
public class IntegerProperty extends Property<Integer> {
    private final Set<Integer> values;

    protected IntegerProperty(String name, int min, int max) {
        super(name);
        if (min < 0 || max <= min) throw new IllegalArgumentException("Invalid range for " + name + ": " + min + ".." + max);
        Set<Integer> set = new LinkedHashSet<>();
        for (int i = min; i <= max; i++) set.add(i);
        this.values = Set.copyOf(set);
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public Collection<Integer> getPossibleValues() {
        return values;
    }
}
