/*
 * Builds the /pixelgofortune admin command for permission level 2, whose get, set and reset
 * branches act on the named players or, with no targets, on the player running it, while progress
 * and debug act only on that player. Set, the suggestions and reset all draw on the same stat
 * naming: each FortuneType's fortune and wisdom attribute names, then every specialised id with
 * "_fortune" appended. Set and reset only add or remove the one modifier id held in
 * DEBUG_MODIFIER, so other modifiers on those attributes are left alone. Debug flips a player's
 * UUID in an in-memory set that isWatching and stopWatching expose.
 */
package com.elletia.pixelgo.minions.fortune.command;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.item.FortuneFormat;
import com.elletia.pixelgo.minions.fortune.progress.PlayerFortuneData;
import com.elletia.pixelgo.minions.fortune.progress.ProgressAttachments;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * The admin surface over the fortune stats: read what a player carries,
 * override a stat to test with, wipe the overrides, show harvest progress,
 * and toggle debug watching.
 */
public final class FortuneCommand {
    /**
     * The overriding modifier's id, so the command can find and remove its
     * own edits without disturbing whatever the player actually holds.
     */
    private static final ResourceLocation DEBUG_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "command_override");

    /**
     * Players with debug watching on, keyed by UUID in a thread-safe set. An entry lasts until the
     * player toggles it off or stopWatching removes it, and nothing here writes the set to disk.
     */
    private static final Set<UUID> WATCHING = ConcurrentHashMap.newKeySet();

    /**
     * The lambda calls statNames on every request, so suggestions list the specialised ids current
     * at that moment rather than a snapshot taken when the class loaded.
     */
    private static final SuggestionProvider<CommandSourceStack> STAT_NAMES =
            (context, builder) -> SharedSuggestionProvider.suggest(statNames(), builder);

    /**
     * Forms without targets call getPlayerOrException, which throws when the source is not a
     * player, such as the server console, and Brigadier reports that to the sender as a failed
     * command. The set value is an unbounded double, so negative overrides are accepted. The stat
     * is a single word, so a stat name cannot contain spaces.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("pixelgofortune")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("get")
                        .executes(context -> get(context, List.of(context.getSource().getPlayerOrException())))
                        .then(Commands.argument("targets", EntityArgument.players())
                                .executes(context -> get(context, EntityArgument.getPlayers(context, "targets")))))
                .then(Commands.literal("set")
                        .then(Commands.argument("stat", StringArgumentType.word())
                                .suggests(STAT_NAMES)
                                .then(Commands.argument("value", DoubleArgumentType.doubleArg())
                                        .executes(context -> set(context,
                                                List.of(context.getSource().getPlayerOrException())))
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(context -> set(context,
                                                        EntityArgument.getPlayers(context, "targets")))))))
                .then(Commands.literal("reset")
                        .executes(context -> reset(context.getSource(),
                                List.of(context.getSource().getPlayerOrException())))
                        .then(Commands.argument("targets", EntityArgument.players())
                                .executes(context -> reset(context.getSource(),
                                        EntityArgument.getPlayers(context, "targets")))))
                .then(Commands.literal("progress")
                        .executes(context -> progress(context.getSource(),
                                context.getSource().getPlayerOrException())))
                .then(Commands.literal("debug")
                        .executes(context -> debug(context.getSource()))));
    }

    private static int get(CommandContext<CommandSourceStack> context,
                           Collection<ServerPlayer> targets) {
        CommandSourceStack source = context.getSource();
        for (ServerPlayer player : targets) {
            source.sendSuccess(
                    () -> Component.translatable("command.pixelgo_minions.fortune.header",
                            player.getDisplayName())
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
            // Generic and wisdom lines are printed for every type even when their value is 0,
            // unlike the category lines below.
            for (FortuneType type : FortuneType.values()) {
                line(source, Component.translatable("attribute.pixelgo_minions."
                        + type.fortuneAttributeName()),
                        player.getAttributeValue(FortuneAttributes.generic(type)),
                        ChatFormatting.GOLD);
                line(source, Component.translatable("attribute.pixelgo_minions."
                        + type.wisdomAttributeName()),
                        player.getAttributeValue(FortuneAttributes.wisdom(type)),
                        ChatFormatting.AQUA);
                for (FortuneCategory category : FortuneCategories.of(type)) {
                    double value = player.getAttributeValue(category.attribute());
                    // Categories at exactly 0 are skipped, so only categories where the player has
                    // a non-zero value appear.
                    if (value != 0) {
                        line(source, Component.translatable(category.translationKey()), value,
                                ChatFormatting.YELLOW);
                    }
                }
            }
        }
        return targets.size();
    }

    /**
     * Prints one indented "label: value" line. The label is copied before styling so the component
     * passed in is not restyled in place, and the number goes through FortuneFormat.
     */
    private static void line(CommandSourceStack source, Component label, double value,
                             ChatFormatting colour) {
        // false keeps the read-out to the sender instead of also informing other operators.
        source.sendSuccess(() -> Component.literal("  ")
                .append(label.copy().withStyle(colour))
                .append(Component.literal(": ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(FortuneFormat.format(value)).withStyle(ChatFormatting.WHITE)),
                false);
    }

    /**
     * Resolves the stat name once, then for each target drops any earlier override and, unless the
     * value is 0, adds a permanent ADD_VALUE modifier of that amount under DEBUG_MODIFIER. Because
     * the old modifier goes first, calls replace rather than stack: setting 50 then 20 leaves a
     * +20 override, and setting 0 simply clears it. A permanent modifier is saved with the player,
     * so the override outlives a relog until it is reset.
     */
    private static int set(CommandContext<CommandSourceStack> context,
                           Collection<ServerPlayer> targets) {
        String stat = StringArgumentType.getString(context, "stat");
        double value = DoubleArgumentType.getDouble(context, "value");
        Holder<Attribute> attribute = attributeByName(stat);
        // Null means the name matched no known stat, so the command fails with the unknown-stat
        // message and returns 0 without touching any player.
        if (attribute == null) {
            context.getSource().sendFailure(Component.translatable(
                    "command.pixelgo_minions.fortune.unknown_stat", stat));
            return 0;
        }
        for (ServerPlayer player : targets) {
            AttributeInstance instance = player.getAttribute(attribute);
            // A target with no instance of this attribute is passed over.
            if (instance == null) continue;
            instance.removeModifier(DEBUG_MODIFIER);
            if (value != 0) {
                instance.addPermanentModifier(new AttributeModifier(
                        DEBUG_MODIFIER, value, AttributeModifier.Operation.ADD_VALUE));
            }
        }
        // true also broadcasts the change to other operators. The reported count is of all
        // targets, including any passed over above.
        context.getSource().sendSuccess(() -> Component.translatable(
                "command.pixelgo_minions.fortune.set", stat, FortuneFormat.format(value),
                targets.size()), true);
        return targets.size();
    }

    /**
     * For each target, removes only DEBUG_MODIFIER from each attribute in allAttributes, leaving
     * any other modifiers in place. Removing an id that is not present does nothing, so reset is
     * harmless on players with no override.
     */
    private static int reset(CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            for (Holder<Attribute> attribute : allAttributes()) {
                AttributeInstance instance = player.getAttribute(attribute);
                if (instance != null) {
                    instance.removeModifier(DEBUG_MODIFIER);
                }
            }
        }
        source.sendSuccess(() -> Component.translatable(
                "command.pixelgo_minions.fortune.reset", targets.size()), true);
        return targets.size();
    }

    /**
     * Reports the player's level and, per crop, the harvested total and
     * the milestone it has reached.
     */
    private static int progress(CommandSourceStack source, ServerPlayer player) {
        // Reads the progress attachment of the executing player, since this branch takes no
        // targets.
        PlayerFortuneData data = ProgressAttachments.of(player);
        source.sendSuccess(() -> Component.translatable(
                "command.pixelgo_minions.fortune.progress_header",
                player.getDisplayName(), data.level(), PlayerFortuneData.MAX_LEVEL)
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        // One line per crop id in the harvested map, in that map's iteration order.
        for (Map.Entry<String, Long> entry : data.allHarvested().entrySet()) {
            FortuneCategory category = FortuneCategories.byId(entry.getKey());
            // An id with no matching category is still listed, under its raw stored id.
            Component name = category != null
                    ? Component.translatable(category.translationKey())
                    : Component.literal(entry.getKey());
            // Each line reads "name: total (milestone m/MAX_MILESTONE)", with the milestone looked
            // up by the same id.
            source.sendSuccess(() -> Component.literal("  ")
                    .append(name.copy().withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(": ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(String.valueOf(entry.getValue()))
                            .withStyle(ChatFormatting.WHITE))
                    .append(Component.literal(" (milestone " + data.milestone(entry.getKey())
                            + "/" + PlayerFortuneData.MAX_MILESTONE + ")")
                            .withStyle(ChatFormatting.DARK_GRAY)),
                    false);
        }
        // Returns 1 even when nothing has been harvested and only the header was sent.
        return 1;
    }

    /**
     * Toggles watching for the executing player. remove returns true only when the UUID was
     * present, so a watching player is switched off and anyone else is added, and two calls in a
     * row end where they started.
     */
    private static int debug(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (WATCHING.remove(player.getUUID())) {
            source.sendSuccess(() -> Component.translatable(
                    "command.pixelgo_minions.fortune.debug_off")
                    .withStyle(ChatFormatting.GRAY), false);
        } else {
            WATCHING.add(player.getUUID());
            source.sendSuccess(() -> Component.translatable(
                    "command.pixelgo_minions.fortune.debug_on")
                    .withStyle(ChatFormatting.GREEN), false);
        }
        return 1;
    }

    /** Whether this player has switched debug watching on. */
    public static boolean isWatching(ServerPlayer player) {
        return WATCHING.contains(player.getUUID());
    }

    /**
     * Removes the player without sending any message, and does nothing for a player who was not
     * watching.
     */
    public static void stopWatching(ServerPlayer player) {
        WATCHING.remove(player.getUUID());
    }

    /**
     * Lists the names set accepts: per type, the fortune name then the wisdom name, followed by
     * each specialised id with "_fortune" appended, so an id melon is offered as melon_fortune.
     * attributeByName reverses exactly this naming, so the two must be changed together.
     */
    private static List<String> statNames() {
        List<String> names = new ArrayList<>();
        for (FortuneType type : FortuneType.values()) {
            names.add(type.fortuneAttributeName());
            names.add(type.wisdomAttributeName());
        }
        names.addAll(FortuneAttributes.specialized().keySet().stream()
                .map(id -> id + "_fortune")
                .toList());
        return names;
    }

    /**
     * Exact fortune and wisdom names are checked for every type before the suffix rule, so a
     * type's own name ending in "_fortune" is never sent to the specialised lookup. Otherwise the
     * suffix is cut off, turning melon_fortune into melon, and whatever
     * FortuneAttributes.specialized returns for that id is passed back. A name matching neither
     * rule gives null.
     */
    private static Holder<Attribute> attributeByName(String name) {
        for (FortuneType type : FortuneType.values()) {
            if (type.fortuneAttributeName().equals(name)) return FortuneAttributes.generic(type);
            if (type.wisdomAttributeName().equals(name)) return FortuneAttributes.wisdom(type);
        }
        if (name.endsWith("_fortune")) {
            return FortuneAttributes.specialized(
                    name.substring(0, name.length() - "_fortune".length()));
        }
        return null;
    }

    /**
     * Gathers the generic and wisdom attribute of each type plus every value in the specialised
     * map. This is the list reset walks.
     */
    private static List<Holder<Attribute>> allAttributes() {
        List<Holder<Attribute>> attributes = new ArrayList<>();
        for (FortuneType type : FortuneType.values()) {
            attributes.add(FortuneAttributes.generic(type));
            attributes.add(FortuneAttributes.wisdom(type));
        }
        attributes.addAll(FortuneAttributes.specialized().values());
        return attributes;
    }

    private FortuneCommand() {
    }
}
