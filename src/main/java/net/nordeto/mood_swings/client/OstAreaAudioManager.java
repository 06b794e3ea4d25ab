/*
 * Keeps a pool of area soundtrack instances in step with received OstAreaStatePayload messages and
 * forwards their shake settings. handle moves work onto the client thread; apply records the
 * desired tracks keyed by parsed sound id and either adjusts volumes or schedules a restart of the
 * whole pool; tick, run once per client tick, starts scheduled pools, prunes finished instances
 * and rebuilds everything if a desired track stays missing. A payload with no usable tracks starts
 * a silent hold that fades tracks out and clears all state after ten seconds unless new tracks
 * arrive first. All timing is measured against clientTicks.
 */
package net.nordeto.mood_swings.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.nordeto.mood_swings.MoodSwings;
import net.nordeto.mood_swings.network.OstAreaStatePayload;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class OstAreaAudioManager {
    private static final int SILENT_HOLD_TICKS = 10 * 20;
    private static final int STARTUP_GRACE_TICKS = 5 * 20;
    /**
     * A missing track must be seen on this many consecutive checked ticks before a rebuild.
     */
    private static final int MISSING_CONFIRM_TICKS = 20;
    private static final int REBUILD_DELAY_TICKS = 10;
    /**
     * Minimum spacing between a pool start and the next automatic rebuild.
     */
    private static final int MIN_REBUILD_INTERVAL_TICKS = 5 * 20;

    /**
     * Live instances, keyed the same way as DESIRED_TRACKS, by the parsed identifier's string
     * form.
     */
    private static final Map<String, OstAreaSoundInstance> INSTANCES = new HashMap<>();
    private static final Map<String, OstAreaStatePayload.TrackState> DESIRED_TRACKS = new LinkedHashMap<>();
    private static String dimension = "";
    private static int clientTicks;
    private static int startupGraceUntil;
    /**
     * -1 means no silent hold or no pending start, respectively.
     */
    private static int silentHoldUntil = -1;
    private static int pendingStartAt = -1;
    private static int nextRebuildAllowedAt;
    private static int missingTicks;

    private OstAreaAudioManager() {
    }

    public static void handle(OstAreaStatePayload payload) {
        // All fields are unsynchronized statics, so apply runs on the thread that also runs tick.
        class_310.method_1551().execute(() -> apply(payload));
    }

    private static void apply(OstAreaStatePayload payload) {
        // The shake target is set before any early return; for an empty payload beginSilentHold
        // then overrides it to zero.
        OstAreaClientEffects.setTarget(payload.shakeIntensity(), payload.shakeFadeTicks());

        if (payload.dimension().isBlank() || payload.tracks().isEmpty()) {
            beginSilentHold();
            return;
        }

        LinkedHashMap<String, OstAreaStatePayload.TrackState> nextTracks = new LinkedHashMap<>();
        for (OstAreaStatePayload.TrackState track : payload.tracks()) {
            class_2960 soundId = class_2960.method_12829(track.soundId());
            if (soundId == null) {
                MoodSwings.LOGGER.warn("Ignoring invalid OST area sound identifier '{}'", track.soundId());
                continue;
            }
            // Keying by the parsed id's string form makes equivalent spellings compare equal in
            // the set comparison below; a later duplicate replaces an earlier one.
            nextTracks.put(soundId.toString(), track);
        }
        if (nextTracks.isEmpty()) {
            beginSilentHold();
            return;
        }

        // The first dimension after a reset does not count as a change.
        boolean dimensionChanged = !dimension.isEmpty() && !dimension.equals(payload.dimension());
        boolean soundSetChanged = !DESIRED_TRACKS.keySet().equals(nextTracks.keySet());

        dimension = payload.dimension();
        // New tracks cancel a pending silent hold; with the same set and live instances,
        // updateVolumes fades the held instances back up instead of restarting them.
        silentHoldUntil = -1;
        DESIRED_TRACKS.clear();
        DESIRED_TRACKS.putAll(nextTracks);

        if (dimensionChanged || soundSetChanged || INSTANCES.isEmpty()) {
            // The 10-tick delay applies only if the dimension changed or instances were just
            // stopped; a first start runs on the next tick, since tick increments clientTicks
            // before comparing.
            requestSynchronizedRebuild(dimensionChanged || !INSTANCES.isEmpty());
            return;
        }

        updateVolumes();
    }

    private static void beginSilentHold() {
        OstAreaClientEffects.setTarget(0.0F, 0);
        // Fade a playing pool out and keep it for a while; with nothing playing, drop everything at once.
        if (INSTANCES.isEmpty() || DESIRED_TRACKS.isEmpty()) {
            clearInternal(class_310.method_1551(), true);
            return;
        }

        // Each instance fades to zero over its own track's fade time, and tick clears everything
        // 200 ticks later.
        silentHoldUntil = clientTicks + SILENT_HOLD_TICKS;
        pendingStartAt = -1;
        missingTicks = 0;
        for (Map.Entry<String, OstAreaSoundInstance> entry : INSTANCES.entrySet()) {
            OstAreaStatePayload.TrackState state = DESIRED_TRACKS.get(entry.getKey());
            entry.getValue().setTargetVolume(0.0F, state == null ? 0 : state.fadeTicks());
        }
    }

    private static void updateVolumes() {
        for (Map.Entry<String, OstAreaStatePayload.TrackState> entry : DESIRED_TRACKS.entrySet()) {
            OstAreaSoundInstance instance = INSTANCES.get(entry.getKey());
            // Absent or finished instances are left for the missing-track check in tick to
            // rebuild.
            if (instance == null || instance.method_4793()) {
                continue;
            }
            OstAreaStatePayload.TrackState state = entry.getValue();
            instance.setTargetVolume(state.volume(), state.fadeTicks());
        }
    }

    private static void requestSynchronizedRebuild(boolean delayForSourceRelease) {
        class_310 client = class_310.method_1551();
        stopInstances(client);
        pendingStartAt = clientTicks + (delayForSourceRelease ? REBUILD_DELAY_TICKS : 0);
        // Grace is counted from the scheduled start so the health check cannot fire before the new
        // pool begins; startSynchronizedPool sets it again at the actual start.
        startupGraceUntil = pendingStartAt + STARTUP_GRACE_TICKS;
        missingTicks = 0;
    }

    private static void startSynchronizedPool(class_310 client) {
        if (DESIRED_TRACKS.isEmpty() || dimension.isBlank()) {
            pendingStartAt = -1;
            return;
        }
        class_1144 soundManager = client.method_1483();
        for (Map.Entry<String, OstAreaStatePayload.TrackState> entry : DESIRED_TRACKS.entrySet()) {
            // A key that fails to parse is skipped.
            class_2960 soundId = class_2960.method_12829(entry.getKey());
            if (soundId == null) {
                continue;
            }

            OstAreaStatePayload.TrackState state = entry.getValue();
            OstAreaSoundInstance instance = new OstAreaSoundInstance(soundId);
            instance.setTargetVolume(state.volume(), state.fadeTicks());
            INSTANCES.put(entry.getKey(), instance);
            soundManager.method_4873(instance);
        }

        pendingStartAt = -1;
        startupGraceUntil = clientTicks + STARTUP_GRACE_TICKS;
        // Also limits automatic rebuilds to one per 100 ticks after each start.
        nextRebuildAllowedAt = clientTicks + MIN_REBUILD_INTERVAL_TICKS;
        missingTicks = 0;
    }

    public static void tick(class_310 client) {
        clientTicks++;

        // An expired silent hold takes precedence and ends with a full clear, including the
        // desired tracks.
        if (silentHoldUntil >= 0 && clientTicks >= silentHoldUntil) {
            clearInternal(client, true);
            return;
        }

        // While a start is pending, pruning and health checks wait.
        if (pendingStartAt >= 0) {
            if (clientTicks >= pendingStartAt) {
                startSynchronizedPool(client);
            }
            return;
        }

        Iterator<Map.Entry<String, OstAreaSoundInstance>> iterator = INSTANCES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, OstAreaSoundInstance> entry = iterator.next();
            // Finished instances are stopped and dropped here so the check below sees them as
            // missing.
            if (entry.getValue().method_4793()) {
                client.method_1483().method_4870(entry.getValue());
                iterator.remove();
            }
        }

        // No check runs during a silent hold, when nothing is wanted, or within the startup grace.
        if (DESIRED_TRACKS.isEmpty() || silentHoldUntil >= 0 || clientTicks < startupGraceUntil) {
            return;
        }

        // Every desired track must still be playing; otherwise rebuild the whole pool so they stay in sync
        class_1144 soundManager = client.method_1483();
        Set<String> expected = DESIRED_TRACKS.keySet();
        // A track counts as missing when it has no instance, its instance returns true from
        // method_4793, or the sound manager's method_4877 returns false for it.
        boolean missing = !INSTANCES.keySet().containsAll(expected);
        if (!missing) {
            for (String key : expected) {
                OstAreaSoundInstance instance = INSTANCES.get(key);
                if (instance == null || instance.method_4793() || !soundManager.method_4877(instance)) {
                    missing = true;
                    break;
                }
            }
        }

        if (!missing) {
            missingTicks = 0;
            return;
        }

        missingTicks++;
        // E.g. a track first missing at tick 200 triggers a rebuild at tick 219 at the earliest,
        // and only if 100 ticks have passed since the last pool start.
        if (missingTicks >= MISSING_CONFIRM_TICKS && clientTicks >= nextRebuildAllowedAt) {
            MoodSwings.LOGGER.warn("An OST stream stopped or failed to allocate; rebuilding the synchronized pool for dimension {}",
                dimension);
            requestSynchronizedRebuild(true);
        }
    }

    private static void stopInstances(class_310 client) {
        for (OstAreaSoundInstance instance : INSTANCES.values()) {
            instance.stopImmediately();
            client.method_1483().method_4870(instance);
        }
        INSTANCES.clear();
    }

    private static void clearInternal(class_310 client, boolean clearDesiredState) {
        // Resets every timer but leaves clientTicks running; only clear zeroes it.
        stopInstances(client);
        if (clearDesiredState) {
            DESIRED_TRACKS.clear();
            dimension = "";
        }
        silentHoldUntil = -1;
        pendingStartAt = -1;
        startupGraceUntil = 0;
        nextRebuildAllowedAt = 0;
        missingTicks = 0;
    }

    public static void clear() {
        clearInternal(class_310.method_1551(), true);
        OstAreaClientEffects.clear();
        clientTicks = 0;
    }
}
