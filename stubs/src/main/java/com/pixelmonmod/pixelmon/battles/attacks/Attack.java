// Stand-in for Pixelmon: a move as a Pokemon knows it (the move it is an instance of).
package com.pixelmonmod.pixelmon.battles.attacks;

public class Attack {
    private final ImmutableAttack move;

    public Attack(ImmutableAttack move) {
        this.move = move;
    }

    public ImmutableAttack getActualMove() {
        return move;
    }

    @Override
    public String toString() {
        return move.getAttackName();
    }
}
