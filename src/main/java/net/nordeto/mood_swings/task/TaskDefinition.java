/*
 * Holds one task definition as decoded by Gson, where the field initializers act as defaults for
 * keys missing from the JSON. The accessors replace null or out-of-range values with usable ones.
 * validate rejects definitions that the task code cannot use, and the registry calls it before
 * storing any definition.
 */
package net.nordeto.mood_swings.task;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class TaskDefinition {
    @SerializedName("civilian_text")
    private String civilianText = "";

    @SerializedName("killer_text")
    private String killerText = "";

    @SerializedName("mood_value")
    private float moodValue = 1.0f;

    private double weight = 1.0;
    private boolean repeatable = true;
    private String audience = "all";

    @SerializedName("blocks_passive_income")
    private boolean blocksPassiveIncome = false;

    private TaskConditionDefinition condition;

    /**
     * An explicit JSON null overrides the "" default, which is why the null check is needed.
     */
    public String civilianText() {
        return civilianText == null ? "" : civilianText;
    }

    /**
     * Falls back to the civilian text when the killer text is null or blank, so a definition with
     * only civilian_text passes both text checks in validate.
     */
    public String killerText() {
        return killerText == null || killerText.isBlank() ? civilianText() : killerText;
    }

    /**
     * Clamps the value into 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
     */
    public float safeMoodValue() {
        return Math.clamp(moodValue, 0.0f, 1.0f);
    }

    /**
     * validate already rejects non-positive and non-finite weights, so this clamp only changes
     * extreme values, for example 0.0001 becomes 0.001.
     */
    public double safeWeight() {
        return Math.clamp(weight, 0.001, 10000.0);
    }

    public boolean repeatable() {
        return repeatable;
    }

    public TaskAudience parsedAudience() {
        return TaskAudience.byId(audience);
    }

    public boolean isAvailableTo(class_3222 player) {
        return parsedAudience().matches(player);
    }

    public boolean blocksPassiveIncome() {
        return blocksPassiveIncome;
    }

    public TaskConditionDefinition condition() {
        return condition;
    }

    public void validate(class_2960 id) {
        if (civilianText().isBlank()) {
            throw new IllegalArgumentException(id + " is missing civilian_text");
        }
        if (killerText().isBlank()) {
            throw new IllegalArgumentException(id + " is missing killer_text");
        }
        if (weight <= 0.0 || !Double.isFinite(weight)) {
            throw new IllegalArgumentException(id + " must use a positive finite weight");
        }
        // Treats a null audience as "all" and ignores case and surrounding spaces. parsedAudience,
        // however, passes the raw string to TaskAudience.byId.
        String normalizedAudience = audience == null ? "all" : audience.trim().toLowerCase(Locale.ROOT);
        if (!Set.of("all", "civilian", "killer").contains(normalizedAudience)) {
            throw new IllegalArgumentException(id + " has invalid audience '" + audience + "'");
        }
        if (!repeatable) {
            throw new IllegalArgumentException(id + " sets repeatable=false, which is not supported yet");
        }
        if (condition == null) {
            throw new IllegalArgumentException(id + " is missing condition");
        }
        // The condition is checked last, after every definition-level field.
        condition.validate();
    }
}
