/*
 * Holds the latest config snapshot sent by the server as JSON. The JSON is parsed on the client
 * thread, and the result is kept in a volatile field so readers on other threads see the newest
 * reference. When parsing fails, the snapshot resets to empty, shop entry turns off and OST audio
 * is cleared.
 */
package net.nordeto.mood_swings.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.nordeto.mood_swings.MoodSwings;
import net.nordeto.mood_swings.lockdown.LockdownSystem;
import net.nordeto.mood_swings.network.ConfigActionPayload;
import net.nordeto.mood_swings.network.ConfigSnapshot;
import net.nordeto.mood_swings.network.ConfigSnapshotPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

public final class ClientConfigState {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private static volatile ConfigSnapshot snapshot = ConfigSnapshot.empty();

    private ClientConfigState() { }

    public static void handle(ConfigSnapshotPayload payload) {
        class_310.method_1551().execute(() -> {
            try {
                ConfigSnapshot parsed = GSON.fromJson(payload.json(), ConfigSnapshot.class);
                // A null parse result is replaced by an empty snapshot, so snapshot() never
                // returns null.
                snapshot = parsed == null ? ConfigSnapshot.empty() : parsed;
                // The client-side shop entry flag follows the lockdown flag of each new snapshot.
                LockdownSystem.setShopEntryEnabled(snapshot.lockdownEnabled());
            } catch (RuntimeException exception) {
                MoodSwings.LOGGER.error("Could not read Mood Swings config snapshot", exception);
                snapshot = ConfigSnapshot.empty();
                LockdownSystem.setShopEntryEnabled(false);
                OstAreaAudioManager.clear();
            }
        });
    }

    public static ConfigSnapshot snapshot() { return snapshot; }

    /**
     * Resets to the same state as a failed parse.
     */
    public static void clear() {
        snapshot = ConfigSnapshot.empty();
        LockdownSystem.setShopEntryEnabled(false);
        OstAreaAudioManager.clear();
    }

    /**
     * Sends nothing when the server has not registered the channel. The request carries two empty
     * arguments.
     */
    public static void requestRefresh() {
        if (ClientPlayNetworking.canSend(ConfigActionPayload.ID)) ClientPlayNetworking.send(new ConfigActionPayload(ConfigActionPayload.REQUEST_SNAPSHOT, "", ""));
    }

    public static void send(ConfigActionPayload payload) {
        if (ClientPlayNetworking.canSend(ConfigActionPayload.ID)) ClientPlayNetworking.send(payload);
    }
}
