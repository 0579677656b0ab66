// Stand-in for Jade: the looked-at entity and the server data gathered for it.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public interface EntityAccessor {
    Entity getEntity();

    CompoundTag getServerData();
}
