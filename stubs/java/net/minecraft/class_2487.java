// Stand-in for Minecraft 1.21.1's class_2487 (NbtCompound): a map of keys to numbers, strings and elements.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10569(String key, int value) { entries.put(key, value); }

    public void method_10548(String key, float value) { entries.put(key, value); }

    public void method_10549(String key, double value) { entries.put(key, value); }

    public void method_10582(String key, String value) { entries.put(key, value); }

    public class_2520 method_10566(String key, class_2520 element) { return (class_2520) entries.put(key, element); }

    public int method_10550(String key) { return entries.get(key) instanceof Number n ? n.intValue() : 0; }

    public float method_10583(String key) { return entries.get(key) instanceof Number n ? n.floatValue() : 0F; }

    public double method_10574(String key) { return entries.get(key) instanceof Number n ? n.doubleValue() : 0D; }

    public String method_10558(String key) { return entries.get(key) instanceof String s ? s : ""; }

    /**
     * The type argument is ignored; Minecraft gives an empty list when a non-empty stored list
     * holds another element type.
     */
    public class_2499 method_10554(String key, int type) { return entries.get(key) instanceof class_2499 l ? l : new class_2499(); }

    public boolean method_10545(String key) { return entries.containsKey(key); }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value instanceof class_2520 e ? e.method_10707() : value));
        return copy;
    }
}
