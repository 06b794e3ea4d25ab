/*
 * Defines the item whose tooltip adds three translated lines after the lines from the superclass
 * method_7851. Each line gets the same fixed color through addWatheStyleLine. LockdownSystem
 * registers one instance as LOCKDOWN_ICON, which also keys the Lockdown cooldown.
 */
package net.nordeto.mood_swings.lockdown;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public final class LockdownItem extends class_1792 {
    private static final int WATHE_TOOLTIP_COLOR = 0x808080;

    public LockdownItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(
        class_1799 stack,
        class_1792.class_9635 context,
        List<class_2561> tooltip,
        class_1836 type
    ) {
        // The superclass lines come first, so the three added lines always follow them in the
        // order primary, crowbar, cooldown.
        super.method_7851(stack, context, tooltip, type);

        addWatheStyleLine(tooltip, "item.mood_swings.lockdown.tooltip.primary");
        addWatheStyleLine(tooltip, "item.mood_swings.lockdown.tooltip.crowbar");
        addWatheStyleLine(tooltip, "item.mood_swings.lockdown.tooltip.cooldown");
    }

    private static void addWatheStyleLine(List<class_2561> tooltip, String translationKey) {
        // Each line is built from a translation key, so its text comes from the language files
        // rather than from this code.
        tooltip.add(class_2561.method_43471(translationKey).method_27694(style -> style.method_36139(WATHE_TOOLTIP_COLOR)));
    }
}
