// Stand-in for Minecraft 1.21.1's class_2477 (Language): one map of translations that the host fills from lang files.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_2477 {
    public static final Map<String, String> TRANSLATIONS = new HashMap<>();
}
