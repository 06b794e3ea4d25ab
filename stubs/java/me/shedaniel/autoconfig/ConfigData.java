// Stand-in for Cloth Config's AutoConfig ConfigData: the marker for config classes.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
