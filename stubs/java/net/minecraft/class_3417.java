// Stand-in for Minecraft 1.21.1's class_3417 (SoundEvents): only the sounds this mod uses.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_38068 = class_3414.method_47908(class_2960.method_60655("minecraft", "entity.warden.heartbeat"));

    private class_3417() {
    }
}
