package net.nordeto.mood_swings.task;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;

import java.util.List;
import java.util.Map;

import net.nordeto.mood_swings.area.AreaStore;
import net.nordeto.mood_swings.area.AreaTarget;
import net.nordeto.mood_swings.area.NamedArea;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * A data-pack task held in Wathe's task map under a native key. Progress moves only in
 * advanceOnce and recordPlayerKill; Wathe's own tick call does nothing.
 */
public final class CustomTrainTask implements PlayerMoodComponent.TrainTask {
    /**
     * Marks a compound as a Mood Swings task and holds its id.
     */
    private static final String TASK_KEY = "mood_swings_task";

    private final class_2960 taskId;
    private final TaskDefinition definition;
    private final PlayerMoodComponent.Task storage;
    private final AreaTarget target;
    /**
     * Ticks the condition held for duration types, or blocks travelled for TRAVEL_DISTANCE.
     */
    private double progress;
    private int kills;
    private int elapsedTicks;
    // The last horizontal position seen by TRAVEL_DISTANCE; not saved, so the first tick after
    // loading counts no step.
    private boolean hasLastPosition;
    private double lastX;
    private double lastZ;

    private CustomTrainTask(class_2960 taskId, TaskDefinition definition, PlayerMoodComponent.Task storage,
            AreaTarget target, double progress, int kills, int elapsedTicks) {
        this.taskId = taskId;
        this.definition = definition;
        this.storage = storage;
        this.target = target;
        this.progress = progress;
        this.kills = kills;
        this.elapsedTicks = elapsedTicks;
    }

    /**
     * Returns null when a RANDOM_AREA task finds no area to pick. With handedOut true (a task
     * given by command), a task that leaves out the player's current area falls back to it when no
     * other area of the dimension remains.
     */
    public static CustomTrainTask create(class_3222 player, class_2960 id, TaskDefinition definition,
            PlayerMoodComponent.Task storage, boolean handedOut) {
        AreaTarget target = null;
        if (definition.condition().parsedType() == TaskConditionType.RANDOM_AREA) {
            target = pickArea(player, definition.condition().excludeCurrent(), handedOut);
            if (target == null) return null;
        }
        return new CustomTrainTask(id, definition, storage, target, 0.0D, 0, 0);
    }

    private static AreaTarget pickArea(class_3222 player, boolean excludeCurrent, boolean handedOut) {
        List<Map.Entry<String, NamedArea>> areas = AreaStore.inPlayerDimension(player);
        List<Map.Entry<String, NamedArea>> choices = excludeCurrent
                ? areas.stream().filter(entry -> !entry.getValue().contains(player)).toList()
                : areas;
        if (choices.isEmpty() && handedOut) choices = areas;
        if (choices.isEmpty()) return null;
        Map.Entry<String, NamedArea> picked = choices.get(player.method_59922().method_43048(choices.size()));
        // A null or blank display name falls back to the area id.
        String displayName = picked.getValue().displayName() == null || picked.getValue().displayName().isBlank()
                ? picked.getKey()
                : picked.getValue().displayName();
        return new AreaTarget(picked.getKey(), displayName);
    }

    /**
     * The native key gotten least so far, ties going to the earlier one in enum order.
     */
    public static PlayerMoodComponent.Task chooseStorageType(Map<PlayerMoodComponent.Task, Integer> timesGotten) {
        PlayerMoodComponent.Task chosen = null;
        int fewest = Integer.MAX_VALUE;
        for (PlayerMoodComponent.Task type : PlayerMoodComponent.Task.values()) {
            int count = timesGotten.getOrDefault(type, 0);
            if (count < fewest) {
                chosen = type;
                fewest = count;
            }
        }
        return chosen;
    }

    public class_2960 taskId() {
        return taskId;
    }

    public TaskDefinition definition() {
        return definition;
    }

    public String targetAreaId() {
        return target == null ? null : target.id();
    }

    public int elapsedTicks() {
        return elapsedTicks;
    }

    /**
     * One server tick. TRAVEL_DISTANCE adds the horizontal step since the last tick, at most
     * safeMaximumCountedStep, so a teleport counts as one short step. Duration types count the tick
     * while their condition holds.
     */
    public void advanceOnce(class_3222 player) {
        elapsedTicks++;
        TaskConditionDefinition condition = definition.condition();
        if (condition.parsedType() == TaskConditionType.TRAVEL_DISTANCE) {
            double x = player.method_23317();
            double z = player.method_23321();
            if (hasLastPosition) {
                progress += Math.min(Math.hypot(x - lastX, z - lastZ), condition.safeMaximumCountedStep());
            }
            lastX = x;
            lastZ = z;
            hasLastPosition = true;
        } else if (TaskConditionEvaluator.isDurationConditionMet(player, this)) {
            progress++;
        }
    }

    public void recordPlayerKill() {
        kills++;
    }

    @Override
    public void tick(class_1657 player) {
        // Progress moves in advanceOnce, which CustomTaskRuntime.tick runs before Wathe's loop.
    }

    @Override
    public boolean isFulfilled(class_1657 player) {
        TaskConditionDefinition condition = definition.condition();
        TaskConditionType type = condition.parsedType();
        if (type == null) return false;
        return switch (type) {
            case KILL_PLAYER -> kills >= condition.safeRequiredCount();
            case TRAVEL_DISTANCE -> progress >= condition.safeDistanceBlocks();
            default -> progress >= TaskConditionEvaluator.requiredTicks(definition);
        };
    }

    /**
     * A RANDOM_AREA text gets ": <name>" appended, its target's display name.
     */
    public class_2561 displayText(boolean killer) {
        String text = killer ? definition.killerText() : definition.civilianText();
        if (target != null) text = text + ": " + target.displayName();
        return class_2561.method_43470(text);
    }

    @Override
    public String getName() {
        return taskId.toString();
    }

    @Override
    public PlayerMoodComponent.Task getType() {
        return storage;
    }

    /**
     * "type" holds the storage ordinal, where Wathe's own reader looks. The definition travels as
     * JSON, so a client without the data pack can rebuild the task.
     */
    @Override
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10569("type", storage.ordinal());
        nbt.method_10582(TASK_KEY, taskId.toString());
        nbt.method_10549("progress", progress);
        nbt.method_10569("kills", kills);
        nbt.method_10569("elapsed", elapsedTicks);
        if (target != null) {
            nbt.method_10582("target_id", target.id());
            nbt.method_10582("target_name", target.displayName());
        }
        nbt.method_10582("definition", TaskDefinitionRegistry.toJson(definition));
        return nbt;
    }

    /**
     * Returns null when the compound is not a Mood Swings task, or when its id or definition JSON
     * cannot be decoded.
     */
    public static CustomTrainTask fromNbt(class_2487 nbt) {
        if (!nbt.method_10545(TASK_KEY)) return null;
        class_2960 id = class_2960.method_12829(nbt.method_10558(TASK_KEY));
        TaskDefinition definition = TaskDefinitionRegistry.fromJson(nbt.method_10558("definition"));
        if (id == null || definition == null) return null;
        AreaTarget target = nbt.method_10545("target_id")
                ? new AreaTarget(nbt.method_10558("target_id"), nbt.method_10558("target_name"))
                : null;
        return new CustomTrainTask(id, definition, PlayerMoodComponent.Task.values()[nbt.method_10550("type")],
                target, nbt.method_10574("progress"), nbt.method_10550("kills"), nbt.method_10550("elapsed"));
    }
}
