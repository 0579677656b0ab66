// Stand-in for Brigadier (com.mojang.brigadier): the command tree; parses a typed command word by word against it
// (literals first, then typed arguments, honouring requires), runs the matched command, and completes partial input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.cursor < parse.input.length()) {
            // Throws the first child error recorded, even when several children failed; Brigadier
            // keeps every child's error and throws a stored one only when exactly one was
            // recorded.
            if (parse.error != null) throw parse.error;
            throw new CommandSyntaxException(new LiteralMessage(parse.nodes.isEmpty()
                    ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command"), parse.input, parse.cursor);
        }
        Command<S> command = parse.nodes.isEmpty() ? null : parse.nodes.get(parse.nodes.size() - 1).node().getCommand();
        if (command == null) {
            throw new CommandSyntaxException(new LiteralMessage("Unknown or incomplete command, see below for error"),
                    parse.input, parse.cursor);
        }
        return command.run(new CommandContext<>(parse.source, parse.arguments));
    }

    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        return parseNodes(root, reader, source, List.of(), Map.of());
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, S source,
                                       List<ParseResults.ParsedNode<S>> nodes, Map<String, Object> arguments) {
        int start = original.getCursor();
        String input = original.getString();
        ParseResults<S> best = null;
        CommandSyntaxException firstError = null;
        for (CommandNode<S> child : relevantNodes(node, original)) {
            if (!child.canUse(source)) continue;
            StringReader reader = new StringReader(input);
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data", reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                if (firstError == null) firstError = e;
                continue;
            }
            List<ParseResults.ParsedNode<S>> childNodes = new ArrayList<>(nodes);
            childNodes.add(new ParseResults.ParsedNode<>(child, start, reader.getCursor()));
            ParseResults<S> attempt;
            if (reader.getRemaining().length() >= 2) {
                reader.skip();
                attempt = parseNodes(child, reader, source, childNodes, childArguments);
            } else {
                attempt = new ParseResults<>(source, input, childNodes, childArguments, reader.getCursor(), null);
            }
            // Picks by finishing first, then by how far each attempt read; Brigadier sorts by
            // whether input remains, then by whether errors exist, and otherwise keeps child
            // order.
            if (best == null || isBetter(attempt, best)) best = attempt;
        }
        return best != null ? best : new ParseResults<>(source, input, nodes, arguments, start, firstError);
    }

    private static boolean isBetter(ParseResults<?> candidate, ParseResults<?> current) {
        boolean candidateDone = candidate.cursor == candidate.input.length() && candidate.error == null;
        boolean currentDone = current.cursor == current.input.length() && current.error == null;
        if (candidateDone != currentDone) return candidateDone;
        return candidate.cursor > current.cursor;
    }

    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        if (literal instanceof LiteralCommandNode<S>) return List.of(literal);
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<?, ?>) arguments.add(child);
        }
        return arguments;
    }
}
