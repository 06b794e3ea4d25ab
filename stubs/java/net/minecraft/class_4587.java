// Stand-in for Minecraft 1.21.1's class_4587 (MatrixStack): calls are accepted and ignored.
package net.minecraft;

public class class_4587 {
    public void method_22903() {
    }

    public void method_22909() {
    }

    public void method_22904(double x, double y, double z) {
    }
}
