/*
 * Forces isInstinctEnabled to return false while MurderTaskClientEffects reports instinct as
 * blocked; otherwise no value is set and the original method decides the result.
 */
package net.nordeto.mood_swings.mixin.client;

import dev.doctor4t.wathe.client.WatheClient;

import net.nordeto.mood_swings.client.MurderTaskClientEffects;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WatheClient.class)
public abstract class WatheClientMixin {
    @Inject(method = "isInstinctEnabled()Z", at = @At("HEAD"), cancellable = true)
    private static void moodSwings$blockOverdueMurderInstinct(CallbackInfoReturnable<Boolean> callback) {
        if (MurderTaskClientEffects.isInstinctBlocked()) callback.setReturnValue(false);
    }
}
