// Stand-in for Fabric API's PayloadTypeRegistryImpl: the registered codecs of one direction, used to encode and decode.
package net.fabricmc.fabric.impl.networking;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistryImpl<B extends class_2540> implements PayloadTypeRegistry<B> {
    public static final PayloadTypeRegistryImpl<class_9129> PLAY_C2S = new PayloadTypeRegistryImpl<>();
    public static final PayloadTypeRegistryImpl<class_9129> PLAY_S2C = new PayloadTypeRegistryImpl<>();
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Payload type " + id + " is already registered");
        return new class_8710.class_9155<>(id, (class_9139<B, T>) codec);
    }

    /** Stand-in only: encodes the payload with its registered codec and decodes a fresh copy, as a connection would. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> T roundTrip(T payload) {
        class_9139<? super B, T> codec = (class_9139<? super B, T>) codecs.get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.method_56479() + " is not registered");
        B buf = (B) new class_9129();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
