/*
 * Decides whether a player's next task is a custom one by weighting enabled, available custom task
 * definitions against the native task pool, where each native task counts as weight 1. A null
 * result means no custom task was picked.
 */
package net.nordeto.mood_swings.task;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.nordeto.mood_swings.config.WorldDataStore;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class CustomTaskRoller {
    private CustomTaskRoller() {
    }

    public static CustomTrainTask tryRoll(class_3222 player,
                                          Map<PlayerMoodComponent.Task, Integer> timesGotten) {
        List<Map.Entry<class_2960, TaskDefinition>> custom = enabledAvailableCustomTasks(player);
        double customWeight = custom.stream().mapToDouble(entry -> entry.getValue().safeWeight()).sum();
        double nativeWeight = TaskRegistry.enabledNativeTasks().length;
        double totalWeight = customWeight + nativeWeight;
        // With no custom weight, or no weight at all, no custom task can be chosen.
        if (totalWeight <= 0.0D || customWeight <= 0.0D) return null;

        // Rolls past the custom weight fall through to the native tasks.
        double roll = player.method_59922().method_43058() * totalWeight;
        if (roll >= customWeight) return null;

        Map.Entry<class_2960, TaskDefinition> selected = null;
        double cursor = 0.0D;
        // Walks cumulative weights: with weights 2 and 3 and three native tasks the total is 8, a
        // roll of 1.5 picks the first task, 4.0 the second, and 6.0 already returned null above.
        for (Map.Entry<class_2960, TaskDefinition> entry : custom) {
            cursor += entry.getValue().safeWeight();
            if (roll < cursor) {
                selected = entry;
                break;
            }
        }
        if (selected == null) return null;

        // The storage type comes from CustomTrainTask.chooseStorageType using the caller's
        // timesGotten counts.
        PlayerMoodComponent.Task storage = CustomTrainTask.chooseStorageType(timesGotten);
        return CustomTrainTask.create(player, selected.getKey(), selected.getValue(), storage, false);
    }

    /**
     * Keeps registry order; skips tasks disabled in world data or whose conditions the player does
     * not currently meet.
     */
    public static List<Map.Entry<class_2960, TaskDefinition>> enabledAvailableCustomTasks(
            class_3222 player) {
        List<Map.Entry<class_2960, TaskDefinition>> available = new ArrayList<>();
        for (Map.Entry<class_2960, TaskDefinition> entry : TaskDefinitionRegistry.all().entrySet()) {
            if (!WorldDataStore.isTaskEnabled(entry.getKey().toString())) continue;
            if (!TaskConditionEvaluator.isTaskAvailable(player, entry.getValue())) continue;
            available.add(entry);
        }
        return available;
    }
}
