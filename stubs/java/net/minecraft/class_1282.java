// Stand-in for Minecraft 1.21.1's class_1282 (DamageSource): only the members this mod calls.
package net.minecraft;

public class class_1282 {
    private final class_1297 attacker;

    /** Stand-in constructor: a damage source caused by attacker (null for none). */
    public class_1282(class_1297 attacker) { this.attacker = attacker; }

    public class_1297 method_5529() { return attacker; }
}
