/*
 * Takes over the per-tick update of a task renderer when the task is a custom train task, and
 * exposes the renderer's state to MoodRendererMixin through TaskRendererAnimationAccess. At the
 * head of tick it records whether the task is a murder task. For custom tasks it then sets text,
 * presence, alpha and offset itself and cancels the original tick with a computed result. Other
 * tasks fall through to the original code.
 */
package net.nordeto.mood_swings.mixin.client;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;
import dev.doctor4t.wathe.client.WatheClient;

import net.nordeto.mood_swings.access.TaskRendererAnimationAccess;
import net.nordeto.mood_swings.task.CustomTrainTask;
import net.nordeto.mood_swings.task.MurderTaskRules;
import net.minecraft.class_2561;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "dev.doctor4t.wathe.client.gui.MoodRenderer$TaskRenderer")
public abstract class TaskRendererMixin implements TaskRendererAnimationAccess {
    @Shadow public int index;
    @Shadow public float offset;
    @Shadow public float alpha;
    @Shadow public boolean present;
    @Shadow public class_2561 text;
    @Unique private boolean moodSwings$murderTask;

    @Inject(method = "tick(Ldev/doctor4t/wathe/cca/PlayerMoodComponent$TrainTask;F)Z", at = @At("HEAD"), cancellable = true)
    private void moodSwings$useExactCustomTaskText(
            PlayerMoodComponent.TrainTask currentTask,
            float delta,
            CallbackInfoReturnable<Boolean> callback
    ) {
        // This is computed before the early return so that a renderer switching to a non-custom
        // task clears the murder flag.
        moodSwings$murderTask = currentTask instanceof CustomTrainTask customTask
                && MurderTaskRules.isMurderTask(customTask);
        if (!(currentTask instanceof CustomTrainTask customTask)) return;
        // The displayed text depends on whether WatheClient reports the local player as killer.
        this.text = customTask.displayText(WatheClient.isKiller());
        this.present = true;
        // Alpha is recomputed from delta/16, its current value and 1.0; offset is recomputed from
        // delta/32, its current value and the renderer's index.
        this.alpha = class_3532.method_16439(delta / 16.0F, this.alpha, 1.0F);
        this.offset = class_3532.method_16439(delta / 32.0F, this.offset, this.index);
        // This is true when (int)(alpha*255) is below 4; for example, alpha 0.01 gives 2, and
        // 2<<24 shares no bits with 0xFC000000.
        boolean invisible = ((int)(this.alpha * 255.0F) << 24 & 0xFC000000) == 0;
        callback.setReturnValue(this.alpha < 0.075F || invisible);
    }

    @Override public boolean moodSwings$isMurderTask() { return moodSwings$murderTask; }
    @Override public class_2561 moodSwings$getRenderedText() { return this.text; }
    @Override public float moodSwings$getOffset() { return this.offset; }
}
