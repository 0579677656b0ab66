// Stand-in for Brigadier (com.mojang.brigadier): how far a command text parsed (nodes matched, arguments read,
// the failure if any).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;
import java.util.Map;

public final class ParseResults<S> {
    record ParsedNode<S>(CommandNode<S> node, int start, int end) {
    }

    final S source;
    final String input;
    final List<ParsedNode<S>> nodes;
    final Map<String, Object> arguments;
    final int cursor;
    final CommandSyntaxException error;

    ParseResults(S source, String input, List<ParsedNode<S>> nodes, Map<String, Object> arguments, int cursor,
                 CommandSyntaxException error) {
        this.source = source;
        this.input = input;
        this.nodes = nodes;
        this.arguments = arguments;
        this.cursor = cursor;
        this.error = error;
    }
}
