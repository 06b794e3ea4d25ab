// Stand-in for Minecraft 1.21.1's class_315 (GameOptions): only the members this mod calls.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
}
