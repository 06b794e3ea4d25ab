/*
 * Mod entry point that sets up the server side in a fixed order. It loads the config, registers
 * the payload types for both directions and the server receivers for them, and feeds damage and
 * kill events into the attack tracker and a per-tick kill queue. It then ties server start, data
 * pack reload and shutdown to loading world data, reloading task definitions, broadcasting config
 * snapshots and refreshing or stopping OST areas.
 */
package net.nordeto.mood_swings;

import net.nordeto.mood_swings.command.MoodSwingsCommand;
import net.nordeto.mood_swings.config.MoodSwingsConfigManager;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.nordeto.mood_swings.lockdown.LockdownSystem;
import net.nordeto.mood_swings.network.ActivateLockdownPayload;
import net.nordeto.mood_swings.network.AreaBorderPayload;
import net.nordeto.mood_swings.network.ConfigActionPayload;
import net.nordeto.mood_swings.network.ConfigSnapshotPayload;
import net.nordeto.mood_swings.network.ConfigSyncService;
import net.nordeto.mood_swings.network.OpenLockdownScreenPayload;
import net.nordeto.mood_swings.network.OstAreaStatePayload;
import net.nordeto.mood_swings.ost.OstAreaSystem;
import net.nordeto.mood_swings.task.CustomTaskRuntime;
import net.nordeto.mood_swings.task.RecentAttackTracker;
import net.nordeto.mood_swings.task.TaskDefinitionRegistry;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MoodSwings implements ModInitializer {
    public static final String MOD_ID = "mood_swings";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Returns an id in the MOD_ID namespace, so id("x") stands for mood_swings:x.
     */
    public static class_2960 id(String path) { return class_2960.method_60655(MOD_ID, path); }

    @Override
    public void onInitialize() {
        // Runs before any payload, event or command registration in this method.
        MoodSwingsConfigManager.initialize();

        // S2C types go out to clients and C2S types come in from them. Each type must be
        // registered before a receiver for its id is registered below.
        PayloadTypeRegistry.playS2C().register(AreaBorderPayload.ID, AreaBorderPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenLockdownScreenPayload.ID, OpenLockdownScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ConfigSnapshotPayload.ID, ConfigSnapshotPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OstAreaStatePayload.ID, OstAreaStatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ConfigActionPayload.ID, ConfigActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ActivateLockdownPayload.ID, ActivateLockdownPayload.CODEC);

        // Receivers are called on the networking thread, so each one hands its work to
        // context.server().execute and the config and lockdown state are touched only on the
        // server thread.
        ServerPlayNetworking.registerGlobalReceiver(ConfigActionPayload.ID, (payload, context) -> context.server().execute(() -> ConfigSyncService.handle(context.player(), context.server(), payload)));
        ServerPlayNetworking.registerGlobalReceiver(ActivateLockdownPayload.ID, (payload, context) -> context.server().execute(() -> LockdownSystem.activate(context.player(), payload.areaId())));

        LockdownSystem.initialize();
        OstAreaSystem.initialize();

        // Only player victims are recorded. The base damage and the blocked flag are passed on as
        // given.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken, blocked) -> {
            if (entity instanceof class_3222 victim) RecentAttackTracker.recordDamage(victim, source, baseDamageTaken, blocked);
        });
        // Any kill of a player clears that victim's record. A kill counts for tasks only when both
        // sides are players and the killer is not the victim.
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, attacker, killedEntity) -> {
            if (killedEntity instanceof class_3222 victim) RecentAttackTracker.clearVictim(victim);
            if (attacker instanceof class_3222 killer && killedEntity instanceof class_3222 victim && killer != victim) CustomTaskRuntime.queuePlayerKill(killer);
        });
        // Kills queued during a tick are handed to the task runtime once, at the end of that tick.
        ServerTickEvents.END_SERVER_TICK.register(CustomTaskRuntime::flushQueuedPlayerKills);
        // World data must load before its lockdown flag is read, and task definitions must reload
        // before snapshots are broadcast so that clients receive the fresh state.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            WorldDataStore.load(server);
            LockdownSystem.setShopEntryEnabled(WorldDataStore.isLockdownEnabled());
            TaskDefinitionRegistry.reload(server.method_34864());
            ConfigSyncService.broadcastSnapshots(server);
            OstAreaSystem.refreshAll(server);
        });
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            // A failed reload leaves the current tasks, snapshots and OST areas as they are.
            if (success) {
                TaskDefinitionRegistry.reload(resourceManager);
                ConfigSyncService.broadcastSnapshots(server);
                OstAreaSystem.refreshAll(server);
            }
        });
        // Teardown clears the queues and the tracker, turns shop entry off, and stops OST areas
        // before clearing them. The world data store is closed last.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            CustomTaskRuntime.clearQueuedPlayerKills();
            RecentAttackTracker.clearAll();
            LockdownSystem.setShopEntryEnabled(false);
            OstAreaSystem.stopAll(server);
            OstAreaSystem.clear();
            WorldDataStore.close();
        });
        // Runs each time a command dispatcher is built, so the commands are re-added every time.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> MoodSwingsCommand.register(dispatcher));
        LOGGER.info("Mood Swings loaded.");
    }
}
