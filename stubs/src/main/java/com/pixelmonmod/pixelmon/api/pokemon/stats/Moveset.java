// Stand-in for Pixelmon: the up-to-four moves a Pokemon knows.
package com.pixelmonmod.pixelmon.api.pokemon.stats;

import com.pixelmonmod.pixelmon.battles.attacks.Attack;
import com.pixelmonmod.pixelmon.battles.attacks.ImmutableAttack;
import java.util.ArrayList;
import java.util.List;

public class Moveset {
    private final List<Attack> attacks = new ArrayList<>();

    public boolean add(Attack attack) {
        if (attacks.size() >= 4) {
            return false;
        }
        return attacks.add(attack);
    }

    public void set(int index, Attack attack) {
        attacks.set(index, attack);
    }

    public boolean hasAttack(ImmutableAttack move) {
        return attacks.stream().anyMatch(attack -> attack.getActualMove().equals(move));
    }

    public int size() {
        return attacks.size();
    }
}
