/*
 * Drives custom tasks held in a player's mood component: each tick drops tasks that are disabled,
 * unregistered or no longer valid, advances the rest and completes any that are fulfilled by
 * setting the mood and sending a completion packet. Player kills reach KILL_PLAYER tasks in two
 * steps, queued in PENDING_PLAYER_KILLS by queuePlayerKill() and applied later by
 * flushQueuedPlayerKills(). Any removal or completion sets the next-task timer to 3 and syncs the
 * component.
 */
package net.nordeto.mood_swings.task;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;
import dev.doctor4t.wathe.util.TaskCompletePayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.nordeto.mood_swings.access.PlayerMoodComponentAccess;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class CustomTaskRuntime {
    /**
     * Kill counts per killer UUID waiting for the next flush; only killers holding a KILL_PLAYER
     * task are counted.
     */
    private static final Map<UUID, Integer> PENDING_PLAYER_KILLS = new HashMap<>();

    private CustomTaskRuntime() {
    }

    public static void tick(PlayerMoodComponent component, class_3222 player) {
        boolean changed = removeInvalidTasks(component, player);

        // The explicit iterator lets a completed task be removed in place while looping.
        var iterator = component.tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Object task = iterator.next().getValue();
            if (!(task instanceof CustomTrainTask customTask)) continue;
            customTask.advanceOnce(player);
            // A murder task running for OVERDUE_TICKS or more calls method_5728(false) on the
            // player on each tick until it ends.
            if (MurderTaskRules.isMurderTask(customTask)
                    && customTask.elapsedTicks() >= MurderTaskRules.OVERDUE_TICKS) {
                player.method_5728(false);
            }
            if (!customTask.isFulfilled(player)) continue;
            iterator.remove();
            component.setMood(customTask.definition().safeMoodValue());
            ServerPlayNetworking.send(player, new TaskCompletePayload());
            changed = true;
        }

        if (changed) {
            ((PlayerMoodComponentAccess) component).moodSwings$setNextTaskTimer(3);
            component.sync();
        }
    }

    public static boolean removeInvalidTasks(PlayerMoodComponent component, class_3222 player) {
        return component.tasks.entrySet()
                .removeIf(entry -> !shouldRemainActive(entry.getValue(), player));
    }

    public static boolean shouldRemainActive(PlayerMoodComponent.TrainTask task, class_3222 player) {
        // Any task, native or custom, is dropped once its id is disabled in world data.
        if (!WorldDataStore.isTaskEnabled(TaskRegistry.idOf(task))) return false;
        if (task instanceof CustomTrainTask customTask) {
            // A custom task whose definition is gone from the registry is dropped too.
            if (TaskDefinitionRegistry.get(customTask.taskId()).isEmpty()) return false;
            // Conditions are re-checked on every call, so an active task lapses
            // as soon as its requirement stops holding.
            return TaskConditionEvaluator.isActiveTaskValid(player, customTask);
        }
        return true;
    }

    public static boolean hasPlayerKillTask(class_3222 killer) {
        PlayerMoodComponent component = PlayerMoodComponent.KEY.get(killer);
        return component.tasks.values().stream()
                .filter(CustomTrainTask.class::isInstance)
                .map(CustomTrainTask.class::cast)
                .anyMatch(task -> task.definition().condition().parsedType()
                        == TaskConditionType.KILL_PLAYER);
    }

    public static void queuePlayerKill(class_3222 killer) {
        if (!hasPlayerKillTask(killer)) return;
        // Repeated kills add up: two kills before a flush store 2.
        PENDING_PLAYER_KILLS.merge(killer.method_5667(), 1, Integer::sum);
    }

    public static void flushQueuedPlayerKills(MinecraftServer server) {
        if (PENDING_PLAYER_KILLS.isEmpty()) return;
        // The queue is copied and emptied before processing, so anything queued during the loop
        // waits for the next flush.
        Map<UUID, Integer> queued = new HashMap<>(PENDING_PLAYER_KILLS);
        PENDING_PLAYER_KILLS.clear();
        for (Map.Entry<UUID, Integer> entry : queued.entrySet()) {
            // Killers who went offline are skipped, and their queued kills are discarded.
            class_3222 killer = server.method_3760().method_14602(entry.getKey());
            if (killer == null) continue;
            // Re-checks for a KILL_PLAYER task before each kill, so with 3 queued kills and the
            // task done after the first, the last 2 are dropped.
            for (int index = 0; index < entry.getValue() && hasPlayerKillTask(killer); index++) {
                recordPlayerKill(killer);
            }
        }
    }

    public static void clearQueuedPlayerKills() {
        PENDING_PLAYER_KILLS.clear();
    }

    public static void recordPlayerKill(class_3222 killer) {
        PlayerMoodComponent component = PlayerMoodComponent.KEY.get(killer);
        boolean progressed = false;
        boolean completed = false;
        var iterator = component.tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Object task = iterator.next().getValue();
            if (!(task instanceof CustomTrainTask customTask)) continue;
            if (customTask.definition().condition().parsedType() != TaskConditionType.KILL_PLAYER) {
                continue;
            }
            // Tasks that are no longer valid are dropped instead of progressed.
            if (!shouldRemainActive(customTask, killer)) {
                iterator.remove();
                completed = true;
                continue;
            }
            customTask.recordPlayerKill();
            progressed = true;
            if (!customTask.isFulfilled(killer)) continue;
            iterator.remove();
            component.setMood(customTask.definition().safeMoodValue());
            ServerPlayNetworking.send(killer, new TaskCompletePayload());
            completed = true;
        }
        if (completed) {
            ((PlayerMoodComponentAccess) component).moodSwings$setNextTaskTimer(3);
        }
        // A sync is needed on progress alone, since kill counts changed even if nothing finished.
        if (progressed || completed) component.sync();
    }

    /**
     * True while any still-valid, unfulfilled custom task has blocksPassiveIncome set; native
     * tasks never block.
     */
    public static boolean blocksPassiveIncome(class_3222 player) {
        PlayerMoodComponent component = PlayerMoodComponent.KEY.get(player);
        return component.tasks.values().stream()
                .filter(CustomTrainTask.class::isInstance)
                .map(CustomTrainTask.class::cast)
                // a custom task that just became invalid is still *stored* but no
                // longer valid; it must not keep blocking passive pay
                .filter(task -> shouldRemainActive(task, player))
                .anyMatch(task -> task.definition().blocksPassiveIncome() && !task.isFulfilled(player));
    }
}
