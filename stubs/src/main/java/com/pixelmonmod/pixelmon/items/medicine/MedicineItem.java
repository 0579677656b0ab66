// Stand-in for Pixelmon: medicine that restores HP and/or cures status conditions.
package com.pixelmonmod.pixelmon.items.medicine;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.status.StatusType;
import net.minecraft.world.item.Item;

public class MedicineItem extends Item {
    private final int healAmount;
    private final boolean curesStatus;

    public MedicineItem(Properties properties, int healAmount, boolean curesStatus) {
        super(properties);
        this.healAmount = healAmount;
        this.curesStatus = curesStatus;
    }

    public int getHealAmount() {
        return healAmount;
    }

    public boolean curesStatus() {
        return curesStatus;
    }

    /** Applies this medicine to a Pokemon that has not fainted; true when it changed anything. */
    public boolean useMedicine(Pokemon pokemon, int stackSize) {
        if (pokemon.getHealth() <= 0) {
            return false;
        }
        boolean effect = false;
        if (healAmount > 0 && pokemon.getHealth() < pokemon.getMaxHealth()) {
            pokemon.setHealth(pokemon.getHealth() + healAmount);
            effect = true;
        }
        if (curesStatus && pokemon.getStatus() != StatusType.None) {
            pokemon.setStatus(StatusType.None);
            effect = true;
        }
        return effect;
    }
}
