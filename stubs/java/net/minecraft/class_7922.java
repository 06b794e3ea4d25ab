// Stand-in for Minecraft 1.21.1's class_7922 (DefaultedRegistry): the type of class_7923's registries.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
}
