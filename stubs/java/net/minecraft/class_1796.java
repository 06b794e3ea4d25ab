// Stand-in for Minecraft 1.21.1's class_1796 (ItemCooldownManager): cooldowns that end at a world time.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.LongSupplier;

public class class_1796 {
    private final LongSupplier clock;
    private final Map<class_1792, Long> endTimes = new HashMap<>();

    class_1796(LongSupplier clock) { this.clock = clock; }

    public void method_7906(class_1792 item, int duration) { endTimes.put(item, clock.getAsLong() + duration); }

    public boolean method_7904(class_1792 item) { return endTimes.getOrDefault(item, Long.MIN_VALUE) > clock.getAsLong(); }
}
