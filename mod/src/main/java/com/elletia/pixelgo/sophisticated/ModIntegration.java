/*
 * Reports which companion mods are loaded, by mod id through NeoForge's ModList, and uses those
 * checks to decide which battle bag scanners to register.
 */
package com.elletia.pixelgo.sophisticated;

import net.neoforged.fml.ModList;

public class ModIntegration {

    private ModIntegration() {
    }

    public static boolean pixelmon(){
        return ModList.get().isLoaded("pixelmon");
    }

    public static boolean sophisticatedBackpacks(){
        return ModList.get().isLoaded("sophisticatedbackpacks");
    }

    public static boolean curios(){
        return ModList.get().isLoaded("curios");
    }

    public static boolean accessories(){
        return ModList.get().isLoaded("accessories");
    }

    public static void registerBackpackIntegrations() {
        if (pixelmon() && accessories()) {
            // Only the constructor's side effect matters here: it registers the accessory bag
            // scanner, and the new instance is discarded.
            new SophisticatedIntegration();
        }
        if (pixelmon() && sophisticatedBackpacks()) {
            SophisticatedIntegration.register();
        }
    }
}
