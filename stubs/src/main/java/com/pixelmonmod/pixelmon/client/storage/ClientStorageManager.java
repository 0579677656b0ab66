// Stand-in for Pixelmon: the client's copy of the local player's party, as last sent by the server
// (the Pokemon objects are shared in this single-process stand-in, as Pixelmon keeps them in sync).
package com.pixelmonmod.pixelmon.client.storage;

import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.Minecraft;

public final class ClientStorageManager {
    private static final Map<UUID, PlayerPartyStorage> RECEIVED = new ConcurrentHashMap<>();

    private ClientStorageManager() {
    }

    public static void receive(UUID owner, PlayerPartyStorage party) {
        RECEIVED.put(owner, party);
    }

    public static PlayerPartyStorage party() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft == null || minecraft.player == null ? null : RECEIVED.get(minecraft.player.getUUID());
    }
}
