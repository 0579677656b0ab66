// Stand-in for Jade: writes server-side data for the looked-at object, sent to the client with the accessor.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

public interface IServerDataProvider<T> extends IJadeProvider {
    void appendServerData(CompoundTag data, T accessor);
}
