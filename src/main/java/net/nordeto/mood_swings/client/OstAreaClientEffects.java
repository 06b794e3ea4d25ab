/*
 * Eases an area shake intensity between 0 and 1 toward targets given to setTarget, advancing once
 * per tick along a smoothstep curve, and shakeDegrees turns it into a per-frame angle of up to
 * 0.12 degrees. Each fade starts from the current value, so a change in the middle of a fade
 * continues without a jump.
 */
package net.nordeto.mood_swings.client;

import net.minecraft.class_310;
import net.minecraft.class_3532;

public final class OstAreaClientEffects {
    private static final float MAX_SHAKE_DEGREES = 0.12F;
    private static float previousIntensity;
    private static float currentIntensity;
    private static float transitionStart;
    private static float targetIntensity;
    private static int transitionAge;
    private static int transitionTicks;

    private OstAreaClientEffects() {
    }

    public static void setTarget(float intensity, int fadeTicks) {
        float clamped = Math.clamp(intensity, 0.0F, 1.0F);
        int duration = Math.max(0, fadeTicks);
        // Repeating the same target and duration does not restart a fade in progress.
        if (Float.compare(targetIntensity, clamped) == 0 && transitionTicks == duration) {
            return;
        }
        transitionStart = currentIntensity;
        targetIntensity = clamped;
        transitionAge = 0;
        transitionTicks = duration;
        if (transitionTicks == 0) {
            // A zero duration snaps both samples, so shakeDegrees shows the new value on the next
            // frame without blending.
            previousIntensity = clamped;
            currentIntensity = clamped;
        }
    }

    public static void tick(class_310 client) {
        previousIntensity = currentIntensity;
        if (transitionTicks <= 0) {
            currentIntensity = targetIntensity;
            return;
        }

        transitionAge++;
        // For a 20-tick fade, age 10 gives linear and smooth 0.5, while age 5 gives smooth about
        // 0.16.
        float linear = Math.min(1.0F, (float) transitionAge / transitionTicks);
        float smooth = linear * linear * (3.0F - 2.0F * linear);
        currentIntensity = class_3532.method_16439(smooth, transitionStart, targetIntensity);
        if (linear >= 1.0F) {
            transitionTicks = 0;
            transitionAge = 0;
            currentIntensity = targetIntensity;
        }
    }

    public static float shakeDegrees(float tickDelta) {
        // Blends the last two tick values by the frame's tick delta clamped to 0..1.
        float interpolated = class_3532.method_16439(class_3532.method_15363(tickDelta, 0.0F, 1.0F), previousIntensity, currentIntensity);
        return interpolated * MAX_SHAKE_DEGREES;
    }

    public static void clear() {
        previousIntensity = 0.0F;
        currentIntensity = 0.0F;
        transitionStart = 0.0F;
        targetIntensity = 0.0F;
        transitionAge = 0;
        transitionTicks = 0;
    }
}
