package com.elletia.pixelgo.minions.compat.curios;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Optional bridge to Curios. The Curios API calls live in {@link EquippedCurios}, which is only
 * reached when the mod is loaded, so everything here is guarded by {@link #loaded()}.
 */
public final class CuriosCompat {

    public static final String MODID = "curios";

    /** Curios slot identifier used for accessories. */
    public static final String ACCESSORY_SLOT = "accessory";

    /**
     * Checked once when this class loads and kept for the rest of the session, so later calls
     * never query the mod list again.
     */
    private static final boolean LOADED = ModList.get().isLoaded(MODID);

    public static boolean loaded() {
        return LOADED;
    }

    /**
     * Calls {@code action} for every Curios stack in {@code player}'s equipped slots. Does nothing
     * when Curios is not loaded.
     */
    public static void forEachEquipped(Player player, Consumer<ItemStack> action) {
        // Testing LOADED first keeps EquippedCurios from being touched when Curios is absent.
        if (LOADED) EquippedCurios.forEach(player, action);
    }

    private CuriosCompat() {
    }
}
