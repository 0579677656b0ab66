// Stand-in for Minecraft 1.21.1 (net.minecraft) + NeoForge attachments: a chunk with its position, unsaved flag
// and data attachments.
package net.minecraft.world.level.chunk;

import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class ChunkAccess extends AttachmentHolder {
    protected final int x;
    protected final int z;
    private boolean unsaved;

    protected ChunkAccess(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }
}
