// Stand-in for Minecraft 1.21.1's class_1041 (Window): a fixed 427x240 scaled window.
package net.minecraft;

public final class class_1041 {
    public int method_4486() {
        return 427;
    }

    public int method_4502() {
        return 240;
    }
}
