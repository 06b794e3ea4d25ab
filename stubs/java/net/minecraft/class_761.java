// Stand-in for Minecraft 1.21.1's class_761 (WorldRenderer): drawBox counts boxes and keeps the last colour.
package net.minecraft;

public class class_761 {
    /** Stub-internal, for the host: boxes drawn so far and the last box's r, g, b, a. */
    public static int boxesDrawn;
    public static float[] lastColor = new float[4];

    public static void method_22982(class_4587 matrices, class_4588 vertexConsumer, class_238 box, float red, float green, float blue, float alpha) {
        boxesDrawn++;
        lastColor = new float[] {red, green, blue, alpha};
    }
}
