// Stand-in for Minecraft 1.21.1 (net.minecraft): gives vertex consumers per render type; nothing is drawn here.
package net.minecraft.client.renderer;

/**
 * No getBuffer method here, unlike the game's interface.
 */
public interface MultiBufferSource {
}
