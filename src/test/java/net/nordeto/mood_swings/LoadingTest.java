/*
 * Checks that starting the example host brings up the mod's payload registrations, receivers and
 * client state, and that stopping it clears that state again.
 */
package net.nordeto.mood_swings;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.nordeto.mood_swings.client.AreaBorderRenderer;
import net.nordeto.mood_swings.client.ClientConfigState;
import net.nordeto.mood_swings.network.*;
import org.junit.jupiter.api.Test;

class LoadingTest extends HostTest {
    /**
     * Registering an ID a second time must throw IllegalArgumentException, which proves the mod
     * already registered it in that registry.
     */
    static <T extends class_8710> void taken(PayloadTypeRegistry<class_9129> r, class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
        assertThrows(IllegalArgumentException.class, () -> r.register(id, codec));
    }

    @Test
    void hostStartsTheMod() {
        var s2c = PayloadTypeRegistry.playS2C();
        var c2s = PayloadTypeRegistry.playC2S();
        taken(s2c, AreaBorderPayload.ID, AreaBorderPayload.CODEC);
        taken(s2c, OpenLockdownScreenPayload.ID, OpenLockdownScreenPayload.CODEC);
        taken(s2c, ConfigSnapshotPayload.ID, ConfigSnapshotPayload.CODEC);
        taken(s2c, OstAreaStatePayload.ID, OstAreaStatePayload.CODEC);
        taken(c2s, ConfigActionPayload.ID, ConfigActionPayload.CODEC);
        taken(c2s, ActivateLockdownPayload.ID, ActivateLockdownPayload.CODEC);
        // Server receivers must exist for both client-to-server payloads, and client receivers for
        // the four server-to-client ones.
        assertTrue(ServerPlayNetworking.hasReceiver(ConfigActionPayload.ID) && ServerPlayNetworking.hasReceiver(ActivateLockdownPayload.ID));
        for (var id : List.of(AreaBorderPayload.ID, ConfigSnapshotPayload.ID, OstAreaStatePayload.ID, OpenLockdownScreenPayload.ID))
            assertTrue(ClientPlayNetworking.hasReceiver(id), id.toString());
        // join: the client asked for a snapshot, built from the task definitions loaded at start
        assertTrue(ClientConfigState.snapshot().canEdit());
        assertTrue(ClientConfigState.snapshot().tasks().containsKey("mood_swings:murder"));
        run("/moodswings area list");
        assertEquals("No areas are defined.", lastMessage("Admin"));
        // leave: the client forgets the server's state
        run("/moodswings area create hall 0 0 0 1 1 1 Hall", "/moodswings area show hall");
        host.stop();
        assertFalse(AreaBorderRenderer.anyVisible());
        assertFalse(ClientConfigState.snapshot().canEdit());
    }
}
