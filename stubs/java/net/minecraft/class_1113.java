// Stand-in for Minecraft 1.21.1's class_1113 (SoundInstance): only the members this mod and the host use.
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();

    float method_4781();

    default boolean method_4785() {
        return false;
    }

    static class_5819 method_43221() {
        return class_5819.method_43047();
    }

    enum class_1114 {
        field_5478,
        field_5476
    }
}
