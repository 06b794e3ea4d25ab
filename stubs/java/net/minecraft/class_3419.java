// Stand-in for Minecraft 1.21.1's class_3419 (SoundCategory): only the constants this mod uses.
package net.minecraft;

public enum class_3419 {
    field_15250 // MASTER
}
