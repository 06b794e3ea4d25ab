// Stand-in for Wathe's MurderGameMode: passive money for killers, with Mood Swings' mixin point inline.
package dev.doctor4t.wathe.game.gamemode;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.nordeto.mood_swings.task.CustomTaskRuntime;

public class MurderGameMode {
    public static final int PASSIVE_MONEY_INTERVAL = 20;
    public static final int PASSIVE_MONEY = 5;

    public void tickServerGameLoop(class_3218 serverWorld, GameWorldComponent gameWorldComponent) {
        if (serverWorld.method_8510() % PASSIVE_MONEY_INTERVAL != 0) return;
        for (class_3222 player : serverWorld.method_18456()) {
            if (!gameWorldComponent.canUseKillerFeatures(player)) continue;
            // mood_swings mixin point: MurderGameModeMixin (no passive money while a task blocks it)
            if (CustomTaskRuntime.blocksPassiveIncome(player)) continue;
            PlayerShopComponent.KEY.get(player).addToBalance(PASSIVE_MONEY);
        }
    }
}
