/*
 * Network payload that carries one area id under the activate_lockdown identifier; write and the
 * buffer constructor handle the id as a single string capped at 512 characters.
 */
package net.nordeto.mood_swings.network;

import net.nordeto.mood_swings.MoodSwings;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ActivateLockdownPayload(String areaId) implements class_8710 {
    public static final class_8710.class_9154<ActivateLockdownPayload> ID = new class_8710.class_9154<>(MoodSwings.id("activate_lockdown"));
    public static final class_9139<class_9129, ActivateLockdownPayload> CODEC =
            class_8710.method_56484(ActivateLockdownPayload::write, ActivateLockdownPayload::new);

    private ActivateLockdownPayload(class_9129 buf) { this(buf.method_10800(512)); }

    /**
     * A null id is written as an empty string, so the receiver sees "" instead of null.
     */
    private void write(class_9129 buf) { buf.method_10788(areaId == null ? "" : areaId, 512); }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
