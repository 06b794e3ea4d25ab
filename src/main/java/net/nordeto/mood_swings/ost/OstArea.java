/*
 * Describes a box of whole blocks in one dimension that plays a sound, with volume, priority, fade
 * and screen shake settings. The compact constructor trims text and clamps numbers, validated()
 * rejects bad identifiers and inverted corners, and each with* copy runs validated() before it
 * returns. contains() tests a live player against the box, while blockVolume() and fadeTicks()
 * give the values that other code sorts and schedules by.
 */
package net.nordeto.mood_swings.ost;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Corners are inclusive block coordinates; between() orders them so each min is at most its max,
 * but the canonical constructor does not, which is why validated() checks it.
 */
public record OstArea(
        String dimension,
        int minX,
        int minY,
        int minZ,
        int maxX,
        int maxY,
        int maxZ,
        String displayName,
        String soundId,
        float volume,
        int priority,
        float fadeSeconds,
        float shakeIntensity) {
    public static final float DEFAULT_VOLUME = 1.0F;
    public static final int DEFAULT_PRIORITY = 0;
    public static final float DEFAULT_FADE_SECONDS = 2.0F;
    public static final float DEFAULT_SHAKE_INTENSITY = 0.0F;
    /**
     * Margin in blocks passed with the player's bounding box to method_1014 in contains().
     */
    private static final double PLAYER_EDGE_TOLERANCE = 0.05D;

    /**
     * Null text becomes empty so later isBlank() and equals() calls cannot throw; numbers are
     * clamped, so out-of-range values are pulled into range instead of rejected.
     */
    public OstArea {
        dimension = dimension == null ? "" : dimension.trim();
        displayName = displayName == null ? "" : displayName.trim();
        soundId = soundId == null ? "" : soundId.trim();
        volume = Math.clamp(volume, 0.0F, 1.0F);
        fadeSeconds = Math.clamp(fadeSeconds, 0.0F, 30.0F);
        shakeIntensity = Math.clamp(shakeIntensity, 0.0F, 1.0F);
    }

    /**
     * Accepts two corners in any order; for example (5, 70, -3) and (1, 64, 2) give min (1, 64,
     * -3) and max (5, 70, 2), with every setting at its default.
     */
    public static OstArea between(String dimension, class_2338 first, class_2338 second, String displayName,
            String soundId) {
        return new OstArea(dimension,
                Math.min(first.method_10263(), second.method_10263()),
                Math.min(first.method_10264(), second.method_10264()),
                Math.min(first.method_10260(), second.method_10260()),
                Math.max(first.method_10263(), second.method_10263()),
                Math.max(first.method_10264(), second.method_10264()),
                Math.max(first.method_10260(), second.method_10260()),
                displayName,
                soundId,
                DEFAULT_VOLUME,
                DEFAULT_PRIORITY,
                DEFAULT_FADE_SECONDS,
                DEFAULT_SHAKE_INTENSITY);
    }

    /**
     * Returns this so calls can chain. Dimension and sound must be non-blank and parse as
     * identifiers. Any failure throws IllegalArgumentException.
     */
    public OstArea validated() {
        // A null from method_12829 is taken as an unparsable identifier.
        if (dimension.isBlank() || class_2960.method_12829(dimension) == null) {
            throw new IllegalArgumentException("Invalid OST area dimension: " + dimension);
        }
        if (soundId.isBlank() || class_2960.method_12829(soundId) == null) {
            throw new IllegalArgumentException("Invalid OST sound identifier: " + soundId);
        }
        if (minX > maxX || minY > maxY || minZ > maxZ) {
            throw new IllegalArgumentException("OST area minimum coordinates must not exceed its maximum coordinates");
        }
        if (!Float.isFinite(volume) || volume < 0.0F || volume > 1.0F) {
            throw new IllegalArgumentException("OST area volume must be between 0 and 1");
        }
        if (!Float.isFinite(fadeSeconds) || fadeSeconds < 0.0F || fadeSeconds > 30.0F) {
            throw new IllegalArgumentException("OST area fade must be between 0 and 30 seconds");
        }
        if (!Float.isFinite(shakeIntensity) || shakeIntensity < 0.0F || shakeIntensity > 1.0F) {
            throw new IllegalArgumentException("OST area screen shake must be between 0 and 1");
        }
        return this;
    }

    public boolean contains(class_3222 player) {
        if (!dimension.equals(player.method_37908().method_27983().method_29177().toString())) return false;
        // Adding one to each max covers the whole last block: min 0 and max 2 yield a box from 0
        // to 3, three blocks wide.
        class_238 areaBox = new class_238(minX, minY, minZ, maxX + 1.0D, maxY + 1.0D, maxZ + 1.0D);
        return areaBox.method_994(player.method_5829().method_1014(PLAYER_EDGE_TOLERANCE));
    }

    public long blockVolume() {
        // Counts are inclusive and computed in long, so even a span over the full int range cannot
        // overflow; corners 0..9 on each axis give 10 * 10 * 10 = 1000.
        long x = (long) maxX - minX + 1L;
        long y = (long) maxY - minY + 1L;
        long z = (long) maxZ - minZ + 1L;
        try {
            return Math.multiplyExact(Math.multiplyExact(x, y), z);
        } catch (ArithmeticException ignored) {
            return Long.MAX_VALUE;
        }
    }

    public int fadeTicks() {
        // Twenty ticks per second: the default 2.0 seconds gives 40 ticks, and 0.33 rounds to 7.
        return Math.max(0, Math.round(fadeSeconds * 20.0F));
    }

    public String cornersString() {
        return "(" + minX + ", " + minY + ", " + minZ + ") -> ("
                + maxX + ", " + maxY + ", " + maxZ + ")";
    }

    /**
     * Each with* method copies every other component, so the new value is first clamped by the
     * constructor and then checked by validated(), which throws on a bad sound id.
     */
    public OstArea withSound(String newSoundId) {
        return new OstArea(dimension, minX, minY, minZ, maxX, maxY, maxZ, displayName,
                newSoundId, volume, priority, fadeSeconds, shakeIntensity).validated();
    }

    public OstArea withVolume(float newVolume) {
        return new OstArea(dimension, minX, minY, minZ, maxX, maxY, maxZ, displayName,
                soundId, newVolume, priority, fadeSeconds, shakeIntensity).validated();
    }

    public OstArea withPriority(int newPriority) {
        return new OstArea(dimension, minX, minY, minZ, maxX, maxY, maxZ, displayName,
                soundId, volume, newPriority, fadeSeconds, shakeIntensity).validated();
    }

    public OstArea withFadeSeconds(float newFadeSeconds) {
        return new OstArea(dimension, minX, minY, minZ, maxX, maxY, maxZ, displayName,
                soundId, volume, priority, newFadeSeconds, shakeIntensity).validated();
    }

    public OstArea withShakeIntensity(float newShakeIntensity) {
        return new OstArea(dimension, minX, minY, minZ, maxX, maxY, maxZ, displayName,
                soundId, volume, priority, fadeSeconds, newShakeIntensity).validated();
    }
}
