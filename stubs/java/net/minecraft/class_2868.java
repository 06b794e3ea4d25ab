// Stand-in for Minecraft 1.21.1's class_2868 (UpdateSelectedSlotC2SPacket): only the members this mod calls.
package net.minecraft;

public class class_2868 implements class_2596<Object> {
    private final int selectedSlot;

    public class_2868(int selectedSlot) { this.selectedSlot = selectedSlot; }
}
