// Stand-in for Minecraft 1.21.1's class_7157 (CommandRegistryAccess): a type only.
package net.minecraft;

public interface class_7157 {
}
