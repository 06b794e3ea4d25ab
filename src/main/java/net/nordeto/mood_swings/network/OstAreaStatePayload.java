/*
 * Carries a dimension name, a list of tracks and a shake intensity with fade ticks as a custom
 * payload, where each track has a sound id, a volume and fade ticks. The compact constructors
 * normalize every value, whether the payload is built locally or read from a buffer. CODEC writes
 * and reads the fields in the same order, and stop() builds the empty form.
 */
package net.nordeto.mood_swings.network;

import java.util.ArrayList;
import java.util.List;

import net.nordeto.mood_swings.MoodSwings;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OstAreaStatePayload(
	String dimension,
	List<TrackState> tracks,
	float shakeIntensity,
	int shakeFadeTicks
) implements class_8710 {
	private static final int MAX_TRACKS = 1024;

	public static final class_8710.class_9154<OstAreaStatePayload> ID =
		new class_8710.class_9154<>(MoodSwings.id("ost_area_state"));

	public static final class_9139<class_9129, OstAreaStatePayload> CODEC =
		class_8710.method_56484(OstAreaStatePayload::write, OstAreaStatePayload::new);

	public OstAreaStatePayload {
		dimension = dimension == null ? "" : dimension;
		// List.copyOf gives an unmodifiable copy and throws on null elements, so later changes to
		// the caller's list do not reach the payload.
		tracks = tracks == null ? List.of() : List.copyOf(tracks);
		// For example, 1.5 becomes 1.0 and -0.2 becomes 0.0, and a negative fade tick count
		// becomes 0.
		shakeIntensity = Math.clamp(shakeIntensity, 0F, 1F);
		shakeFadeTicks = Math.max(0, shakeFadeTicks);
		// The cap is checked after copying, so it applies to locally built payloads as well as
		// decoded ones.
		if (tracks.size() > MAX_TRACKS) {
			throw new IllegalArgumentException("Too many OST tracks in one dimension: " + tracks.size());
		}
	}

	private OstAreaStatePayload(class_9129 buf) {
		// Java evaluates these arguments left to right, which matches the write order: dimension,
		// track count and tracks, intensity, then fade ticks.
		this(buf.method_10800(256), readTracks(buf), buf.readFloat(), buf.method_10816());
	}

	private static List<TrackState> readTracks(class_9129 buf) {
		int count = buf.method_10816();
		// The count is checked before the list is allocated, so a corrupt or oversized count
		// throws instead of sizing a huge list.
		if (count < 0 || count > MAX_TRACKS) throw new IllegalArgumentException("Invalid OST track count: " + count);
		List<TrackState> tracks = new ArrayList<>(count);
		for (int i = 0; i < count; i++) tracks.add(new TrackState(buf));
		return List.copyOf(tracks);
	}

	private void write(class_9129 buf) {
		buf.method_10788(dimension, 256);
		buf.method_10804(tracks.size());
		for (TrackState track : tracks) track.write(buf);
		buf.method_52941(shakeIntensity);
		buf.method_10804(shakeFadeTicks);
	}

	public static OstAreaStatePayload stop() {
		return new OstAreaStatePayload("", List.of(), 0F, 0);
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}

	public record TrackState(String soundId, float volume, int fadeTicks) {
		/**
		 * Null sound ids become empty and volume is clamped to 0..1, so decoded tracks are
		 * normalized the same way as locally built ones.
		 */
		public TrackState {
			soundId = soundId == null ? "" : soundId;
			volume = Math.clamp(volume, 0F, 1F);
			fadeTicks = Math.max(0, fadeTicks);
		}

		private TrackState(class_9129 buf) {
			this(buf.method_10800(256), buf.readFloat(), buf.method_10816());
		}

		private void write(class_9129 buf) {
			buf.method_10788(soundId, 256);
			buf.method_52941(volume);
			buf.method_10804(fadeTicks);
		}
	}
}
