// Stand-in for Minecraft 1.21.1's class_124 (Formatting): only the constants this mod uses.
package net.minecraft;

public enum class_124 {
    field_1061, // RED
    field_1067  // BOLD
}
