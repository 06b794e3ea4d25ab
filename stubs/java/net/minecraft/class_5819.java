// Stand-in for Minecraft 1.21.1's class_5819 (Random): only the members this mod calls.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    int method_43048(int bound);

    float method_43057();

    double method_43058();

    static class_5819 method_43047() { return method_43049(System.nanoTime()); }

    /**
     * Here a plain java.util.Random; the game's version fails on concurrent use.
     */
    static class_5819 method_43049(long seed) {
        Random random = new Random(seed);
        return new class_5819() {
            public int method_43048(int bound) { return random.nextInt(bound); }

            public float method_43057() { return random.nextFloat(); }

            public double method_43058() { return random.nextDouble(); }
        };
    }
}
