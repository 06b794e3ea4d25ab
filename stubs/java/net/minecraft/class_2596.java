// Stand-in for Minecraft 1.21.1's class_2596 (Packet): a marker for packets a client sends.
package net.minecraft;

public interface class_2596<T> {
}
