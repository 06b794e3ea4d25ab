// Stand-in for Minecraft 1.21.1's class_7923 (Registries): only the registries this mod uses.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>();

    private class_7923() {
    }
}
