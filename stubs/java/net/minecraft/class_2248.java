// Stand-in for Minecraft 1.21.1's class_2248 (Block): a plain block named by its id.
package net.minecraft;

public class class_2248 {
    private final String id;

    public class_2248(String id) { this.id = id; }

    @Override
    public String toString() { return id; }
}
