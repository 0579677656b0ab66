// Stand-in for Brigadier (com.mojang.brigadier): one suggested text and where it starts in the input.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String getText) {
}
