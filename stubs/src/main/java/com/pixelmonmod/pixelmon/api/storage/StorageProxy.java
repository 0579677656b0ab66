// Stand-in for Pixelmon: the server's party storages, one per player, created empty on first use.
package com.pixelmonmod.pixelmon.api.storage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.server.level.ServerPlayer;

public final class StorageProxy {
    private static final Map<UUID, PlayerPartyStorage> PARTIES = new ConcurrentHashMap<>();

    private StorageProxy() {
    }

    public static PlayerPartyStorage getPartyNow(ServerPlayer player) {
        return PARTIES.computeIfAbsent(player.getUUID(), PlayerPartyStorage::new);
    }
}
