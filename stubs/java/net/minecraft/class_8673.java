// Stand-in for Minecraft 1.21.1's class_8673 (ClientCommonNetworkHandler): sending a packet only prints it.
package net.minecraft;

public abstract class class_8673 {
    public void method_52787(class_2596<?> packet) {
        System.out.println("[packet] " + packet);
    }
}
