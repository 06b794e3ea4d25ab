// Stand-in for Wathe's GameFunctions: the kill path (the victim becomes a spectator), with Mood Swings' mixin point inline.
package dev.doctor4t.wathe.game;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.nordeto.mood_swings.task.CustomTaskRuntime;
import net.nordeto.mood_swings.task.RecentAttackTracker;

public final class GameFunctions {
    private GameFunctions() {}

    public static void killPlayer(class_1657 victim, boolean spawnBody, class_1657 killer, class_2960 deathReason) {
        // A victim that is no server player, or is already a spectator, is not killed.
        if (!(victim instanceof class_3222 serverVictim) || victim.method_7325()) return;
        // mood_swings mixin point: GameFunctionsMixin, at the victim's change to spectator (kill credit to the killer or the recent attacker)
        class_3222 credited = killer instanceof class_3222 serverKiller ? serverKiller : RecentAttackTracker.findRecentAttacker(serverVictim);
        if (credited != null && credited != serverVictim) CustomTaskRuntime.queuePlayerKill(credited);
        RecentAttackTracker.clearVictim(serverVictim);
        serverVictim.spectator = true;
    }
}
