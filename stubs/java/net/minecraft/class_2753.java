// Stand-in for Minecraft 1.21.1's class_2753 (DirectionProperty): only the members this mod calls.
package net.minecraft;

public class class_2753 extends class_2769<class_2350> {
    protected class_2753(String name) { super(name); }

    public static class_2753 method_35305(String name) { return new class_2753(name); }
}
