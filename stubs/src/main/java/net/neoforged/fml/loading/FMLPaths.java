// Stand-in for NeoForge 21.1 (FML): the game and config directories, set by the host.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    private Path path;

    public static void loadAbsolutePaths(Path rootPath) {
        GAMEDIR.path = rootPath.toAbsolutePath().normalize();
        CONFIGDIR.path = GAMEDIR.path.resolve("config");
    }

    public Path get() {
        if (path == null) {
            throw new IllegalStateException("FMLPaths have not been loaded");
        }
        return path;
    }
}
