// Stand-in for Minecraft 1.21.1's class_1657 (PlayerEntity): only the members this mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    /**
     * Cooldowns follow world time here; Minecraft's manager counts its own ticks instead.
     */
    private final class_1796 cooldowns = new class_1796(() -> method_37908().method_8510());
    private final class_1661 inventory = new class_1661();

    public class_1657(class_1937 world, String name) { super(world, name); }

    public void method_7353(class_2561 message, boolean overlay) {
    }

    public GameProfile method_7334() { return new GameProfile(method_5667(), method_5477().getString()); }

    public class_1796 method_7357() { return cooldowns; }

    public class_1661 method_31548() { return inventory; }
}
