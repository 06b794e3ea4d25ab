/*
 * Every fifth server tick, works out for each online player which area sound should be heard and
 * sends the full track state to that player's client only when it changed. select() builds the
 * desired state from the stored areas, and updatePlayer() compares it with the last state sent,
 * held in ACTIVE by player UUID, recording the new one only after a send succeeded. initialize()
 * hooks the tick; stopAll() and clear() reset the shared state.
 */
package net.nordeto.mood_swings.ost;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.nordeto.mood_swings.config.WorldDataStore;
import net.nordeto.mood_swings.network.OstAreaStatePayload;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class OstAreaSystem {
    private static final int CHECK_INTERVAL_TICKS = 5;
    /**
     * Last state each player's client was sent; entries for players who left are pruned in
     * refreshAll().
     */
    private static final Map<UUID, ActiveState> ACTIVE = new HashMap<>();
    // Highest priority first, then the smallest area, then by name.
    private static final Comparator<Map.Entry<String, OstArea>> AREA_ORDER = Comparator
            .comparingInt((Map.Entry<String, OstArea> entry) -> entry.getValue().priority()).reversed()
            .thenComparingLong(entry -> entry.getValue().blockVolume())
            .thenComparing(Map.Entry::getKey);
    private static int tickCounter;

    private OstAreaSystem() {
    }

    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(OstAreaSystem::tick);
    }

    private static void tick(MinecraftServer server) {
        tickCounter++;
        if (tickCounter % CHECK_INTERVAL_TICKS != 0) return;
        refreshAll(server);
    }

    public static void refreshAll(MinecraftServer server) {
        if (server == null) return;
        Set<UUID> online = new HashSet<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            online.add(player.method_5667());
            updatePlayer(player);
        }
        // Only players seen in this pass keep an entry, so a player who rejoins starts from no
        // state and gets a fresh send.
        ACTIVE.keySet().removeIf(uuid -> !online.contains(uuid));
    }

    private static void updatePlayer(class_3222 player) {
        ActiveState next = select(player);
        ActiveState previous = ACTIVE.get(player.method_5667());
        // Nothing to stop for a player who has no active state.
        if (next.equals(previous) || (next.isSilent() && previous == null)) {
            return;
        }
        // If the client cannot receive the stop, the entry stays and the stop is retried on the
        // next check; the same holds for a normal state below, which is only remembered once sent.
        if (next.isSilent()) {
            if (send(player, OstAreaStatePayload.stop())) {
                ACTIVE.remove(player.method_5667());
            }
            return;
        }

        // Without a new shake, reuse the previous shake's fade duration.
        int shakeFadeTicks = next.shakeIntensity() > 0.0F
                ? next.shakeFadeTicks()
                : previous == null ? 0 : previous.shakeFadeTicks();
        OstAreaStatePayload payload = new OstAreaStatePayload(
                next.dimension(),
                next.tracks(),
                next.shakeIntensity(),
                shakeFadeTicks);
        if (send(player, payload)) {
            ACTIVE.put(player.method_5667(), next);
        }
    }

    private static ActiveState select(class_3222 player) {
        // Disabled areas, a player for whom method_5805 is false, or one for whom method_7325 is
        // true all yield SILENT.
        if (!WorldDataStore.areOstAreasEnabled() || !player.method_5805() || player.method_7325()) return ActiveState.SILENT;
        String dimension = player.method_37908().method_27983().method_29177().toString();
        List<Map.Entry<String, OstArea>> dimensionAreas = OstAreaStore.all().entrySet().stream()
                .filter(areaEntry -> dimension.equals(areaEntry.getValue().dimension()))
                .toList();
        if (dimensionAreas.isEmpty()) return ActiveState.SILENT;

        // Among areas containing the player, AREA_ORDER picks the winner: priority 2 beats
        // priority 1, and between equal priorities a 10-block area beats a 1000-block one.
        Map.Entry<String, OstArea> audible = dimensionAreas.stream()
                .filter(areaEntry -> areaEntry.getValue().contains(player))
                .sorted(AREA_ORDER)
                .findFirst()
                .orElse(null);

        // One track per sound in the dimension; only the audible area's sound gets volume.
        Map<String, Map.Entry<String, OstArea>> representativeBySound = new TreeMap<>();
        for (Map.Entry<String, OstArea> entry : dimensionAreas) {
            // When several areas share a sound, the one first in AREA_ORDER supplies that track's
            // fade; the TreeMap keeps tracks sorted by sound id so equal selections produce equal
            // lists.
            representativeBySound.merge(entry.getValue().soundId(), entry,
                    (left, right) -> AREA_ORDER.compare(left, right) <= 0 ? left : right);
        }

        List<OstAreaStatePayload.TrackState> tracks = new ArrayList<>(representativeBySound.size());
        for (Map.Entry<String, Map.Entry<String, OstArea>> soundEntry : representativeBySound.entrySet()) {
            String soundId = soundEntry.getKey();
            OstArea representative = soundEntry.getValue().getValue();
            // Every other sound in the dimension is still listed, at volume 0 with its
            // representative's fade; the audible track takes volume and fade from the containing
            // area, which may differ from its representative.
            boolean isAudible = audible != null && soundId.equals(audible.getValue().soundId());
            OstArea settings = isAudible ? audible.getValue() : representative;
            tracks.add(new OstAreaStatePayload.TrackState(
                    soundId,
                    isAudible ? settings.volume() : 0.0F,
                    settings.fadeTicks()));
        }
        // Outside every area the tracks are still sent, all at volume 0 and with no shake;
        // shakeFadeTicks reuses the audible area's fade ticks.
        return new ActiveState(dimension, List.copyOf(tracks),
                audible == null ? 0.0F : audible.getValue().shakeIntensity(),
                audible == null ? 0 : audible.getValue().fadeTicks());
    }

    private static boolean send(class_3222 player, OstAreaStatePayload payload) {
        // Returns false without sending when the client has not registered the payload channel.
        if (!ServerPlayNetworking.canSend(player, OstAreaStatePayload.ID)) return false;
        ServerPlayNetworking.send(player, payload);
        return true;
    }

    /**
     * Sends a stop to every online player whether or not they had state, then forgets all of it.
     */
    public static void stopAll(MinecraftServer server) {
        if (server != null) {
            for (class_3222 player : server.method_3760().method_14571()) {
                send(player, OstAreaStatePayload.stop());
            }
        }
        ACTIVE.clear();
    }

    public static void clear() {
        ACTIVE.clear();
        tickCounter = 0;
    }

    /**
     * Equality of these records, including the track list, is how updatePlayer() decides whether
     * anything must be sent.
     */
    private record ActiveState(String dimension, List<OstAreaStatePayload.TrackState> tracks,
                               float shakeIntensity, int shakeFadeTicks) {
        private static final ActiveState SILENT = new ActiveState("", List.of(), 0.0F, 0);

        private ActiveState {
            dimension = dimension == null ? "" : dimension;
            tracks = tracks == null ? List.of() : List.copyOf(tracks);
            shakeIntensity = Math.clamp(shakeIntensity, 0.0F, 1.0F);
            shakeFadeTicks = Math.max(0, shakeFadeTicks);
        }

        private boolean isSilent() {
            // A blank dimension or no tracks counts as silence; the shared SILENT constant
            // satisfies both.
            return dimension.isBlank() || tracks.isEmpty();
        }
    }
}
