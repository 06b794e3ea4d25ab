// Stand-in for Fabric API's ClientPlayNetworking: delivers to the server of the one JVM (class_746.serverPlayer).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean canSend(class_8710.class_9154<?> type) {
        class_310 client = class_310.method_1551();
        return client != null && client.field_1724 != null && ServerPlayNetworking.hasReceiver(type);
    }

    /** Encoded and decoded with the C2S codec, then handed to the server's receiver with the client player's server side. */
    public static void send(class_8710 payload) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) throw new IllegalStateException("Cannot send a payload while not in game");
        ServerPlayNetworking.deliver(PayloadTypeRegistryImpl.PLAY_C2S.roundTrip(payload), client.field_1724.serverPlayer);
    }

    /** Stand-in only: whether the client registered a receiver for the id. */
    public static boolean hasReceiver(class_8710.class_9154<?> type) { return RECEIVERS.containsKey(type); }

    /** Stand-in only: hands a decoded server payload to the client's receiver (none registered: dropped). */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void deliver(T payload, class_310 client) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, new ContextImpl(client));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }

    public interface Context {
        class_310 client();
    }

    private record ContextImpl(class_310 client) implements Context {}
}
