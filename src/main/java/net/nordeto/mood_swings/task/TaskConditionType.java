/*
 * Lists the task condition types, each keyed by a namespaced id built with MoodSwings.id, and
 * turns configured strings back into a type by matching that id.
 */
package net.nordeto.mood_swings.task;

import java.util.Arrays;
import java.util.Optional;

import net.nordeto.mood_swings.MoodSwings;
import net.minecraft.class_2960;

public enum TaskConditionType {
    STAY_IN_AREA(MoodSwings.id("stay_in_area")),
    RANDOM_AREA(MoodSwings.id("random_area")),
    TRAVEL_DISTANCE(MoodSwings.id("travel_distance")),
    NEAR_PLAYER(MoodSwings.id("near_player")),
    UNDER_BLOCK(MoodSwings.id("under_block")),
    ABOVE_BLOCK(MoodSwings.id("above_block")),
    KILL_PLAYER(MoodSwings.id("kill_player"));

    private final class_2960 id;

    TaskConditionType(class_2960 id) {
        this.id = id;
    }

    public class_2960 id() {
        return id;
    }

    /**
     * A bare name gets the mod namespace, so "near_player" and its namespaced form resolve to the
     * same constant. A null, blank or unparseable value gives empty, and so does an id from
     * another namespace.
     */
    public static Optional<TaskConditionType> byId(String value) {
        if (value == null || value.isBlank()) {
            return Optional.empty();
        }
        class_2960 parsed = value.contains(":")
                ? class_2960.method_12829(value)
                : class_2960.method_43902(MoodSwings.MOD_ID, value);
        if (parsed == null) {
            return Optional.empty();
        }
        // This is a linear scan over the constants, and the ids are distinct, so at most one
        // constant can match.
        return Arrays.stream(values())
                .filter(type -> type.id.equals(parsed))
                .findFirst();
    }
}
