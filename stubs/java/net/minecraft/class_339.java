// Stand-in for Minecraft 1.21.1's class_339 (ClickableWidget): position, message and the active flag.
package net.minecraft;

/**
 * Not a class_4068 here, unlike the game's widget, so it is never drawn.
 */
public abstract class class_339 implements class_364 {
    private int field_22760;
    private int field_22761;
    protected int field_22758;
    protected int field_22759;
    private class_2561 field_22754;
    public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.field_22754 = message;
    }

    public class_2561 method_25369() {
        return field_22754;
    }
}
