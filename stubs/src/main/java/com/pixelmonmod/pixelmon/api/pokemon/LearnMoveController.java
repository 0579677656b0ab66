// Stand-in for Pixelmon: asks a player which move a Pokemon with four moves should forget; the request is kept
// until the player answers (replaceMove), then the move is replaced and the callback runs.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.battles.attacks.Attack;
import com.pixelmonmod.pixelmon.battles.attacks.ImmutableAttack;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraft.server.level.ServerPlayer;

public final class LearnMoveController {
    private static final Map<UUID, List<Request>> PENDING = new ConcurrentHashMap<>();

    private LearnMoveController() {
    }

    public static void sendLearnMove(ServerPlayer player, UUID pokemonUUID, ImmutableAttack move, Consumer<Pokemon> onLearned) {
        PENDING.computeIfAbsent(player.getUUID(), uuid -> new ArrayList<>()).add(new Request(pokemonUUID, move, onLearned));
    }

    /**
     * The player's answer to the oldest request for that Pokemon: forget the move at moveIndex (0-3) for the new
     * one, or a negative index to not learn it. False when there was no such request.
     */
    public static boolean replaceMove(ServerPlayer player, UUID pokemonUUID, int moveIndex) {
        List<Request> requests = PENDING.getOrDefault(player.getUUID(), List.of());
        Request request = requests.stream().filter(r -> r.pokemon().equals(pokemonUUID)).findFirst().orElse(null);
        if (request == null) {
            return false;
        }
        requests.remove(request);
        PlayerPartyStorage party = StorageProxy.getPartyNow(player);
        Pokemon pokemon = party.find(pokemonUUID);
        if (pokemon == null || moveIndex < 0 || moveIndex >= pokemon.getMoveset().size()) {
            return true;
        }
        pokemon.getMoveset().set(moveIndex, new Attack(request.move()));
        party.sendClientUpdatePacket();
        request.onLearned().accept(pokemon);
        return true;
    }

    private record Request(UUID pokemon, ImmutableAttack move, Consumer<Pokemon> onLearned) {
    }
}
