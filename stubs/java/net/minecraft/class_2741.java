// Stand-in for Minecraft 1.21.1's class_2741 (Properties): only the properties this mod uses.
package net.minecraft;

public final class class_2741 {
    public static final class_2746 field_12484 = class_2746.method_11825("powered");
    public static final class_2753 field_12525 = class_2753.method_35305("facing");

    private class_2741() {
    }
}
