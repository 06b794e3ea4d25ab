// Stand-in for Minecraft 1.21.1's class_7225 (RegistryWrapper) and its class_7874 (WrapperLookup): types only.
package net.minecraft;

public interface class_7225<T> {
    interface class_7874 {
    }
}
