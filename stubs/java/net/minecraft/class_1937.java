// Stand-in for Minecraft 1.21.1's class_1937 (World): a registry key, a time counter and maps of block states and block entities.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    private static final class_2680 AIR = new class_2680(new class_2248("minecraft:air"));
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    /** Stand-in state: the world time, advanced by the host each tick. */
    public long time;

    public class_1937(class_5321<class_1937> key) { this.key = key; }

    public class_5321<class_1937> method_27983() { return key; }

    public long method_8510() { return time; }

    public net.minecraft.server.MinecraftServer method_8503() { return null; }

    public List<? extends class_1657> method_18456() { return List.of(); }

    @Override
    public class_2680 method_8320(class_2338 pos) { return states.getOrDefault(pos, AIR); }

    @Override
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        states.put(pos.method_10062(), state);
        return true;
    }

    public void method_8438(class_2586 blockEntity) { blockEntities.put(blockEntity.method_11016(), blockEntity); }
}
