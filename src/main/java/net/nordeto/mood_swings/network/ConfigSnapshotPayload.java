/*
 * Network payload that carries a single string field named json under the config_snapshot
 * identifier.
 */
package net.nordeto.mood_swings.network;

import net.nordeto.mood_swings.MoodSwings;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ConfigSnapshotPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<ConfigSnapshotPayload> ID = new class_8710.class_9154<>(MoodSwings.id("config_snapshot"));
    public static final class_9139<class_9129, ConfigSnapshotPayload> CODEC =
            class_8710.method_56484(ConfigSnapshotPayload::write, ConfigSnapshotPayload::new);

    /**
     * Reading and writing use the same cap of 1048576 characters, so any string that write accepts
     * can be read back.
     */
    private ConfigSnapshotPayload(class_9129 buf) { this(buf.method_10800(1048576)); }

    private void write(class_9129 buf) { buf.method_10788(json, 1048576); }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
