// Stand-in for NeoForge 21.1: holds data attachments (created from their default on first get), saves the
// serializable ones under "neoforge:attachments", and copies them to a respawned player.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";

    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    public final boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public final <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValueSupplier.get());
    }

    /** The serializable attachments as a tag, or null when there are none. */
    @Nullable
    public final CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        // The provider is ignored in this stub and values are encoded with plain NbtOps, whereas
        // NeoForge encodes them with registry-aware ops built from the provider.
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            Tag encoded = encode(type, value);
            if (encoded != null) {
                tag.put(idOf(type).toString(), encoded);
            }
        });
        return tag.isEmpty() ? null : tag;
    }

    /**
     * The provider is ignored here too, so decoding uses plain NbtOps rather than ops built from
     * the provider as in NeoForge.
     */
    public final void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type == null || type.codec == null) {
                continue;
            }
            decodeInto(type, tag.get(key));
        }
    }

    /** Copies attachments of {@code from}: on death only the copyOnDeath ones (what NeoForge does on player clone). */
    public final void copyAttachmentsFrom(AttachmentHolder from, boolean isDeath) {
        from.attachments.forEach((type, value) -> {
            if (!isDeath || type.copyOnDeath) {
                Tag encoded = encode(type, value);
                if (encoded != null) {
                    decodeInto(type, encoded);
                }
            }
        });
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static <T> Tag encode(AttachmentType<T> type, Object value) {
        return type.codec == null ? null : type.codec.encodeStart(NbtOps.INSTANCE, (T) value).getOrThrow();
    }

    private <T> void decodeInto(AttachmentType<T> type, Tag tag) {
        attachments.put(type, type.codec.parse(NbtOps.INSTANCE, tag).getOrThrow());
    }

    private static ResourceLocation idOf(AttachmentType<?> type) {
        ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
        if (id == null) {
            throw new IllegalStateException("Attachment type is not registered: " + type);
        }
        return id;
    }
}
