/*
 * Drives one sound's volume (field_5442) toward a target over a number of ticks. setTargetVolume
 * and retire each record a start volume, a target and a fade length, and method_16896 moves
 * field_5442 in a straight line from start to target on each call. retire and stopImmediately set
 * the done flag, which method_4793 returns. Once done is set, setTargetVolume, retire and
 * method_16896 return at once.
 */
package net.nordeto.mood_swings.client;

import net.minecraft.class_1102;
import net.minecraft.class_1113;
import net.minecraft.class_1117;
import net.minecraft.class_2960;
import net.minecraft.class_3419;

/**
 * Fades the volume toward a target a step per tick. Once a retire has faded to the keep-alive
 * floor or below, it reports done, and later target or retire calls are ignored.
 */
final class OstAreaSoundInstance extends class_1102 implements class_1117 {
    /**
     * A logical target of 0 maps to this floor, so only retire or stopImmediately bring the volume
     * to exactly 0.
     */
    private static final float SILENT_KEEP_ALIVE_VOLUME = 0.0001F;

    /**
     * Volume at the moment the current fade began; the fade interpolates from this value.
     */
    private float startVolume;
    private float targetVolume;
    /**
     * Ticks elapsed in the current fade; reset to 0 whenever a fade starts or completes.
     */
    private int transitionAge;
    /**
     * Length of the current fade; 0 means no fade is running, and method_16896 then just pins the
     * volume to the target.
     */
    private int transitionTicks;
    /**
     * Set only by retire and cleared by setTargetVolume, so a new target cancels a pending retire.
     */
    private boolean retireAfterTransition;
    private boolean done;

    OstAreaSoundInstance(class_2960 soundId) {
        super(soundId, class_3419.field_15250, class_1113.method_43221());
        this.field_5442 = SILENT_KEEP_ALIVE_VOLUME;
        this.field_5441 = 1.0F;
        this.field_5446 = true;
        this.field_5451 = 0;
        this.field_18936 = true;
        this.field_5440 = class_1113.class_1114.field_5478;
    }

    @Override
    public void method_16896() {
        if (this.done) {
            return;
        }

        // No fade running: hold the target, and finish a retire, whose target of 0 is below the
        // floor.
        if (this.transitionTicks <= 0) {
            this.field_5442 = this.targetVolume;
            if (this.retireAfterTransition && this.targetVolume <= SILENT_KEEP_ALIVE_VOLUME) {
                this.done = true;
            }
            return;
        }

        this.transitionAge++;
        // Linear fade, e.g. start 0.2, target 1.0, 20 ticks: at age 5 progress is 0.25 and
        // the volume is 0.4.
        float progress = Math.min(1.0F, (float) this.transitionAge / this.transitionTicks);
        this.field_5442 = this.startVolume + (this.targetVolume - this.startVolume) * progress;
        // Snaps to the exact target at the end, so float rounding in the interpolation cannot
        // leave the volume slightly off.
        if (progress >= 1.0F) {
            this.transitionTicks = 0;
            this.transitionAge = 0;
            this.field_5442 = this.targetVolume;
            if (this.retireAfterTransition && this.targetVolume <= SILENT_KEEP_ALIVE_VOLUME) {
                this.done = true;
            }
        }
    }

    void setTargetVolume(float newTargetVolume, int fadeTicks) {
        if (this.done) {
            return;
        }

        // Inputs are clamped: 1.5 becomes 1.0, and -0.3 becomes 0 and then the floor; negative
        // fade ticks mean an instant change.
        float logicalTarget = Math.clamp(newTargetVolume, 0.0F, 1.0F);
        float engineTarget = logicalTarget <= 0.0F ? SILENT_KEEP_ALIVE_VOLUME : logicalTarget;
        int clampedFade = Math.max(0, fadeTicks);

        this.retireAfterTransition = false;

        // Skips a repeated request for the same target when the fade length matches or the volume
        // is already there, so identical calls don't restart a running fade.
        if (Float.compare(this.targetVolume, engineTarget) == 0
            && (this.transitionTicks == clampedFade || Float.compare(this.field_5442, engineTarget) == 0)) {
            return;
        }

        // The new fade starts from the current volume, so a retarget in mid-fade continues without
        // a jump.
        this.startVolume = this.field_5442;
        this.targetVolume = engineTarget;
        this.transitionAge = 0;
        this.transitionTicks = clampedFade;
        if (this.transitionTicks <= 0) {
            this.field_5442 = this.targetVolume;
        }
    }

    void retire(int fadeTicks) {
        if (this.done) {
            return;
        }

        this.retireAfterTransition = true;
        this.startVolume = this.field_5442;
        this.targetVolume = 0.0F;
        this.transitionAge = 0;
        this.transitionTicks = Math.max(0, fadeTicks);

        // With no fade, or with the volume already at or below the floor, it finishes at once at 0
        // instead of waiting for method_16896.
        if (this.transitionTicks <= 0 || this.field_5442 <= SILENT_KEEP_ALIVE_VOLUME) {
            this.field_5442 = 0.0F;
            this.done = true;
        }
    }

    void stopImmediately() {
        // Unlike retire, this ignores any fade and runs even when done is already set.
        this.field_5442 = 0.0F;
        this.done = true;
    }

    @Override
    public boolean method_4793() {
        return this.done;
    }

    @Override
    public boolean method_4785() {
        return true;
    }
}
