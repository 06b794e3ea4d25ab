// Stand-in for Minecraft 1.21.1's class_9139 (PacketCodec): decodes and encodes a value on a buffer.
package net.minecraft;

public interface class_9139<B, V> extends class_9141<B, V> {
    void encode(B buf, V value);
}
