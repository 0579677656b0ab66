// Stand-in for Pixelmon: a player's party of up to six Pokemon; sendClientUpdatePacket hands it to the
// player's client (ClientStorageManager).
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.client.storage.ClientStorageManager;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerPartyStorage {
    private final UUID owner;
    private final Pokemon[] slots = new Pokemon[6];

    public PlayerPartyStorage(UUID owner) {
        this.owner = owner;
    }

    public Pokemon get(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    /** Puts the Pokemon in the first free slot and updates the client; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                sendClientUpdatePacket();
                return true;
            }
        }
        return false;
    }

    public Pokemon find(UUID uuid) {
        for (Pokemon pokemon : slots) {
            if (pokemon != null && pokemon.getUUID().equals(uuid)) {
                return pokemon;
            }
        }
        return null;
    }

    public List<Pokemon> getTeam() {
        List<Pokemon> team = new ArrayList<>();
        for (Pokemon pokemon : slots) {
            if (pokemon != null) {
                team.add(pokemon);
            }
        }
        return team;
    }

    public void sendClientUpdatePacket() {
        ClientStorageManager.receive(owner, this);
    }
}
