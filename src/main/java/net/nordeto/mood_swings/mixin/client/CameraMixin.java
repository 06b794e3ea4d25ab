/*
 * Shakes the camera view after method_19321 has finished positioning it. It reads a murder-task
 * strength and an OST-area strength from the client effect classes. When either one is positive
 * and the focused entity is the same object as class_310.method_1551().field_1724, it builds yaw
 * and pitch offsets from one shared phase. It then writes the shaken angles back through
 * method_19325.
 */
package net.nordeto.mood_swings.mixin.client;

import net.nordeto.mood_swings.client.MurderTaskClientEffects;
import net.nordeto.mood_swings.client.OstAreaClientEffects;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
public abstract class CameraMixin {
    @Shadow public abstract float method_19330();
    @Shadow public abstract float method_19329();
    @Shadow protected abstract void method_19325(float yaw, float pitch);

    @Inject(method = "method_19321(Lnet/minecraft/class_1922;Lnet/minecraft/class_1297;ZZF)V", at = @At("TAIL"))
    private void moodSwings$applyCameraEffects(
            class_1922 area,
            class_1297 focusedEntity,
            boolean thirdPerson,
            boolean inverseView,
            float tickDelta,
            CallbackInfo callback
    ) {
        float murderStrength = MurderTaskClientEffects.shakeStrength(tickDelta);
        float ostStrength = OstAreaClientEffects.shakeDegrees(tickDelta);
        // Both strengths at or below zero mean there is nothing to apply, and the identity check
        // skips any focused entity other than field_1724, so views focused elsewhere stay
        // untouched.
        if ((murderStrength <= 0.0F && ostStrength <= 0.0F)
                || focusedEntity == null
                || class_310.method_1551().field_1724 != focusedEntity) {
            return;
        }
        // The phase is field_6012 plus the partial tick, for example 100 + 0.5 = 100.5, so the
        // offsets change smoothly between whole ticks.
        float phase = focusedEntity.field_6012 + tickDelta;
        float yawShake = 0.0F;
        float pitchShake = 0.0F;
        if (murderStrength > 0.0F) {
            // Each axis mixes two terms with different phase multipliers and weights, and the
            // murder strength scales the sum.
            yawShake += (class_3532.method_15374(phase * 0.73F) * 0.65F + class_3532.method_15374(phase * 2.37F) * 0.35F) * murderStrength;
            pitchShake += (class_3532.method_15362(phase * 0.89F) * 0.45F + class_3532.method_15374(phase * 3.11F) * 0.25F) * murderStrength;
        }
        if (ostStrength > 0.0F) {
            // The OST terms use phase multipliers of 0.105 to 0.287, far below the murder set's
            // 0.73 to 3.11; when both strengths are positive, their offsets add together.
            yawShake += (class_3532.method_15374(phase * 0.105F) * 0.55F + class_3532.method_15374(phase * 0.241F) * 0.22F) * ostStrength;
            pitchShake += (class_3532.method_15362(phase * 0.127F) * 0.42F + class_3532.method_15374(phase * 0.287F) * 0.18F) * ostStrength;
        }
        // Pitch goes through method_15363 with bounds -90 and 90 before it is applied, while yaw
        // gets no such bound.
        this.method_19325(
                this.method_19330() + yawShake,
                class_3532.method_15363(this.method_19329() + pitchShake, -90.0F, 90.0F)
        );
    }
}
