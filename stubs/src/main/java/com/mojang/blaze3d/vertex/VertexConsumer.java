// Stand-in for Minecraft 1.21.1 (com.mojang.blaze3d): a sink for vertices; nothing is drawn here.
package com.mojang.blaze3d.vertex;

/**
 * Declares no methods, unlike Minecraft's.
 */
public interface VertexConsumer {
}
