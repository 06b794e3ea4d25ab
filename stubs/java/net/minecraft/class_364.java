// Stand-in for Minecraft 1.21.1's class_364 (Element): a screen child.
package net.minecraft;

public interface class_364 {
}
