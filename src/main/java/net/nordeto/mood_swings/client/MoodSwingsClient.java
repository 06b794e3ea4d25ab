/*
 * Client entry point. It routes the four server payloads to their handlers, drives the per-tick
 * effects and audio, draws the vignette on the HUD and area outlines after entities, asks for a
 * config snapshot on join, and clears all client-held state on disconnect.
 */
package net.nordeto.mood_swings.client;

import net.nordeto.mood_swings.network.AreaBorderPayload;
import net.nordeto.mood_swings.network.ConfigSnapshotPayload;
import net.nordeto.mood_swings.network.OpenLockdownScreenPayload;
import net.nordeto.mood_swings.network.OstAreaStatePayload;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public final class MoodSwingsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(AreaBorderPayload.ID, (payload, context) -> AreaBorderRenderer.handle(payload));
        ClientPlayNetworking.registerGlobalReceiver(ConfigSnapshotPayload.ID, (payload, context) -> ClientConfigState.handle(payload));
        ClientPlayNetworking.registerGlobalReceiver(OstAreaStatePayload.ID, (payload, context) -> OstAreaAudioManager.handle(payload));
        // The screen is set inside client.execute so it is opened on the client thread. An
        // unreadable list still opens an empty screen.
        ClientPlayNetworking.registerGlobalReceiver(OpenLockdownScreenPayload.ID, (payload, context) -> context.client().execute(() -> context.client().method_1507(LockdownAreaScreen.fromJson(payload.json()))));
        // The three tick handlers run at the end of each client tick in the order they are
        // registered here.
        ClientTickEvents.END_CLIENT_TICK.register(MurderTaskClientEffects::tick);
        ClientTickEvents.END_CLIENT_TICK.register(OstAreaAudioManager::tick);
        ClientTickEvents.END_CLIENT_TICK.register(OstAreaClientEffects::tick);
        HudRenderCallback.EVENT.register(MurderTaskVignetteRenderer::render);
        // Asks for a fresh snapshot as soon as a connection is made, without waiting for the
        // server to push one.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> ClientConfigState.requestRefresh());
        // Outlines, snapshot, murder effects and OST audio are all reset so that nothing carries
        // over to the next server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            AreaBorderRenderer.clear();
            ClientConfigState.clear();
            MurderTaskClientEffects.clear();
            OstAreaAudioManager.clear();
        });
        WorldRenderEvents.AFTER_ENTITIES.register(AreaBorderRenderer::render);
    }
}
