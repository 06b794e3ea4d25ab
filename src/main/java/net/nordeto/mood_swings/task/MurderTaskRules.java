/*
 * Fixes the murder task's identifier and two tick durations, and checks whether a given task
 * carries that identifier, treating null as no match.
 */
package net.nordeto.mood_swings.task;

import net.nordeto.mood_swings.MoodSwings;
import net.minecraft.class_2960;

public final class MurderTaskRules {
    public static final class_2960 TASK_ID = MoodSwings.id("murder");
    public static final int OVERDUE_TICKS = 2400;
    public static final int RECOVERY_TICKS = 80;

    private MurderTaskRules() {
    }

    public static boolean isMurderTask(CustomTrainTask task) {
        return task != null && TASK_ID.equals(task.taskId());
    }
}
