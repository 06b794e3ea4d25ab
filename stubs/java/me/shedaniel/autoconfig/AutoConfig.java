// Stand-in for Cloth Config's AutoConfig: registered config holders and a plain config screen.
package me.shedaniel.autoconfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class AutoConfig {
    private static final Map<Class<?>, ConfigManager<?>> HOLDERS = new HashMap<>();

    private AutoConfig() {
    }

    public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> serializerFactory) {
        Config definition = configClass.getAnnotation(Config.class);
        ConfigManager<T> holder = new ConfigManager<>(definition, configClass, serializerFactory.create(definition, configClass));
        // Registering the same class twice replaces its earlier holder here; Cloth Config's
        // AutoConfig throws on a second registration of one class.
        HOLDERS.put(configClass, holder);
        return holder;
    }

    public static <T extends ConfigData> Supplier<class_437> getConfigScreen(Class<T> configClass, class_437 parent) {
        // Cloth Config's AutoConfig builds its own config GUI with typed entries; this stub gives
        // a plain screen of text fields with Save and Cancel.
        return () -> new FieldsScreen(HOLDERS.get(configClass), parent);
    }

    /** One text field per public field of the config (labelled with the field's name), Save and Cancel. */
    private static final class FieldsScreen extends class_437 {
        private final ConfigManager<?> holder;
        private final class_437 parent;
        private final List<Field> fields = new ArrayList<>();
        private final List<class_342> boxes = new ArrayList<>();

        FieldsScreen(ConfigManager<?> holder, class_437 parent) {
            super(class_2561.method_43471("text.autoconfig." + holder.definition.name() + ".title"));
            this.holder = holder;
            this.parent = parent;
            for (Field field : holder.configClass.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) fields.add(field);
            }
        }

        @Override
        protected void method_25426() {
            boxes.clear();
            int y = 30;
            for (Field field : fields) {
                class_342 box = new class_342(field_22793, field_22789 / 2 - 100, y, 200, 20, class_2561.method_43470(field.getName()));
                box.method_1880(256);
                try {
                    box.method_1852(String.valueOf(field.get(holder.getConfig())));
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
                boxes.add(method_37063(box));
                y += 24;
            }
            method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> save())
                    .method_46434(field_22789 / 2 - 102, field_22790 - 28, 100, 20).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> field_22787.method_1507(parent))
                    .method_46434(field_22789 / 2 + 2, field_22790 - 28, 100, 20).method_46431());
        }

        /** Text that does not parse as the field's type leaves that field unchanged. */
        private void save() {
            Object config = holder.getConfig();
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                String text = boxes.get(i).method_1882().trim();
                Class<?> type = field.getType();
                try {
                    if (type == String.class) field.set(config, boxes.get(i).method_1882());
                    else if (type == float.class || type == Float.class) field.set(config, Float.parseFloat(text));
                    else if (type == int.class || type == Integer.class) field.set(config, Integer.parseInt(text));
                    else if (type == boolean.class || type == Boolean.class) field.set(config, Boolean.parseBoolean(text));
                } catch (NumberFormatException ignored) {
                    // keeps the old value
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
            }
            holder.save();
            field_22787.method_1507(parent);
        }
    }
}
