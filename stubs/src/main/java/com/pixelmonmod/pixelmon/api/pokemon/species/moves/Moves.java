// Stand-in for Pixelmon: a form's learnset, here the names of the moves it can learn from a TM/HM.
package com.pixelmonmod.pixelmon.api.pokemon.species.moves;

import com.pixelmonmod.pixelmon.enums.technicalmoves.ITechnicalMove;
import java.util.Set;

public class Moves {
    private final Set<String> technicalMoves;

    public Moves(Set<String> technicalMoves) {
        this.technicalMoves = Set.copyOf(technicalMoves);
    }

    public boolean canLearn(ITechnicalMove move) {
        return move.getAttack() != null && technicalMoves.contains(move.getAttack().getAttackName());
    }
}
