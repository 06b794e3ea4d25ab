/*
 * Network payload for one configuration request, sent under the config_action identifier: an
 * action byte chosen from the constants below, a key string and a value string.
 */
package net.nordeto.mood_swings.network;

import net.nordeto.mood_swings.MoodSwings;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ConfigActionPayload(byte action, String key, String value) implements class_8710 {
    /**
     * Codes 0 to 9 name the actions, but the codec does not check that a received byte is one of
     * them.
     */
    public static final byte REQUEST_SNAPSHOT = 0;
    public static final byte SAVE_TASK = 1;
    public static final byte RESET_TASK = 2;
    public static final byte RENAME_AREA = 3;
    public static final byte DELETE_AREA = 4;
    public static final byte RELOAD_TASKS = 5;
    public static final byte SET_LOCKDOWN_ENABLED = 6;
    public static final byte SET_OST_AREAS_ENABLED = 7;
    public static final byte SAVE_OST_AREA = 8;
    public static final byte DELETE_OST_AREA = 9;

    public static final class_8710.class_9154<ConfigActionPayload> ID = new class_8710.class_9154<>(MoodSwings.id("config_action"));
    public static final class_9139<class_9129, ConfigActionPayload> CODEC =
            class_8710.method_56484(ConfigActionPayload::write, ConfigActionPayload::new);

    /**
     * The key is capped at 512 characters and the value at 1048576, matching the caps in write so
     * anything written can be read back.
     */
    private ConfigActionPayload(class_9129 buf) {
        this(buf.readByte(), buf.method_10800(512), buf.method_10800(1048576));
    }

    private void write(class_9129 buf) {
        buf.method_52997(action);
        // A null key or value is sent as an empty string.
        buf.method_10788(key == null ? "" : key, 512);
        buf.method_10788(value == null ? "" : value, 1048576);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
