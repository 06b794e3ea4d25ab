// Stand-in for Minecraft 1.21.1's class_5348 (StringVisitable): only the members this mod calls.
package net.minecraft;

public interface class_5348 {
    String getString();
}
