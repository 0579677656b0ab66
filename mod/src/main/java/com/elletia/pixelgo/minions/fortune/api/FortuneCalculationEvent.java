package com.elletia.pixelgo.minions.fortune.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

/**
 * Posted while a player's fortune for a block is resolved; lets listeners contribute
 * extra fortune <em>and</em> a matching line in the itemized breakdown.
 */
public class FortuneCalculationEvent extends Event {

    private final Player player;
    private final BlockState state;
    private final FortuneCategory category;
    /**
     * Held by reference, not copied. Lines added through addFortune land in the list the resolver
     * passed in, and that is how breakdown receives them.
     */
    private final List<FortuneSource> sources;
    private double fortune;

    public FortuneCalculationEvent(Player player, BlockState state, FortuneCategory category,
                                   double fortune, List<FortuneSource> sources) {
        this.player = player;
        this.state = state;
        this.category = category;
        this.fortune = fortune;
        this.sources = sources;
    }

    public Player getPlayer() {
        return player;
    }

    public BlockState getState() {
        return state;
    }

    public FortuneCategory getCategory() {
        return category;
    }

    public FortuneType getType() {
        return category.type();
    }

    /** Current fortune total, including contributions from earlier listeners. */
    public double getFortune() {
        return fortune;
    }

    /** Replaces the total — prefer {@link #addFortune} so the breakdown stays accurate. */
    public void setFortune(double fortune) {
        // Leaves the sources list alone. After this call, the lines no longer need to sum to the
        // total.
        this.fortune = fortune;
    }

    /** Contributes {@code amount} under {@code label}; a zero amount is a no-op. */
    public void addFortune(Component label, double amount) {
        // Skipping zero keeps empty lines out of the breakdown. Negative amounts are still
        // recorded.
        if (amount == 0.0) return;
        this.fortune += amount;
        this.sources.add(new FortuneSource(label, amount));
    }

    /** The itemized lines accumulated so far, read-only; add lines via {@link #addFortune}. */
    public List<FortuneSource> getSources() {
        // A live view, so it shows lines added after this call.
        return Collections.unmodifiableList(sources);
    }

    /** Mutable snapshot of the itemized lines. */
    public List<FortuneSource> copySources() {
        // Independent of later additions, and changes to it do not reach the event.
        return new ArrayList<>(sources);
    }
}
