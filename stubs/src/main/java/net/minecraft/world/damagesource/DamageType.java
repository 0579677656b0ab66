// Stand-in for Minecraft 1.21.1 (net.minecraft): a damage type (message id and exhaustion).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
