// Stand-in for Minecraft 1.21.1's class_3218 (ServerWorld): only the members this mod calls.
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    @Override
    public List<class_3222> method_18456() {
        // Gives a new unmodifiable list each call, whereas Minecraft's ServerWorld returns its own
        // live player list.
        return server.method_3760().method_14571().stream().filter(player -> player.method_37908() == this).toList();
    }
}
