// Stand-in for Wathe's SprinklerBlock: its powered property and the way it faces.
package dev.doctor4t.wathe.block;

import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2746;

public class SprinklerBlock extends class_2248 {
    public static final class_2746 POWERED = class_2741.field_12484;

    public SprinklerBlock(String id) { super(id); }

    public static class_2350 getDirection(class_2680 state) {
        return state.method_28498(class_2741.field_12525) ? state.method_11654(class_2741.field_12525) : class_2350.field_11033;
    }
}
