/*
 * Thin static front over WorldDataStore's OST area entries, keyed by name; put() validates the
 * area first, so an invalid area throws IllegalArgumentException and nothing is stored.
 */
package net.nordeto.mood_swings.ost;

import java.util.Map;
import java.util.Optional;

import net.nordeto.mood_swings.config.WorldDataStore;

public final class OstAreaStore {
    private OstAreaStore() {
    }

    public static Optional<OstArea> get(String name) {
        return WorldDataStore.getOstArea(name);
    }

    public static Map<String, OstArea> all() {
        return WorldDataStore.allOstAreas();
    }

    public static void put(String name, OstArea area) {
        WorldDataStore.putOstArea(name, area.validated());
    }

    public static boolean remove(String name) {
        return WorldDataStore.removeOstArea(name);
    }
}
