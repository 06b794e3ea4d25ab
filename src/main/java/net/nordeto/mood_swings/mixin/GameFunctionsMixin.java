package net.nordeto.mood_swings.mixin;

import dev.doctor4t.wathe.game.GameFunctions;

import net.nordeto.mood_swings.task.CustomTaskRuntime;
import net.nordeto.mood_swings.task.RecentAttackTracker;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameFunctions.class)
public abstract class GameFunctionsMixin {
    /**
     * Wathe's kills skip vanilla death, so kill credit is handled here, where the victim is made a
     * spectator: a kill that Wathe refuses earlier credits nothing. A kill with no killer goes to the
     * victim's recent attacker; killing oneself earns nothing.
     */
    @Inject(
            method = "killPlayer(Lnet/minecraft/class_1657;ZLnet/minecraft/class_1657;Lnet/minecraft/class_2960;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_7336(Lnet/minecraft/class_1934;)Z")
    )
    private static void moodSwings$creditPlayerKill(
            class_1657 victim,
            boolean spawnBody,
            class_1657 killer,
            class_2960 deathReason,
            CallbackInfo callback
    ) {
        if (!(victim instanceof class_3222 serverVictim)) return;
        class_3222 credited = killer instanceof class_3222 serverKiller ? serverKiller : RecentAttackTracker.findRecentAttacker(serverVictim);
        if (credited != null && credited != serverVictim) CustomTaskRuntime.queuePlayerKill(credited);
        RecentAttackTracker.clearVictim(serverVictim);
    }
}
