// Stand-in for Minecraft 1.21.1's class_1109 (PositionedSoundInstance): a one-shot sound.
package net.minecraft;

public class class_1109 extends class_1102 {
    private class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random) {
        super(sound, category, random);
        this.field_5442 = volume;
        this.field_5441 = pitch;
    }

    /**
     * Leaves relative and attenuation at their defaults; Minecraft's factory makes this sound
     * relative with no attenuation.
     */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, class_3419.field_15250, volume, pitch, class_1113.method_43221());
    }
}
