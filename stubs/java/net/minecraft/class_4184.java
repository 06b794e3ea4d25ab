// Stand-in for Minecraft 1.21.1's class_4184 (Camera): position and rotation taken from the focused entity.
package net.minecraft;

public class class_4184 {
    private class_243 pos = new class_243(0.0, 0.0, 0.0);
    private float yaw;
    private float pitch;

    /**
     * Feet position only; the game also interpolates, adds eye height and sets the rotation.
     */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.pos = new class_243(focusedEntity.method_23317(), focusedEntity.method_23318(), focusedEntity.method_23321());
    }

    public class_243 method_19326() {
        return pos;
    }

    public float method_19330() {
        return yaw;
    }

    public float method_19329() {
        return pitch;
    }

    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
