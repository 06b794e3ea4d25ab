// Stand-in for Minecraft 1.21.1's class_9129 (RegistryByteBuf): the buffer payload codecs read and write.
package net.minecraft;

public class class_9129 extends class_2540 {
}
