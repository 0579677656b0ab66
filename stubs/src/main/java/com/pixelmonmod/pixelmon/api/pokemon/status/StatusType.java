// Stand-in for Pixelmon: the major status conditions (None when healthy).
package com.pixelmonmod.pixelmon.api.pokemon.status;

public enum StatusType {
    None, Burn, Freeze, Paralysis, Poison, Sleep
}
