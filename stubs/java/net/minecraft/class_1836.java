// Stand-in for Minecraft 1.21.1's class_1836 (TooltipType): only the members this mod calls.
package net.minecraft;

public interface class_1836 {
    class_1837 field_41070 = new class_1837();

    final class class_1837 implements class_1836 {
    }
}
