package com.elletia.pixelgo.minions.fortune.progress;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Attachments that hold the fortune state, in their own
 * {@code DeferredRegister}.
 */
public final class ProgressAttachments {

    /**
     * The names registered below are the keys the attachments are saved under, so renaming one
     * leaves saved data behind. The suppliers resolve only once this register is attached to the
     * mod bus and registration has run.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "pixelgo_minions");

    /**
     * The player's persistent fortune state. Copied on death, so respawning
     * does not lose it.
     */
    public static final Supplier<AttachmentType<PlayerFortuneData>> PLAYER_DATA = ATTACHMENTS.register(
            "fortune_progress",
            () -> AttachmentType.builder(PlayerFortuneData::new)
                    .serialize(PlayerFortuneData.CODEC)
                    .copyOnDeath()
                    .build());

    /**
     * Positions of blocks placed by players, stored as longs and saved as a
     * list. Not copied on death.
     */
    public static final Supplier<AttachmentType<LongOpenHashSet>> PLACED_BLOCKS = ATTACHMENTS.register(
            "player_placed",
            () -> AttachmentType.builder(() -> new LongOpenHashSet())
                    .serialize(Codec.LONG.listOf().xmap(
                            list -> new LongOpenHashSet(list.stream().mapToLong(Long::longValue).toArray()),
                            set -> set.longStream().boxed().toList()))
                    .build());

    /**
     * getData creates the default, an empty PlayerFortuneData, the first time a player is read.
     */
    public static PlayerFortuneData of(Player player) {
        return player.getData(PLAYER_DATA.get());
    }

    private ProgressAttachments() {
    }
}
