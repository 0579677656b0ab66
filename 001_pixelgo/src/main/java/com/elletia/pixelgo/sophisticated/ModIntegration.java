package com.elletia.pixelgo.sophisticated;

public class ModIntegration {

    public static boolean sophisticatedBackpacks() {
        return true;
    }

    public static void registerBackpackIntegrations() {
        new SophisticatedIntegration();
    }
}
