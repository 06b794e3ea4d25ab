// Stand-in for Cloth Config's AutoConfig ConfigHolder: the registered config (kept by ConfigManager).
package me.shedaniel.autoconfig;

public interface ConfigHolder<T extends ConfigData> {
    T getConfig();
}
