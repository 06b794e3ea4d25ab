// Stand-in for Minecraft 1.21.1's class_1102 (AbstractSoundInstance): id, category and the playback fields.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_2960 field_5448;
    protected final class_3419 field_5447;
    protected final class_5819 field_38800;
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected boolean field_5446;
    protected int field_5451;
    protected boolean field_18936;
    protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;

    protected class_1102(class_2960 id, class_3419 category, class_5819 random) {
        this.field_5448 = id;
        this.field_5447 = category;
        this.field_38800 = random;
    }

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this(sound.method_14833(), category, random);
    }

    @Override
    public class_2960 method_4775() {
        return field_5448;
    }

    /**
     * Returns the stored volume alone, unlike Minecraft, whose sound instance multiplies it by its
     * loaded sound entry's volume.
     */
    @Override
    public float method_4781() {
        return field_5442;
    }
}
