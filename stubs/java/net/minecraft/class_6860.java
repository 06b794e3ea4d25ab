// Stand-in for Minecraft 1.21.1's class_6860 (LifecycledResourceManager): the resource manager a data pack reload hands out.
package net.minecraft;

public interface class_6860 extends class_3300 {
}
