// Stand-in for Wathe's PlayerShopComponent: a player's money and shop purchases, with Mood Swings' mixin point inline.
package dev.doctor4t.wathe.cca;

import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.index.WatheSounds;
import dev.doctor4t.wathe.util.ShopEntry;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.nordeto.mood_swings.lockdown.LockdownShopEntry;
import net.nordeto.mood_swings.lockdown.LockdownSystem;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class PlayerShopComponent implements Component {
    public static final ComponentKey<PlayerShopComponent> KEY = new ComponentKey<>(player -> new PlayerShopComponent((class_1657) player)) {};

    private final class_1657 player;
    public int balance;

    public PlayerShopComponent(class_1657 player) { this.player = player; }

    public void setBalance(int balance) { this.balance = balance; }

    public void addToBalance(int amount) { setBalance(balance + amount); }

    public void tryBuy(int index) {
        if (index < 0 || index >= GameConstants.SHOP_ENTRIES.size()) return;
        ShopEntry entry = GameConstants.SHOP_ENTRIES.get(index);
        // mood_swings mixin point: PlayerShopComponentMixin (the Lockdown entry opens the area selector instead)
        if (entry instanceof LockdownShopEntry && player instanceof class_3222 serverPlayer) {
            LockdownSystem.openSelector(serverPlayer);
            return;
        }
        if (balance >= entry.price() && !player.method_7357().method_7904(entry.stack().method_7909()) && entry.onBuy(player)) {
            setBalance(balance - entry.price());
            player.method_5783(WatheSounds.UI_SHOP_BUY, 1.0F, 1.0F);
        } else {
            player.method_7353(class_2561.method_43470("Purchase Failed").method_27692(class_124.field_1061), true);
            player.method_5783(WatheSounds.UI_SHOP_BUY_FAIL, 1.0F, 0.9F + player.method_59922().method_43057() * 0.2F);
        }
    }
}
