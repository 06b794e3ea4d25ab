// Stand-in for Minecraft 1.21.1's class_5250 (MutableText): a literal or a translatable resolved through class_2477.
package net.minecraft;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (key == null) return literal;
        String template = class_2477.TRANSLATIONS.getOrDefault(key, key);
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
        try {
            // Any conversion works here; the game's translations take only %s forms.
            return String.format(Locale.ROOT, template, plain);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    /**
     * Formatting is ignored here; the game adds it to the style.
     */
    public class_5250 method_27695(class_124... formattings) { return this; }

    public class_5250 method_27692(class_124 formatting) { return this; }
}
