/*
 * Changes Wathe's murder-mode game loop so that holding a task that blocks passive income stops
 * that player's payout.
 */
package net.nordeto.mood_swings.mixin;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.game.gamemode.MurderGameMode;

import net.nordeto.mood_swings.task.CustomTaskRuntime;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(MurderGameMode.class)
public abstract class MurderGameModeMixin {
    /**
     * A player holding an unfinished task that blocks passive income is skipped by the loop's
     * payout.
     */
    @Redirect(
            method = "tickServerGameLoop(Lnet/minecraft/class_3218;Ldev/doctor4t/wathe/cca/GameWorldComponent;)V",
            at = @At(value = "INVOKE", target = "Ldev/doctor4t/wathe/cca/GameWorldComponent;canUseKillerFeatures(Lnet/minecraft/class_1657;)Z")
    )
    private boolean moodSwings$withholdPassiveIncome(GameWorldComponent game, class_1657 player) {
        // Wathe's own check still runs first, and the mod adds a second check. A player for whom
        // Wathe answers true but who holds such a task gets false, so that player is skipped. A
        // player that is not a server player keeps Wathe's answer unchanged.
        return game.canUseKillerFeatures(player)
                && !(player instanceof class_3222 serverPlayer && CustomTaskRuntime.blocksPassiveIncome(serverPlayer));
    }
}
