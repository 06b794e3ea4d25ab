// Stand-in for Minecraft 1.21.1's class_1309 (LivingEntity): only the members this mod calls.
package net.minecraft;

public class class_1309 extends class_1297 {
    public class_1309(class_1937 world, String name) { super(world, name); }

    public void method_6007() {
    }
}
