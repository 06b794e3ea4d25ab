// Stand-in for Minecraft 1.21.1's class_2168 (ServerCommandSource): a command run by one player.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final class_3222 player;

    /** Stand-in constructor: the source of a command typed by player. */
    public class_2168(class_3222 player) { this.player = player; }

    @Override
    public boolean method_9259(int level) { return player.method_5687(level); }

    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) { player.method_7353(feedbackSupplier.get(), false); }

    public void method_9213(class_2561 message) { player.method_7353(message, false); }

    public class_3222 method_44023() { return player; }

    public class_3218 method_9225() { return player.method_51469(); }

    public MinecraftServer method_9211() { return player.method_5682(); }
}
