// Stand-in for Minecraft 1.21.1 (net.minecraft): a parsed player selector, resolved against the server's players.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class EntitySelector {
    private final char kind;
    private final String playerName;

    private EntitySelector(char kind, String playerName) {
        this.kind = kind;
        this.playerName = playerName;
    }

    public static EntitySelector ofKind(char kind) {
        return new EntitySelector(kind, null);
    }

    public static EntitySelector ofName(String playerName) {
        return new EntitySelector(' ', playerName);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> players = new ArrayList<>(source.getLevel().getServer().getPlayerList().getPlayers());
        Entity self = source.getEntity();
        if (playerName != null) {
            return players.stream().filter(p -> p.getName().getString().equalsIgnoreCase(playerName)).limit(1).toList();
        }
        return switch (kind) {
            case 'a' -> players;
            case 's' -> self instanceof ServerPlayer player ? List.of(player) : List.of();
            // With no entity, the first listed player is chosen; the game measures from the
            // source's position.
            case 'p' -> players.stream()
                    .min(Comparator.comparingDouble(p -> self == null ? 0.0 : p.distanceToSqr(self)))
                    .map(List::of).orElse(List.of());
            case 'r' -> players.isEmpty() ? List.of()
                    : List.of(players.get(source.getLevel().getRandom().nextInt(players.size())));
            default -> List.of();
        };
    }
}
