// Stand-in for Wathe's PlayerMoodComponent: mood, held tasks and the task timer (GAPS.md §3), with Mood Swings' mixin points inline.
package dev.doctor4t.wathe.cca;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import dev.doctor4t.wathe.util.TaskCompletePayload;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.nordeto.mood_swings.access.PlayerMoodComponentAccess;
import net.nordeto.mood_swings.task.CustomTaskRoller;
import net.nordeto.mood_swings.task.CustomTaskRuntime;
import net.nordeto.mood_swings.task.CustomTrainTask;
import net.nordeto.mood_swings.task.TaskRegistry;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class PlayerMoodComponent implements Component, PlayerMoodComponentAccess {
    public static final ComponentKey<PlayerMoodComponent> KEY = new ComponentKey<>(player -> new PlayerMoodComponent((class_1657) player)) {};
    public static final int TASK_DELAY_TICKS = 20;
    public static final float TASK_MOOD_GAIN = 0.5F;

    private final class_1657 player;
    public final Map<Task, TrainTask> tasks = new EnumMap<>(Task.class);
    public final Map<Task, Integer> timesGotten = new EnumMap<>(Task.class);
    private int nextTaskTimer = TASK_DELAY_TICKS;
    private float mood = 1.0F;

    public PlayerMoodComponent(class_1657 player) {
        this.player = player;
        for (Task task : Task.values()) timesGotten.put(task, 1);
    }

    public float getMood() { return mood; }

    public void setMood(float mood) { this.mood = Math.max(0.0F, Math.min(1.0F, mood)); }

    // mood_swings mixin point: PlayerMoodComponentMixin (PlayerMoodComponentAccess)
    @Override
    public void moodSwings$setNextTaskTimer(int nextTaskTimer) { this.nextTaskTimer = nextTaskTimer; }

    public void serverTick() {
        if (!(player instanceof class_3222 serverPlayer) || !player.method_5805() || player.method_7325()
                || !GameWorldComponent.KEY.get(player.method_37908()).isRunning()) return;
        boolean changed = false;
        if (nextTaskTimer > 0) nextTaskTimer--;
        if (nextTaskTimer <= 0) {
            TrainTask task = generateTask();
            if (task != null) {
                tasks.put(task.getType(), task);
                timesGotten.merge(task.getType(), 1, Integer::sum);
                nextTaskTimer = TASK_DELAY_TICKS;
                changed = true;
            }
        }
        // mood_swings mixin point: PlayerMoodComponentMixin (custom tasks advance before Wathe's task loop)
        CustomTaskRuntime.tick(this, serverPlayer);
        var iterator = tasks.values().iterator();
        while (iterator.hasNext()) {
            TrainTask task = iterator.next();
            task.tick(player);
            if (!task.isFulfilled(player)) continue;
            iterator.remove();
            setMood(mood + TASK_MOOD_GAIN);
            ServerPlayNetworking.send(serverPlayer, new TaskCompletePayload());
            changed = true;
        }
        if (changed) sync();
    }

    private TrainTask generateTask() {
        if (!tasks.isEmpty()) return null;
        // mood_swings mixin point: PlayerMoodComponentMixin (generateTask offers a custom task first)
        CustomTrainTask custom = CustomTaskRoller.tryRoll((class_3222) player, timesGotten);
        if (custom != null) return custom;
        // mood_swings mixin point: PlayerMoodComponentMixin (native tasks drawn from the enabled ones, not Task.values())
        Task[] pool = TaskRegistry.enabledNativeTasks();
        double total = 0.0;
        for (Task task : pool) total += 1.0 / timesGotten.get(task);
        double roll = player.method_59922().method_43058() * total;
        for (Task task : pool) {
            roll -= 1.0 / timesGotten.get(task);
            if (roll < 0.0) return new NativeTask(task);
        }
        return pool.length == 0 ? null : new NativeTask(pool[pool.length - 1]);
    }

    /** Copies this server component into the client player's component, as the synced component would. */
    public void sync() {
        if (player instanceof class_3222 serverPlayer && serverPlayer.clientPlayer != null) {
            class_2487 tag = new class_2487();
            writeToNbt(tag, null);
            KEY.get(serverPlayer.clientPlayer).readFromNbt(tag, null);
        }
    }

    public void readFromNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
        mood = tag.method_10583("mood");
        tasks.clear();
        for (class_2520 element : tag.method_10554("tasks", 10)) {
            class_2487 compound = (class_2487) element;
            // mood_swings mixin point: PlayerMoodComponentMixin (custom tasks rebuilt from their snapshot)
            TrainTask task = CustomTrainTask.fromNbt(compound);
            if (task == null) task = Task.values()[compound.method_10550("type")].setFunction.apply(compound);
            tasks.put(task.getType(), task);
        }
    }

    public void writeToNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
        tag.method_10548("mood", mood);
        class_2499 list = new class_2499();
        for (TrainTask task : tasks.values()) list.add(task.toNbt());
        tag.method_10566("tasks", list);
    }

    public enum Task {
        SLEEP, OUTSIDE, EAT, DRINK;

        public final Function<class_2487, TrainTask> setFunction = compound -> new NativeTask(this);
    }

    public interface TrainTask {
        default void tick(class_1657 player) {}

        boolean isFulfilled(class_1657 player);

        String getName();

        Task getType();

        class_2487 toNbt();
    }

    /** Wathe's own tasks; their conditions are not modelled here, so they are never fulfilled. */
    public record NativeTask(Task type) implements TrainTask {
        @Override public boolean isFulfilled(class_1657 player) { return false; }
        @Override public String getName() { return type.name().toLowerCase(java.util.Locale.ROOT); }
        @Override public Task getType() { return type; }
        @Override public class_2487 toNbt() {
            class_2487 tag = new class_2487();
            tag.method_10569("type", type.ordinal());
            return tag;
        }
    }
}
