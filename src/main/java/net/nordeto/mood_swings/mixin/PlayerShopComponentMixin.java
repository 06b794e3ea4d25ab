/*
 * Intercepts a shop purchase by index before Wathe handles it. When the entry at that index is the
 * Lockdown entry, the player gets the area selector and Wathe's purchase is cancelled. Any other
 * index falls through to Wathe unchanged.
 */
package net.nordeto.mood_swings.mixin;

import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.game.GameConstants;

import net.nordeto.mood_swings.lockdown.LockdownShopEntry;
import net.nordeto.mood_swings.lockdown.LockdownSystem;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerShopComponent.class)
public abstract class PlayerShopComponentMixin {
    @Shadow @Final private class_1657 player;

    /**
     * Buying the Lockdown entry opens the area selector instead of Wathe's purchase; the charge
     * comes later, when an area is picked.
     */
    @Inject(method = "tryBuy(I)V", at = @At("HEAD"), cancellable = true)
    private void moodSwings$openLockdownSelector(int index, CallbackInfo callback) {
        // An index outside the shop list returns early and is left to Wathe, so the get call here
        // never throws. For example, both -1 and SHOP_ENTRIES.size() return at this point.
        if (index < 0 || index >= GameConstants.SHOP_ENTRIES.size()
                || !(GameConstants.SHOP_ENTRIES.get(index) instanceof LockdownShopEntry)) return;
        LockdownSystem.openSelector((class_3222) this.player);
        callback.cancel();
    }
}
