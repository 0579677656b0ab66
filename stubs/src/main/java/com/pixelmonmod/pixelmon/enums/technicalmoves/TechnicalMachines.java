// Stand-in for Pixelmon: the few TMs/HMs the stand-in knows (host data).
package com.pixelmonmod.pixelmon.enums.technicalmoves;

import com.pixelmonmod.pixelmon.battles.attacks.ImmutableAttack;

/**
 * Holds only six entries, where Pixelmon's enum lists the TMs and HMs of every generation.
 */
public enum TechnicalMachines implements ITechnicalMove {
    TM9_TAKE_DOWN(9, "TM", 1, "Take Down"),
    TM9_PROTECT(9, "TM", 7, "Protect"),
    TM9_FLAMETHROWER(9, "TM", 125, "Flamethrower"),
    TM9_THUNDERBOLT(9, "TM", 126, "Thunderbolt"),
    HM4_CUT(4, "HM", 1, "Cut"),
    HM4_SURF(4, "HM", 3, "Surf");

    private final int generation;
    private final String prefix;
    private final int id;
    private final ImmutableAttack attack;

    TechnicalMachines(int generation, String prefix, int id, String move) {
        this.generation = generation;
        this.prefix = prefix;
        this.id = id;
        this.attack = new ImmutableAttack(move);
    }

    @Override
    public int getGeneration() {
        return generation;
    }

    @Override
    public String prefix() {
        return prefix;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public ImmutableAttack getAttack() {
        return attack;
    }
}
