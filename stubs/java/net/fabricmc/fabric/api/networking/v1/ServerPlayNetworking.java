// Stand-in for Fabric API's ServerPlayNetworking: delivers to the client of the one JVM (class_3222.clientPlayer).
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return player.clientPlayer != null && ClientPlayNetworking.hasReceiver(type);
    }

    /** Encoded and decoded with the S2C codec, then handed to the client's receiver; dropped when the player has no client. */
    public static void send(class_3222 player, class_8710 payload) {
        if (player.clientPlayer == null) return;
        ClientPlayNetworking.deliver(PayloadTypeRegistryImpl.PLAY_S2C.roundTrip(payload), class_310.method_1551());
    }

    /** Stand-in only: whether the server registered a receiver for the id. */
    public static boolean hasReceiver(class_8710.class_9154<?> type) { return RECEIVERS.containsKey(type); }

    /** Stand-in only: hands a decoded client payload to the server's receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void deliver(T payload, class_3222 player) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, new ContextImpl(player.method_5682(), player));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }

    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }

    private record ContextImpl(MinecraftServer server, class_3222 player) implements Context {}
}
