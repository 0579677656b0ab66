// Stand-in for Minecraft 1.21.1 (net.minecraft): the vanilla sounds the project plays, registered under minecraft:<id>.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent CROP_PLANTED = register("item.crop.plant");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        SoundEvent sound = SoundEvent.createVariableRangeEvent(id);
        BuiltInRegistries.SOUND_EVENT.register(id, sound);
        return sound;
    }

    private SoundEvents() {
    }
}
