// Stand-in for Minecraft 1.21.1's class_2583 (Style): only the members this mod calls.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null);
    private final Integer color;

    private class_2583(Integer color) { this.color = color; }

    public class_2583 method_36139(int color) { return new class_2583(color); }
}
