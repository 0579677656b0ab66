// Stand-in for Minecraft 1.21.1 (net.minecraft): the unbreakable component.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Unbreakable(boolean showInTooltip) {
    public static final Codec<Unbreakable> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("show_in_tooltip", true).forGetter(Unbreakable::showInTooltip)
    ).apply(instance, Unbreakable::new));
}
