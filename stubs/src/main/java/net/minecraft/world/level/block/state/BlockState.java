// Stand-in for Minecraft 1.21.1 (net.minecraft): a block with property values. States are canonical (one instance
// per block and values), so they compare with == as in the game.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private static final Map<List<Object>, BlockState> CANONICAL = new HashMap<>();

    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Map.copyOf(values);
        synchronized (CANONICAL) {
            CANONICAL.putIfAbsent(List.of(owner, this.values), this);
        }
    }

    /** NeoForge: the experience the block drops when broken. */
    public int getExpDrop(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos,
                          @javax.annotation.Nullable net.minecraft.world.level.block.entity.BlockEntity blockEntity,
                          @javax.annotation.Nullable net.minecraft.world.entity.Entity breaker,
                          net.minecraft.world.item.ItemStack tool) {
        return getBlock().getExpDrop(this, level, pos, blockEntity, breaker, tool);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return owner.builtInRegistryHolder().is(tag);
    }

    public boolean isAir() {
        return ((BlockBehaviour) owner).isAir;
    }

    public boolean canBeReplaced() {
        return ((BlockBehaviour) owner).replaceable;
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return ((BlockBehaviour) owner).canSurvive(this, level, pos);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        @SuppressWarnings("unchecked")
        T result = (T) value;
        return result;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        if (values.get(property).equals(value)) return this;
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        synchronized (CANONICAL) {
            BlockState existing = CANONICAL.get(List.of(owner, Map.copyOf(changed)));
            return existing != null ? existing : new BlockState(owner, changed);
        }
    }

    @Override
    public String toString() {
        // Values print in Java's map form, in braces and in no set order, unlike Minecraft, which
        // lists them in brackets as name=value pairs joined by commas.
        return "Block{" + owner + "}" + (values.isEmpty() ? "" : values.toString());
    }
}
