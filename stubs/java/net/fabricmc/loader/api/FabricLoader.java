// Stand-in for Fabric Loader's FabricLoader: only the config folder, which the host sets.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path configDir = Path.of("config");

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return configDir; }

    /** Stand-in only: the host points this at its config folder. */
    public void setConfigDir(Path configDir) { this.configDir = configDir; }
}
