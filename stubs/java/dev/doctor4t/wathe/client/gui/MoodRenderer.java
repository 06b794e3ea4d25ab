// Stand-in for Wathe's MoodRenderer: draws one line per held task, with Mood Swings' two client mixin points inline.
package dev.doctor4t.wathe.client.gui;

import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;
import dev.doctor4t.wathe.client.WatheClient;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;
import net.nordeto.mood_swings.client.MurderTaskClientEffects;
import net.nordeto.mood_swings.task.CustomTrainTask;
import net.nordeto.mood_swings.task.MurderTaskRules;

public final class MoodRenderer {
    private static final Map<PlayerMoodComponent.Task, TaskRenderer> renderers = new EnumMap<>(PlayerMoodComponent.Task.class);
    public static Random random = new Random();

    private MoodRenderer() {}

    public static void renderHud(class_1657 player, class_327 textRenderer, class_332 context, class_9779 tickCounter) {
        int index = 0;
        for (PlayerMoodComponent.TrainTask task : PlayerMoodComponent.KEY.get(player).tasks.values()) {
            TaskRenderer renderer = renderers.computeIfAbsent(task.getType(), type -> new TaskRenderer());
            renderer.index = index++;
            renderer.tick(task, tickCounter.method_60637(true));
            class_2561 text = renderer.text;
            // mood_swings mixin point: MoodRendererMixin (the murder task's line is the scrolling strip)
            if (task instanceof CustomTrainTask custom && MurderTaskRules.isMurderTask(custom)
                    && !MurderTaskClientEffects.scrollingText().getString().isEmpty()) {
                text = MurderTaskClientEffects.scrollingText();
            }
            context.method_27535(textRenderer, text, 6, 6 + 10 * renderer.index, 0xFFFFFFFF);
        }
    }

    public static class TaskRenderer {
        public int index;
        public float offset;
        public float alpha;
        public boolean present;
        public class_2561 text = class_2561.method_43473();

        public boolean tick(PlayerMoodComponent.TrainTask currentTask, float delta) {
            present = true;
            alpha = 1.0F;
            offset = index;
            // mood_swings mixin point: TaskRendererMixin (a custom task shows its own text)
            text = currentTask instanceof CustomTrainTask custom
                    ? custom.displayText(WatheClient.isKiller())
                    : class_2561.method_43470(currentTask.getName());
            return false;
        }
    }
}
