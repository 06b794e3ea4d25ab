/*
 * Carries one JSON string as a custom payload, encoded and decoded through CODEC, which pairs
 * write with the private buffer constructor.
 */
package net.nordeto.mood_swings.network;

import net.nordeto.mood_swings.MoodSwings;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenLockdownScreenPayload(String json) implements class_8710 {
	public static final class_8710.class_9154<OpenLockdownScreenPayload> ID =
		new class_8710.class_9154<>(MoodSwings.id("open_lockdown_screen"));

	public static final class_9139<class_9129, OpenLockdownScreenPayload> CODEC =
		class_8710.method_56484(OpenLockdownScreenPayload::write, OpenLockdownScreenPayload::new);

	private OpenLockdownScreenPayload(class_9129 buf) {
		this(buf.method_10800(1024 * 1024));
	}

	private void write(class_9129 buf) {
		// A null json is written as "[]", so the reader gets an empty JSON array, and reader and
		// writer share the same 1048576 limit.
		buf.method_10788(this.json == null ? "[]" : this.json, 1024 * 1024);
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
