/*
 * Network payload describing an area border change: an action byte, an area id, a dimension
 * string, and an integer box given by its minimum and maximum corners on each axis.
 */
package net.nordeto.mood_swings.network;

import net.nordeto.mood_swings.MoodSwings;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record AreaBorderPayload(byte action, String areaId, String dimension,
                                int minX, int minY, int minZ, int maxX, int maxY, int maxZ)
        implements class_8710 {
    /**
     * These are the action values carried in the first byte; the record itself accepts any byte
     * value.
     */
    public static final byte SHOW = 0;
    public static final byte HIDE = 1;
    public static final byte CLEAR = 2;

    public static final class_8710.class_9154<AreaBorderPayload> ID = new class_8710.class_9154<>(MoodSwings.id("area_border"));
    public static final class_9139<class_9129, AreaBorderPayload> CODEC =
            class_8710.method_56484(AreaBorderPayload::write, AreaBorderPayload::new);

    /**
     * Reads the fields in exactly the order write emits them: the action byte, two strings capped
     * at 256 characters, then minX, minY, minZ, maxX, maxY and maxZ; changing the order on one
     * side only corrupts every field after the change.
     */
    private AreaBorderPayload(class_9129 buf) {
        this(buf.readByte(), buf.method_10800(256), buf.method_10800(256),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    private void write(class_9129 buf) {
        buf.method_52997(action);
        buf.method_10788(areaId, 256);
        buf.method_10788(dimension, 256);
        buf.method_53002(minX);
        buf.method_53002(minY);
        buf.method_53002(minZ);
        buf.method_53002(maxX);
        buf.method_53002(maxY);
        buf.method_53002(maxZ);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
