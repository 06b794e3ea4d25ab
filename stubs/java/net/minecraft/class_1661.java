// Stand-in for Minecraft 1.21.1's class_1661 (PlayerInventory): only the members this mod uses.
package net.minecraft;

public class class_1661 {
    public int field_7545;
}
