/*
 * Loads task definitions from JSON resources under mood_swings/tasks, then applies per-save
 * override JSON from WorldDataStore to build the effective map that most lookups read. Both maps
 * are replaced whole with unmodifiable copies in volatile fields, so readers never see a
 * half-built map, and all writes go through the synchronized reload and rebuildEffective.
 * rebuildEffective reads overrides at the moment it is called, so all() reflects overrides only as
 * of the most recent call. A bad file or override is logged and skipped without stopping the rest.
 */
package net.nordeto.mood_swings.task;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.nordeto.mood_swings.MoodSwings;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

public final class TaskDefinitionRegistry {
    public static final String RESOURCE_DIRECTORY = "mood_swings/tasks";
    /**
     * Resources, overrides and snapshots all share this Gson. HTML escaping is turned off, so
     * characters such as < and & in task text are written literally.
     */
    public static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .setPrettyPrinting()
            .create();

    private static volatile Map<class_2960, TaskDefinition> baseDefinitions = Map.of();
    private static volatile Map<class_2960, TaskDefinition> definitions = Map.of();

    private TaskDefinitionRegistry() {
    }

    public static synchronized int reload(class_3300 manager) {
        Map<class_2960, TaskDefinition> loaded = new LinkedHashMap<>();
        Map<class_2960, class_3298> resources = manager.method_14488(
                RESOURCE_DIRECTORY,
                id -> id.method_12832().endsWith(".json")
        );

        List<Map.Entry<class_2960, class_3298>> sorted = new ArrayList<>(resources.entrySet());
        // Sorting by the id string makes the load and log order deterministic, and the
        // LinkedHashMap keeps that order in the base map.
        sorted.sort(Map.Entry.comparingByKey(Comparator.comparing(class_2960::toString)));

        for (Map.Entry<class_2960, class_3298> entry : sorted) {
            class_2960 resourceId = entry.getKey();
            // try-with-resources closes the reader even when parsing fails. Any exception,
            // including a bad path, drops only this one file.
            try (Reader reader = entry.getValue().method_43039()) {
                class_2960 taskId = taskIdFromResource(resourceId);
                TaskDefinition definition = GSON.fromJson(reader, TaskDefinition.class);
                if (definition == null) {
                    throw new IllegalArgumentException("JSON contains no task object");
                }
                definition.validate(taskId);
                loaded.put(taskId, definition);
            } catch (Exception exception) {
                MoodSwings.LOGGER.error("Could not load Mood Swings task definition {}", resourceId, exception);
            }
        }

        // The base map must be assigned before rebuildEffective runs, because rebuildEffective
        // iterates it.
        baseDefinitions = Collections.unmodifiableMap(new LinkedHashMap<>(loaded));
        rebuildEffective();
        MoodSwings.LOGGER.info("Loaded {} Mood Swings JSON task definitions.", loaded.size());
        // The returned count includes only definitions that loaded and validated.
        return loaded.size();
    }

    public static synchronized void rebuildEffective() {
        Map<class_2960, TaskDefinition> effective = new LinkedHashMap<>();
        for (Map.Entry<class_2960, TaskDefinition> entry : baseDefinitions.entrySet()) {
            class_2960 id = entry.getKey();
            TaskDefinition selected = entry.getValue();
            // Overrides are looked up by the full id string. A valid override replaces the whole
            // definition rather than merging fields into it, and an invalid one leaves the base
            // definition in place.
            String overrideJson = WorldDataStore.taskOverride(id.toString()).orElse(null);
            if (overrideJson != null && !overrideJson.isBlank()) {
                try {
                    TaskDefinition override = GSON.fromJson(overrideJson, TaskDefinition.class);
                    if (override == null) {
                        throw new IllegalArgumentException("Override contains no task object");
                    }
                    override.validate(id);
                    selected = override;
                } catch (Exception exception) {
                    MoodSwings.LOGGER.error("Ignoring malformed per-save override for task {}", id, exception);
                }
            }
            effective.put(id, selected);
        }
        // A task missing from the base map never appears here, even if an override exists for it.
        definitions = Collections.unmodifiableMap(effective);
    }

    public static Map<class_2960, TaskDefinition> baseAll() {
        return baseDefinitions;
    }

    public static Optional<TaskDefinition> getBase(class_2960 id) {
        return Optional.ofNullable(baseDefinitions.get(id));
    }

    /**
     * Strips the directory prefix and the .json suffix but keeps the namespace. For example,
     * ns:mood_swings/tasks/a/b.json becomes ns:a/b.
     */
    private static class_2960 taskIdFromResource(class_2960 resourceId) {
        String prefix = RESOURCE_DIRECTORY + "/";
        String path = resourceId.method_12832();
        if (!path.startsWith(prefix) || !path.endsWith(".json")) {
            throw new IllegalArgumentException("Unexpected task resource path: " + resourceId);
        }
        String taskPath = path.substring(prefix.length(), path.length() - ".json".length());
        return class_2960.method_60655(resourceId.method_12836(), taskPath);
    }

    public static Map<class_2960, TaskDefinition> all() {
        return definitions;
    }

    /**
     * Returns a sorted list of strings, independent of the map's own order.
     */
    public static List<String> ids() {
        return definitions.keySet().stream().map(class_2960::toString).sorted().toList();
    }

    /**
     * Looks the task up in the effective map, not the base one. An unparseable input gives empty.
     */
    public static Optional<Map.Entry<class_2960, TaskDefinition>> resolve(String input) {
        class_2960 id = parseTaskId(input);
        if (id == null) {
            return Optional.empty();
        }
        TaskDefinition definition = definitions.get(id);
        return definition == null ? Optional.empty() : Optional.of(Map.entry(id, definition));
    }

    public static Optional<TaskDefinition> get(class_2960 id) {
        return Optional.ofNullable(definitions.get(id));
    }

    /**
     * Trims and lowercases the input, then gives bare names the mod namespace. A result that fails
     * to parse is returned as null.
     */
    public static class_2960 parseTaskId(String input) {
        if (input == null || input.isBlank()) {
            return null;
        }
        String trimmed = input.trim().toLowerCase(Locale.ROOT);
        return trimmed.contains(":")
                ? class_2960.method_12829(trimmed)
                : class_2960.method_43902(MoodSwings.MOD_ID, trimmed);
    }

    public static String toJson(TaskDefinition definition) {
        return GSON.toJson(definition);
    }

    /**
     * Returns null for blank input or a decode failure. Unlike the loading paths, it never calls
     * validate.
     */
    public static TaskDefinition fromJson(String json) {
        if (json == null || json.isBlank()) {
            return null;
        }
        try {
            return GSON.fromJson(json, TaskDefinition.class);
        } catch (RuntimeException exception) {
            MoodSwings.LOGGER.warn("Could not decode a saved Mood Swings task snapshot.", exception);
            return null;
        }
    }
}
