// Stand-in for Wathe's GameConstants: the shop list (empty here; the mod adds its Lockdown entry).
package dev.doctor4t.wathe.game;

import java.util.ArrayList;
import java.util.List;

import dev.doctor4t.wathe.util.ShopEntry;

public final class GameConstants {
    private GameConstants() {}

    public static final List<ShopEntry> SHOP_ENTRIES = new ArrayList<>();
}
