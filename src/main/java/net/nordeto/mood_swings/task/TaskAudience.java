/*
 * Chooses which players a task is shown to, parsed from a config string. byId returns ALL for
 * null, blank or unknown text, and ignores case and surrounding spaces, so " killer " gives
 * KILLER. matches counts a role as civilian when its mood type is REAL, and any other mood type as
 * killer.
 */
package net.nordeto.mood_swings.task;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.cca.GameWorldComponent;

import java.util.Locale;

import net.minecraft.class_3222;

public enum TaskAudience {
    ALL,
    CIVILIAN,
    KILLER;

    public static TaskAudience byId(String value) {
        if (value == null || value.isBlank()) {
            return ALL;
        }
        try {
            return TaskAudience.valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return ALL;
        }
    }

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean matches(class_3222 player) {
        if (this == ALL) {
            return true;
        }
        Role role = GameWorldComponent.KEY.get(player.method_37908()).getRole(player);
        // Players without a role match neither CIVILIAN nor KILLER, only ALL.
        if (role == null) {
            return false;
        }
        boolean civilian = role.getMoodType() == Role.MoodType.REAL;
        return this == CIVILIAN ? civilian : !civilian;
    }
}
