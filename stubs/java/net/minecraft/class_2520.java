// Stand-in for Minecraft 1.21.1's class_2520 (NbtElement): only the members the mod and stand-ins call.
package net.minecraft;

public interface class_2520 {
    byte field_33258 = 8;  // STRING_TYPE
    byte field_33260 = 10; // COMPOUND_TYPE

    class_2520 method_10707();
}
