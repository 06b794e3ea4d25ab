// Stand-in for Minecraft 1.21.1's class_1792 (Item) with its Settings and TooltipContext: only the members this mod calls.
package net.minecraft;

import java.util.List;

public class class_1792 {
    public class_1792(class_1793 settings) {
    }

    public class_1799 method_7854() { return new class_1799(this); }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public static class class_1793 {
        public class_1793 method_7889(int maxCount) { return this; }
    }

    public interface class_9635 {
        class_9635 field_51353 = new class_9635() {
        };
    }
}
