// Stand-in for Minecraft 1.21.1 (net.minecraft): a server-side level: ticks time and entities, keeps its players,
// delivers sounds to the players in range and uses the server's recipes.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public void addNewPlayer(ServerPlayer player) {
        player.setLevel(this);
        addFreshEntity(player);
        if (!players.contains(player)) players.add(player);
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    /** One game tick: time advances, then every entity ticks (tickCount first); removed entities leave. */
    public void tick(BooleanSupplier hasTimeLeft) {
        // Minecraft's level tick also runs weather, scheduled block ticks, chunks and block
        // entities, but this stub advances only time and entities.
        tickTime();
        for (Entity entity : List.copyOf(entities.values())) {
            if (entity.isRemoved()) continue;
            entity.tickCount++;
            entity.tick();
        }
        entities.values().removeIf(Entity::isRemoved);
        players.removeIf(Entity::isRemoved);
    }

    @Override
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (ServerPlayer player : players) {
            if (player != except && player.distanceToSqr(x, y, z) < range * range) {
                // Minecraft sends a sound packet after a NeoForge event that may cancel it, but
                // this stub records the sound on the player.
                player.sounds.add(new ServerPlayer.HeardSound(sound, source, x, y, z, volume, pitch));
            }
        }
    }
}
