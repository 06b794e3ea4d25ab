// Stand-in for Minecraft 1.21.1's class_1297 (Entity): a named entity with a position in a world.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private final class_1937 world;
    private final String name;
    private final UUID uuid;
    private final class_5819 random;
    private double x, y, z;
    private boolean sprinting;
    public int field_6012;
    /** Stand-in state: false once the entity is dead. */
    public boolean alive = true;
    /** Stand-in state: whether the entity is in spectator mode. */
    public boolean spectator;

    public class_1297(class_1937 world, String name) {
        this.world = world;
        this.name = name;
        // Derived from the name, so entities with one name share a UUID; Minecraft picks a random
        // UUID per entity.
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.random = class_5819.method_43049(name.hashCode());
    }

    public class_1937 method_37908() { return world; }

    public MinecraftServer method_5682() { return world.method_8503(); }

    public UUID method_5667() { return uuid; }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public int method_31478() { return class_3532.method_15357(y); }

    /**
     * A 0.6 by 1.8 box for every entity, unlike Minecraft, which sizes it per entity type.
     */
    public class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean method_5805() { return alive; }

    public boolean method_7325() { return spectator; }

    public boolean method_5687(int level) { return false; }

    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }

    public boolean method_5624() { return sprinting; }

    public class_5819 method_59922() { return random; }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        System.out.println("[sound " + name + "] " + sound.method_14833());
    }
}
