/*
 * Registers the client settings class with AutoConfig, stored as JSON through Gson, and returns
 * the loaded settings object.
 */
package net.nordeto.mood_swings.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigHolder;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

/**
 * Holds the client settings, read and written by AutoConfig as JSON.
 */
public final class MoodSwingsConfigManager {
    private static ConfigHolder<MoodSwingsConfig> holder;

    private MoodSwingsConfigManager() {
    }

    public static void initialize() {
        holder = AutoConfig.register(MoodSwingsConfig.class, GsonConfigSerializer::new);
    }

    /**
     * initialize must run first, since holder stays null until then and this call would throw
     * NullPointerException.
     */
    public static MoodSwingsConfig get() {
        return holder.getConfig();
    }
}
