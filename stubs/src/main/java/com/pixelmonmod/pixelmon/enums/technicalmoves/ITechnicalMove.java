// Stand-in for Pixelmon: a TM/HM entry: generation, prefix (TM/HM), number and the move it teaches.
package com.pixelmonmod.pixelmon.enums.technicalmoves;

import com.pixelmonmod.pixelmon.battles.attacks.ImmutableAttack;

public interface ITechnicalMove {
    int getGeneration();

    String prefix();

    int getId();

    ImmutableAttack getAttack();
}
