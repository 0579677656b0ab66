// Stand-in for Pixelmon: a move as the game defines it, known by its name.
package com.pixelmonmod.pixelmon.battles.attacks;

public final class ImmutableAttack {
    private final String name;

    public ImmutableAttack(String name) {
        this.name = name;
    }

    public String getAttackName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImmutableAttack other && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
