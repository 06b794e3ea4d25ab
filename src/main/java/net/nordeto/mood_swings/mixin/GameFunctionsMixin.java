package net.nordeto.mood_swings.mixin;

import dev.doctor4t.wathe.game.GameFunctions;

import net.nordeto.mood_swings.task.CustomTaskRuntime;
import net.nordeto.mood_swings.task.RecentAttackTracker;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameFunctions.class)
public abstract class GameFunctionsMixin {
    /**
     * Wathe's kills skip vanilla death, so kill credit is handled here. A kill with no killer goes
     * to the victim's recent attacker; killing oneself earns nothing.
     */
    @Inject(method = "killPlayer(Lnet/minecraft/class_3222;ZLnet/minecraft/class_3222;Lnet/minecraft/class_2960;)V", at = @At("HEAD"))
    private static void moodSwings$creditPlayerKill(
            class_3222 victim,
            boolean spawnBody,
            class_3222 killer,
            class_2960 deathReason,
            CallbackInfo callback
    ) {
        class_3222 credited = killer != null ? killer : RecentAttackTracker.findRecentAttacker(victim);
        if (credited != null && credited != victim) CustomTaskRuntime.queuePlayerKill(credited);
        RecentAttackTracker.clearVictim(victim);
    }
}
