package net.nordeto.mood_swings.mixin;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;

import java.util.Map;
import java.util.function.Function;

import net.nordeto.mood_swings.access.PlayerMoodComponentAccess;
import net.nordeto.mood_swings.task.CustomTaskRoller;
import net.nordeto.mood_swings.task.CustomTaskRuntime;
import net.nordeto.mood_swings.task.CustomTrainTask;
import net.nordeto.mood_swings.task.TaskRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerMoodComponent.class)
public abstract class PlayerMoodComponentMixin implements PlayerMoodComponentAccess {
    @Shadow @Final private class_1657 player;
    @Shadow @Final public Map<PlayerMoodComponent.Task, Integer> timesGotten;
    @Shadow private int nextTaskTimer;

    @Override
    public void moodSwings$setNextTaskTimer(int nextTaskTimer) {
        this.nextTaskTimer = nextTaskTimer;
    }

    /**
     * Runs where Wathe starts its native draw, after its held-task check, so a custom task is
     * offered first and only when Wathe would hand out a task at all.
     */
    @Inject(
            method = "generateTask()Ldev/doctor4t/wathe/cca/PlayerMoodComponent$TrainTask;",
            at = @At(value = "INVOKE", target = "Ldev/doctor4t/wathe/cca/PlayerMoodComponent$Task;values()[Ldev/doctor4t/wathe/cca/PlayerMoodComponent$Task;", ordinal = 0),
            cancellable = true
    )
    private void moodSwings$rollCustomTask(CallbackInfoReturnable<PlayerMoodComponent.TrainTask> callback) {
        if (!(this.player instanceof class_3222 serverPlayer)) return;
        CustomTrainTask customTask = CustomTaskRoller.tryRoll(serverPlayer, this.timesGotten);
        if (customTask != null) callback.setReturnValue(customTask);
    }

    /**
     * Native tasks disabled for this save are left out of Wathe's draw.
     */
    @Redirect(
            method = "generateTask()Ldev/doctor4t/wathe/cca/PlayerMoodComponent$TrainTask;",
            at = @At(value = "INVOKE", target = "Ldev/doctor4t/wathe/cca/PlayerMoodComponent$Task;values()[Ldev/doctor4t/wathe/cca/PlayerMoodComponent$Task;")
    )
    private PlayerMoodComponent.Task[] moodSwings$drawEnabledNativeTasks() {
        return TaskRegistry.enabledNativeTasks();
    }

    /**
     * Custom tasks advance, lapse and complete here, before Wathe's own loop over the task map.
     */
    @Inject(method = "serverTick()V", at = @At(value = "INVOKE", target = "Ljava/util/Map;values()Ljava/util/Collection;", ordinal = 0))
    private void moodSwings$tickCustomTasks(CallbackInfo callback) {
        if (this.player instanceof class_3222 serverPlayer) {
            CustomTaskRuntime.tick((PlayerMoodComponent) (Object) this, serverPlayer);
        }
    }

    /**
     * A saved Mood Swings task is rebuilt from its own snapshot; any other compound goes to
     * Wathe's reader for its type.
     */
    @Redirect(
            method = "readFromNbt(Lnet/minecraft/class_2487;Lnet/minecraft/class_7225$class_7874;)V",
            at = @At(value = "INVOKE", target = "Ljava/util/function/Function;apply(Ljava/lang/Object;)Ljava/lang/Object;")
    )
    private Object moodSwings$readCustomTask(Function<Object, Object> reader, Object compound) {
        CustomTrainTask customTask = compound instanceof class_2487 nbt ? CustomTrainTask.fromNbt(nbt) : null;
        return customTask != null ? customTask : reader.apply(compound);
    }
}
