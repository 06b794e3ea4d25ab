// Stand-in for Wathe's GameFunctions: the kill path (the victim becomes a spectator), with Mood Swings' mixin point inline.
package dev.doctor4t.wathe.game;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.nordeto.mood_swings.task.CustomTaskRuntime;
import net.nordeto.mood_swings.task.RecentAttackTracker;

public final class GameFunctions {
    private GameFunctions() {}

    public static void killPlayer(class_3222 victim, boolean spawnBody, class_3222 killer, class_2960 deathReason) {
        // mood_swings mixin point: GameFunctionsMixin (kill credit to the killer or the recent attacker)
        class_3222 credited = killer != null ? killer : RecentAttackTracker.findRecentAttacker(victim);
        if (credited != null && credited != victim) CustomTaskRuntime.queuePlayerKill(credited);
        RecentAttackTracker.clearVictim(victim);
        victim.spectator = true;
    }
}
