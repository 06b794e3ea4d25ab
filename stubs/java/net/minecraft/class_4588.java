// Stand-in for Minecraft 1.21.1's class_4588 (VertexConsumer): only passed along here.
package net.minecraft;

public interface class_4588 {
}
