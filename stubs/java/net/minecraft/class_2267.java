// Stand-in for Minecraft 1.21.1's class_2267 (PosArgument): a parsed position, maybe relative to the source.
package net.minecraft;

public interface class_2267 {
    class_2338 method_9704(class_2168 source);
}
