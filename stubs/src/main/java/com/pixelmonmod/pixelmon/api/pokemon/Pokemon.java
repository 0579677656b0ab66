// Stand-in for Pixelmon: one Pokemon: species name, UUID, form (learnset), moveset, held item, HP and status.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.moves.Moves;
import com.pixelmonmod.pixelmon.api.pokemon.stats.Moveset;
import com.pixelmonmod.pixelmon.api.pokemon.status.StatusType;
import com.pixelmonmod.pixelmon.items.HeldItem;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final String species;
    private final Stats form;
    private final Moveset moveset = new Moveset();
    private final int maxHealth;
    private int health;
    private StatusType status = StatusType.None;
    private ItemStack heldItem = ItemStack.EMPTY;

    /** A Pokemon at full health whose form can learn the named moves from TMs/HMs. */
    public Pokemon(String species, int maxHealth, Set<String> technicalMoves) {
        this.species = species;
        this.form = new Stats(new Moves(technicalMoves));
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public Component getDisplayName() {
        return Component.literal(species);
    }

    public UUID getUUID() {
        return uuid;
    }

    public Stats getForm() {
        return form;
    }

    public Moveset getMoveset() {
        return moveset;
    }

    public ItemStack getHeldItem() {
        return heldItem;
    }

    /** Only held items (or nothing) can be held. */
    public boolean setHeldItem(ItemStack stack) {
        if (!stack.isEmpty() && !(stack.getItem() instanceof HeldItem)) {
            return false;
        }
        heldItem = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
        return true;
    }

    public int getHealth() {
        return health;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public void setHealth(int health) {
        this.health = Math.max(0, Math.min(maxHealth, health));
    }

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }
}
