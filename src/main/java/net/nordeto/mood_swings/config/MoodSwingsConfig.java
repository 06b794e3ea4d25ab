/*
 * Keeps the area-border color and opacity settings and packs them into one int, with opacity as
 * the top byte and the six-digit hex color in the low 24 bits.
 */
package net.nordeto.mood_swings.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

@Config(name = "mood_swings")
public final class MoodSwingsConfig implements ConfigData {
    @ConfigEntry.Category("area_borders")
    public String areaBorderColor = "#ff4f9a";

    @ConfigEntry.Category("area_borders")
    public float areaBorderOpacity = 0.95F;

    public int packedAreaBorderColor() {
        // Fallback kept when the string is null, or is not exactly six hex digits after trimming
        // and dropping one leading '#'; "#abc" and "12345G" both keep it.
        int rgb = 0xFF4F9A;

        if (this.areaBorderColor != null) {
            String normalized = this.areaBorderColor.trim();
            if (normalized.startsWith("#")) {
                normalized = normalized.substring(1);
            }

            if (normalized.matches("[0-9a-fA-F]{6}")) {
                rgb = Integer.parseInt(normalized, 16);
            }
        }

        // Opacity is clamped to 0.05..1 before scaling: 0.95 gives round(242.25) = 242, and 0
        // gives round(12.75) = 13.
        int alpha = Math.round(Math.clamp(this.areaBorderOpacity, 0.05F, 1.0F) * 255.0F);
        return (alpha << 24) | rgb;
    }
}
