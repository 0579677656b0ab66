// Stand-in for Minecraft 1.21.1 (net.minecraft): the player-target argument (a name, @a, @p, @r or @s).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {
    }

    public static EntityArgument players() {
        return new EntityArgument();
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) throw new CommandSyntaxException(new LiteralMessage("No player was found"));
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            if (kind == 'e') {
                reader.setCursor(start);
                throw reader.error("Only players may be affected by this command, but the provided selector includes entities", start);
            }
            if (kind != 'a' && kind != 'p' && kind != 'r' && kind != 's') {
                reader.setCursor(start);
                throw reader.error("Unknown selector type '@" + kind + "'", start);
            }
            // This stub does not parse bracketed options such as @a[distance=..5] and leaves the
            // '[' unread, unlike Minecraft.
            return EntitySelector.ofKind(kind);
        }
        // A UUID is read here as a plain name.
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw reader.error("Invalid name or UUID", start);
        return EntitySelector.ofName(name);
    }
}
