/*
 * Runs at the end of every method_6007 call on class_746 and, while MurderTaskClientEffects
 * reports sprint as blocked, calls method_5728(false), overriding whatever that call set earlier.
 */
package net.nordeto.mood_swings.mixin.client;

import net.nordeto.mood_swings.client.MurderTaskClientEffects;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public abstract class ClientPlayerEntityMixin {
    @Inject(method = "method_6007()V", at = @At("TAIL"))
    private void moodSwings$stopOverdueMurderSprint(CallbackInfo callback) {
        if (MurderTaskClientEffects.isSprintBlocked()) {
            ((class_746)(Object)this).method_5728(false);
        }
    }
}
