// Stand-in for Minecraft 1.21.1's class_5218 (WorldSavePath): only the members this mod calls.
package net.minecraft;

public class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");
    private final String relativePath;

    public class_5218(String relativePath) { this.relativePath = relativePath; }

    public String method_27423() { return relativePath; }
}
