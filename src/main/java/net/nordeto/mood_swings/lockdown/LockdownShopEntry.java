/*
 * Shop entry for Lockdown, priced at LockdownSystem.PRICE, typed as a tool and built from
 * LockdownSystem.LOCKDOWN_ICON.
 */
package net.nordeto.mood_swings.lockdown;

import dev.doctor4t.wathe.util.ShopEntry;

import net.minecraft.class_1657;

public final class LockdownShopEntry extends ShopEntry {
    public LockdownShopEntry() {
        // LockdownSystem declares its single instance after LOCKDOWN_ICON, so the icon is
        // registered before this constructor runs.
        super(LockdownSystem.LOCKDOWN_ICON.method_7854(), LockdownSystem.PRICE, ShopEntry.Type.TOOL);
    }

    /**
     * Grants nothing; the charge happens in {@link LockdownSystem#activate}.
     */
    @Override
    public boolean onBuy(class_1657 player) {
        return false;
    }
}
