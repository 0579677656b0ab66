// Stand-in for Minecraft 1.21.1 (net.minecraft): suggests the candidates matching the text typed so far
// (at its start or after a '_' or '.').
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String candidate : candidates) {
            if (matchesSubStr(typed, candidate.toLowerCase(Locale.ROOT))) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }

    static boolean matchesSubStr(String input, String candidate) {
        for (int i = 0; !candidate.startsWith(input, i); i++) {
            int underscore = candidate.indexOf('_', i);
            int dot = candidate.indexOf('.', i);
            int next = underscore < 0 ? dot : dot < 0 ? underscore : Math.min(underscore, dot);
            if (next < 0) return false;
            i = next;
        }
        return true;
    }
}
