// Stand-in for Minecraft 1.21.1's class_746 (ClientPlayerEntity): the client's own player, tied to its server player.
package net.minecraft;

public class class_746 extends class_742 {
    /** Stub-internal: this client's connection to the server side. */
    public final class_3222 serverPlayer;

    public class_746(class_638 world, class_3222 serverPlayer) {
        super(world, serverPlayer.method_5477().getString());
        this.serverPlayer = serverPlayer;
    }
}
