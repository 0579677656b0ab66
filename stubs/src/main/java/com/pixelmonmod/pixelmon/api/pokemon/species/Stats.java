// Stand-in for Pixelmon: a species form; keeps its learnset.
package com.pixelmonmod.pixelmon.api.pokemon.species;

import com.pixelmonmod.pixelmon.api.pokemon.species.moves.Moves;

public class Stats {
    private final Moves moves;

    public Stats(Moves moves) {
        this.moves = moves;
    }

    public Moves getMoves() {
        return moves;
    }
}
