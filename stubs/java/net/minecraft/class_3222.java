// Stand-in for Minecraft 1.21.1's class_3222 (ServerPlayerEntity): a player on the stand-in server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public int permissionLevel;
    /** Stand-in state: every message sent to this player, as plain strings. */
    public final List<String> messages = new ArrayList<>();
    /** Stand-in state: the client's own player when a client is attached to this player, else null. */
    public class_746 clientPlayer;

    public class_3222(MinecraftServer server, class_3218 world, String name, int permissionLevel) {
        super(world, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public MinecraftServer method_5682() { return server; }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override
    public boolean method_5687(int level) { return permissionLevel >= level; }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        String text = message.getString();
        System.out.println((overlay ? "[action bar " : "[chat ") + method_5477().getString() + "] " + text);
        messages.add(text);
    }
}
