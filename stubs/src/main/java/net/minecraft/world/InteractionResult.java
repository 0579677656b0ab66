// Stand-in for Minecraft 1.21.1 (net.minecraft): outcome of an interaction.
package net.minecraft.world;

/**
 * Minecraft has more constants.
 */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
