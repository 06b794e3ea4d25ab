// Stand-in for Cloth Config's AutoConfig ConfigManager: the ConfigHolder that AutoConfig makes, the held config object and its serializer.
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public final class ConfigManager<T extends ConfigData> implements ConfigHolder<T> {
    final Config definition;
    final Class<T> configClass;
    private final ConfigSerializer<T> serializer;
    private T config;

    ConfigManager(Config definition, Class<T> configClass, ConfigSerializer<T> serializer) {
        this.definition = definition;
        this.configClass = configClass;
        this.serializer = serializer;
        load();
    }

    @Override
    public T getConfig() {
        return config;
    }

    public void save() {
        serializer.serialize(config);
    }

    /** A file that cannot be read gives the defaults, as in the game. */
    public void load() {
        try {
            config = serializer.deserialize();
        } catch (RuntimeException exception) {
            System.out.println("[config] could not read " + definition.name() + ": " + exception.getMessage());
            config = serializer.createDefault();
        }
    }
}
