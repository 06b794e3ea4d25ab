/*
 * Holds a configuration view: an edit permission, two feature flags, and maps of task, named-area
 * and OST-area entries keyed by string.
 */
package net.nordeto.mood_swings.network;

import java.util.LinkedHashMap;
import java.util.Map;

import net.nordeto.mood_swings.area.NamedArea;
import net.nordeto.mood_swings.ost.OstArea;

public record ConfigSnapshot(
        boolean canEdit,
        boolean lockdownEnabled,
        boolean ostAreasEnabled,
        Map<String, TaskSnapshot> tasks,
        Map<String, NamedArea> areas,
        Map<String, OstArea> ostAreas
) {
    /**
     * Each map is copied into a new LinkedHashMap, so later changes to the caller's map do not
     * show here, and null becomes an empty map; empty() relies on this to turn its Map.of()
     * arguments into mutable maps.
     */
    public ConfigSnapshot {
        tasks = tasks == null ? new LinkedHashMap<>() : new LinkedHashMap<>(tasks);
        areas = areas == null ? new LinkedHashMap<>() : new LinkedHashMap<>(areas);
        ostAreas = ostAreas == null ? new LinkedHashMap<>() : new LinkedHashMap<>(ostAreas);
    }

    public static ConfigSnapshot empty() {
        return new ConfigSnapshot(false, false, false, Map.of(), Map.of(), Map.of());
    }

    public record TaskSnapshot(boolean nativeTask, boolean enabled, boolean overridden, String effectiveJson, String defaultJson) {
        public TaskSnapshot {
            // A null effectiveJson becomes "{}", and a null defaultJson then takes that value, so
            // two nulls give "{}" for both fields.
            effectiveJson = effectiveJson == null ? "{}" : effectiveJson;
            defaultJson = defaultJson == null ? effectiveJson : defaultJson;
        }
    }
}
