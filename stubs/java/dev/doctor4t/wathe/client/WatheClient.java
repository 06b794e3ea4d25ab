// Stand-in for Wathe's WatheClient: the client's view of its own role, with Mood Swings' mixin point inline.
package dev.doctor4t.wathe.client;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import net.minecraft.class_310;
import net.nordeto.mood_swings.client.MurderTaskClientEffects;

public final class WatheClient {
    private WatheClient() {}

    public static boolean isKiller() {
        class_310 client = class_310.method_1551();
        return client != null && client.field_1724 != null && client.field_1687 != null
                && GameWorldComponent.KEY.get(client.field_1687).canUseKillerFeatures(client.field_1724);
    }

    public static boolean isInstinctEnabled() {
        // mood_swings mixin point: WatheClientMixin (instinct off while the overdue murder block lasts)
        if (MurderTaskClientEffects.isInstinctBlocked()) return false;
        return isKiller();
    }
}
