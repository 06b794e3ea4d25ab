package net.nordeto.mood_swings.task;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.nordeto.mood_swings.config.WorldDataStore;

/**
 * Ids of Wathe's native tasks and of loaded data-pack tasks, as stored in the per-save settings.
 */
public final class TaskRegistry {
    /**
     * In the order of PlayerMoodComponent.Task: SLEEP, OUTSIDE, EAT, DRINK.
     */
    public static final List<String> NATIVE_IDS = List.of("wathe:sleep", "wathe:outside", "wathe:eat", "wathe:drink");

    private TaskRegistry() {
    }

    /**
     * A custom task's own id, or the native id of the task's type.
     */
    public static String idOf(PlayerMoodComponent.TrainTask task) {
        if (task instanceof CustomTrainTask customTask) return customTask.taskId().toString();
        return nativeId(task.getType());
    }

    public static PlayerMoodComponent.Task[] enabledNativeTasks() {
        return Arrays.stream(PlayerMoodComponent.Task.values())
                .filter(type -> WorldDataStore.isTaskEnabled(nativeId(type)))
                .toArray(PlayerMoodComponent.Task[]::new);
    }

    /**
     * Trims and lower-cases. A bare native name gets "wathe", any other bare name "mood_swings",
     * e.g. "Sleep" gives "wathe:sleep" and "murder" gives "mood_swings:murder".
     */
    public static String canonicalize(String id) {
        String normalized = WorldDataStore.normalize(id);
        if (normalized.isEmpty() || normalized.contains(":")) return normalized;
        String nativeId = "wathe:" + normalized;
        return NATIVE_IDS.contains(nativeId) ? nativeId : "mood_swings:" + normalized;
    }

    public static boolean isKnown(String id) {
        return NATIVE_IDS.contains(id) || TaskDefinitionRegistry.resolve(id).isPresent();
    }

    private static String nativeId(PlayerMoodComponent.Task type) {
        return "wathe:" + type.name().toLowerCase(Locale.ROOT);
    }
}
