/*
 * Decides whether a player currently meets a custom train task's condition, whether a task may be
 * offered to them, and whether an assigned task is still valid, by switching on the condition's
 * parsed type. Each public method reads the task's TaskDefinition and its TaskConditionDefinition,
 * and a null parsed type always yields false. Area conditions resolve through AreaStore, and
 * RANDOM_AREA uses the per-task targetAreaId instead of the definition's area. Block conditions
 * scan columns of blocks under the player's padded footprint for a tag, optionally requiring power
 * and a facing.
 */
package net.nordeto.mood_swings.task;

import dev.doctor4t.wathe.block.SprinklerBlock;

import net.nordeto.mood_swings.area.AreaStore;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.minecraft.class_1657;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class TaskConditionEvaluator {
    /**
     * Horizontal padding added to the player's bounding box when scanning
     * for matching blocks above or below the player.
     */
    private static final double FOOTPRINT_MARGIN = 0.12;

    private TaskConditionEvaluator() {
    }

    /**
     * Tests whether the condition holds at this moment. The switch names every constant, so a new
     * TaskConditionType must get a case here.
     */
    public static boolean isDurationConditionMet(class_3222 player, CustomTrainTask task) {
        TaskConditionDefinition condition = task.definition().condition();
        TaskConditionType type = condition.parsedType();
        if (type == null) {
            return false;
        }
        return switch (type) {
            case STAY_IN_AREA -> isInsideArea(player, condition.area());
            // A RANDOM_AREA task without a stored targetAreaId never counts.
            case RANDOM_AREA -> task.targetAreaId() != null && isInsideArea(player, task.targetAreaId());
            case NEAR_PLAYER -> isNearAnotherPlayer(player, condition.safeRange());
            case UNDER_BLOCK -> isMatchingBlockInVerticalDirection(player, condition, true);
            case ABOVE_BLOCK -> isMatchingBlockInVerticalDirection(player, condition, false);
            // These two types always report false from this check.
            case TRAVEL_DISTANCE, KILL_PLAYER -> false;
        };
    }

    /**
     * Passes durationTicks through unchanged, with no clamping here.
     */
    public static int requiredTicks(TaskDefinition definition) {
        return definition.condition().durationTicks();
    }

    /**
     * Audience is checked first. STAY_IN_AREA needs its named area to exist in the player's
     * dimension, and RANDOM_AREA only needs at least one area there because the definition names
     * no specific area.
     */
    public static boolean isTaskAvailable(class_3222 player, TaskDefinition definition) {
        if (!definition.isAvailableTo(player)) {
            return false;
        }
        TaskConditionDefinition condition = definition.condition();
        TaskConditionType type = condition.parsedType();
        if (type == null) {
            return false;
        }
        return switch (type) {
            case STAY_IN_AREA -> isAreaAvailableForPlayer(player, condition.area());
            case RANDOM_AREA -> !AreaStore.inPlayerDimension(player).isEmpty();
            case NEAR_PLAYER, UNDER_BLOCK, ABOVE_BLOCK, TRAVEL_DISTANCE, KILL_PLAYER -> true;
        };
    }

    /**
     * Same rules as isTaskAvailable, but RANDOM_AREA checks the targetAreaId already stored on the
     * task rather than any area.
     */
    public static boolean isActiveTaskValid(class_3222 player, CustomTrainTask task) {
        TaskDefinition definition = task.definition();
        if (!definition.isAvailableTo(player)) {
            return false;
        }
        TaskConditionType type = definition.condition().parsedType();
        if (type == null) {
            return false;
        }
        return switch (type) {
            case STAY_IN_AREA -> isAreaAvailableForPlayer(player, definition.condition().area());
            case RANDOM_AREA -> task.targetAreaId() != null && isAreaAvailableForPlayer(player, task.targetAreaId());
            case NEAR_PLAYER, UNDER_BLOCK, ABOVE_BLOCK, TRAVEL_DISTANCE, KILL_PLAYER -> true;
        };
    }

    /**
     * Both ids go through WorldDataStore.normalize before comparing. Only the two area types can
     * reference an area, and every other type returns false.
     */
    public static boolean referencesArea(CustomTrainTask task, String areaId) {
        String normalized = WorldDataStore.normalize(areaId);
        TaskConditionDefinition condition = task.definition().condition();
        TaskConditionType type = condition.parsedType();
        if (type == TaskConditionType.STAY_IN_AREA) {
            return normalized.equals(WorldDataStore.normalize(condition.area()));
        }
        return type == TaskConditionType.RANDOM_AREA
                && normalized.equals(WorldDataStore.normalize(task.targetAreaId()));
    }

    /**
     * An unknown area id gives false rather than an error.
     */
    private static boolean isInsideArea(class_3222 player, String areaId) {
        return AreaStore.get(areaId)
                .map(area -> area.contains(player))
                .orElse(false);
    }

    /**
     * Only requires that the area exists and that its dimension string equals the player's world
     * key string. The player's position is not considered.
     */
    private static boolean isAreaAvailableForPlayer(class_3222 player, String areaId) {
        String dimension = player.method_37908().method_27983().method_29177().toString();
        return AreaStore.get(areaId)
                .filter(area -> dimension.equals(area.dimension()))
                .isPresent();
    }

    private static boolean isNearAnotherPlayer(class_3222 player, double range) {
        // The comparison is made against the squared range, so a range of 4 compares against 16.
        double rangeSquared = range * range;
        for (class_1657 other : player.method_37908().method_18456()) {
            // Skips the player itself, spectators and players who are not alive.
            if (other == player || other.method_7325() || !other.method_5805()) {
                continue;
            }
            if (player.method_5858(other) <= rangeSquared) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMatchingBlockInVerticalDirection(
            class_3222 player,
            TaskConditionDefinition condition,
            boolean abovePlayer
    ) {
        // An unparseable tag string makes the condition fail instead of throwing.
        class_2960 tagId = class_2960.method_12829(condition.blockTag());
        if (tagId == null) {
            return false;
        }

        class_6862<class_2248> tag = class_6862.method_40092(class_7924.field_41254, tagId);
        // A blank requiredFacing means the block's facing is not checked.
        class_2350 requiredDirection = condition.requiredFacing().isBlank()
                ? null
                : class_2350.method_10168(condition.requiredFacing());

        // The box is widened by FOOTPRINT_MARGIN on X and Z only. For example, an X extent of
        // 10.7..11.3 becomes 10.58..11.42, which covers columns 10 and 11.
        class_238 footprint = player.method_5829().method_1009(FOOTPRINT_MARGIN, 0.0, FOOTPRINT_MARGIN);
        // The tiny epsilon pulls each bound inward so that an edge lying exactly on a block
        // boundary does not add the neighbouring column. For example, a max of 11.0 floors from
        // 10.999999 to 10.
        int minX = class_3532.method_15357(footprint.field_1323 + 0.000001);
        int maxX = class_3532.method_15357(footprint.field_1320 - 0.000001);
        int minZ = class_3532.method_15357(footprint.field_1321 + 0.000001);
        int maxZ = class_3532.method_15357(footprint.field_1324 - 0.000001);
        int baseY = player.method_31478();
        // Scan height applies above the player and scan depth below. Offsets start at 1, so the
        // block at baseY itself is never tested.
        int distance = abovePlayer ? condition.safeScanHeight() : condition.safeScanDepth();
        // One mutable position is reused for every probe instead of allocating a new one per
        // block.
        class_2338.class_2339 checkPos = new class_2338.class_2339();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Each column is scanned from nearest to farthest. Non-matching blocks do not stop
                // the scan, so a match can sit behind other blocks, and the first full match
                // anywhere returns true.
                for (int offset = 1; offset <= distance; offset++) {
                    int y = baseY + (abovePlayer ? offset : -offset);
                    checkPos.method_10103(x, y, z);
                    class_2680 state = player.method_37908().method_8320(checkPos);
                    if (!state.method_26164(tag)) {
                        continue;
                    }
                    if (condition.requirePowered() && !isPowered(state)) {
                        continue;
                    }
                    // When a facing is required, a block that has no facing gets null from
                    // getFacing and fails this test.
                    if (requiredDirection == null || getFacing(state) == requiredDirection) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * A SprinklerBlock uses its own POWERED property. Any other block counts as powered only if it
     * has the vanilla POWERED property and that value is true.
     */
    private static boolean isPowered(class_2680 state) {
        if (state.method_26204() instanceof SprinklerBlock) {
            return state.method_11654(SprinklerBlock.POWERED);
        }
        return state.method_28498(class_2741.field_12484) && state.method_11654(class_2741.field_12484);
    }

    /**
     * A sprinkler's direction comes from SprinklerBlock.getDirection. Other blocks use the
     * field_12525 property when they have it, and otherwise return null.
     */
    private static class_2350 getFacing(class_2680 state) {
        if (state.method_26204() instanceof SprinklerBlock) {
            return SprinklerBlock.getDirection(state);
        }
        if (state.method_28498(class_2741.field_12525)) {
            return state.method_11654(class_2741.field_12525);
        }
        return null;
    }
}
