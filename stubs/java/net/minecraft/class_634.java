// Stand-in for Minecraft 1.21.1's class_634 (ClientPlayNetworkHandler): the client's connection.
package net.minecraft;

public class class_634 extends class_8673 {
}
