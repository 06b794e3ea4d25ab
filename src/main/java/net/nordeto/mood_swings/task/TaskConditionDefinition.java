/*
 * Holds one task condition read from JSON, using Gson's SerializedName keys and the field
 * initialisers as defaults for absent keys. Accessors turn null strings into empty trimmed ones
 * and clamp numbers into fixed ranges, so callers never see out-of-range values. validate rejects
 * an unknown type and checks only the fields that the chosen type needs.
 */
package net.nordeto.mood_swings.task;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import net.minecraft.class_2350;
import net.minecraft.class_2960;

public final class TaskConditionDefinition {
    private String type = "";
    @SerializedName("duration_seconds")
    private int durationSeconds = 10;
    private String area = "";
    @SerializedName("exclude_current")
    private boolean excludeCurrent = true;
    private double range = 3.0D;
    @SerializedName("distance_blocks")
    private double distanceBlocks = 50.0D;
    @SerializedName("max_counted_step")
    private double maxCountedStep = 2.0D;
    @SerializedName("block_tag")
    private String blockTag = "";
    @SerializedName("scan_height")
    private int scanHeight = 8;
    @SerializedName("scan_depth")
    private int scanDepth = 1;
    @SerializedName("require_powered")
    private boolean requirePowered = false;
    @SerializedName("required_facing")
    private String requiredFacing = "";
    @SerializedName("required_count")
    private int requiredCount = 1;

    public String type() {
        return type == null ? "" : type.trim();
    }

    public TaskConditionType parsedType() {
        // An empty or unknown type yields null, which validate reports as an error.
        return TaskConditionType.byId(type()).orElse(null);
    }

    public int durationTicks() {
        // Seconds are clamped before converting at 20 ticks per second: 0 becomes 1 and gives 20
        // ticks, and 5000 becomes 3600 and gives 72000 ticks.
        return Math.clamp(durationSeconds, 1, 3600) * 20;
    }

    public String area() {
        return area == null ? "" : area.trim();
    }

    public boolean excludeCurrent() {
        return excludeCurrent;
    }

    public double safeRange() {
        // A configured range of 0.1 is raised to 0.5, and 500 is lowered to 128.
        return Math.clamp(range, 0.5D, 128.0D);
    }

    public double safeDistanceBlocks() {
        return Math.clamp(distanceBlocks, 1.0D, 1_000_000.0D);
    }

    public double safeMaximumCountedStep() {
        return Math.clamp(maxCountedStep, 0.25D, 128.0D);
    }

    public String blockTag() {
        return blockTag == null ? "" : blockTag.trim();
    }

    public int safeScanHeight() {
        return Math.clamp(scanHeight, 1, 128);
    }

    public int safeScanDepth() {
        return Math.clamp(scanDepth, 1, 128);
    }

    public boolean requirePowered() {
        return requirePowered;
    }

    public String requiredFacing() {
        // Lowercased so that "North" and "north" are treated the same.
        return requiredFacing == null ? "" : requiredFacing.trim().toLowerCase(Locale.ROOT);
    }

    public int safeRequiredCount() {
        // Zero or negative counts become 1.
        return Math.clamp(requiredCount, 1, 100_000);
    }

    public void validate() {
        TaskConditionType parsed = parsedType();
        if (parsed == null) {
            throw new IllegalArgumentException("Unknown condition type: " + type());
        }
        switch (parsed) {
            case STAY_IN_AREA -> {
                // Checks the trimmed value, so an area of only spaces is rejected.
                if (area().isBlank()) {
                    throw new IllegalArgumentException("stay_in_area requires a non-empty 'area'");
                }
            }
            case UNDER_BLOCK, ABOVE_BLOCK -> {
                if (blockTag().isBlank()) {
                    throw new IllegalArgumentException(parsed.name().toLowerCase(Locale.ROOT)
                            + " requires a non-empty 'block_tag'");
                }
                // A null result is treated as a malformed identifier.
                class_2960 parsedTag = class_2960.method_12829(blockTag());
                if (parsedTag == null) {
                    throw new IllegalArgumentException("Invalid block_tag identifier: " + blockTag());
                }
                // Facing is optional here and is checked only when it is set.
                if (!requiredFacing().isBlank() && class_2350.method_10168(requiredFacing()) == null) {
                    throw new IllegalArgumentException("Invalid required_facing: " + requiredFacing());
                }
            }
            // The remaining types need no extra fields for validation to pass.
            default -> {
            }
        }
    }
}
