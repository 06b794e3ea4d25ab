package net.nordeto.mood_swings.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.TreeSet;

import net.nordeto.mood_swings.MoodSwings;
import net.nordeto.mood_swings.area.NamedArea;
import net.nordeto.mood_swings.ost.OstArea;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Per-save settings kept in one JSON file in the save's root folder. Every setter saves at once.
 * With no save loaded, the store works in memory on the defaults and writes nothing.
 */
public final class WorldDataStore {
    private static final String FILE_NAME = "mood_swings.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    private static Path file;
    private static Data data = new Data();

    private WorldDataStore() {
    }

    /**
     * A missing file gives the defaults. A file that cannot be read is logged, and the defaults
     * are used until the next save replaces it.
     */
    public static void load(MinecraftServer server) {
        file = server.method_27050(class_5218.field_24188).resolve(FILE_NAME);
        data = new Data();
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            Data read = GSON.fromJson(reader, Data.class);
            if (read != null) data = read;
        } catch (IOException | RuntimeException exception) {
            MoodSwings.LOGGER.error("Could not read Mood Swings save data {}", file, exception);
        }
    }

    /**
     * Saves, then forgets the save, so the next server starts from the defaults.
     */
    public static void close() {
        save();
        file = null;
        data = new Data();
    }

    private static void save() {
        if (file == null) return;
        try {
            Files.writeString(file, GSON.toJson(data));
        } catch (IOException exception) {
            MoodSwings.LOGGER.error("Could not write Mood Swings save data {}", file, exception);
        }
    }

    /**
     * Null becomes "", anything else is trimmed and lower-cased, e.g. " Kitchen " gives "kitchen".
     */
    public static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    public static boolean isTaskEnabled(String id) {
        return !data.disabledTasks.contains(id);
    }

    public static void enableTask(String id) {
        data.disabledTasks.remove(id);
        save();
    }

    public static void disableTask(String id) {
        data.disabledTasks.add(id);
        save();
    }

    public static Optional<String> taskOverride(String id) {
        return Optional.ofNullable(data.taskOverrides.get(id));
    }

    public static void setTaskOverride(String id, String json) {
        data.taskOverrides.put(id, json);
        save();
    }

    public static void clearTaskOverride(String id) {
        data.taskOverrides.remove(id);
        save();
    }

    public static boolean isLockdownEnabled() {
        return data.lockdownEnabled;
    }

    public static void setLockdownEnabled(boolean enabled) {
        data.lockdownEnabled = enabled;
        save();
    }

    public static boolean areOstAreasEnabled() {
        return data.ostAreasEnabled;
    }

    public static void setOstAreasEnabled(boolean enabled) {
        data.ostAreasEnabled = enabled;
        save();
    }

    public static Optional<NamedArea> getArea(String id) {
        return Optional.ofNullable(data.areas.get(normalize(id)));
    }

    /**
     * A sorted, read-only view keyed by normalized id.
     */
    public static Map<String, NamedArea> allAreas() {
        return Collections.unmodifiableMap(data.areas);
    }

    public static void putArea(String id, NamedArea area) {
        data.areas.put(normalize(id), area);
        save();
    }

    public static boolean removeArea(String id) {
        if (data.areas.remove(normalize(id)) == null) return false;
        save();
        return true;
    }

    /**
     * Moves the area to the normalized new name and shows newName, trimmed, as its display name.
     * Returns false when the old area is missing or another area already has the new id.
     */
    public static boolean renameArea(String oldId, String newName) {
        String oldKey = normalize(oldId);
        String newKey = normalize(newName);
        NamedArea area = data.areas.get(oldKey);
        if (area == null || (!newKey.equals(oldKey) && data.areas.containsKey(newKey))) return false;
        data.areas.remove(oldKey);
        data.areas.put(newKey, new NamedArea(area.dimension(), area.minX(), area.minY(), area.minZ(),
                area.maxX(), area.maxY(), area.maxZ(), newName.trim()));
        save();
        return true;
    }

    public static Optional<OstArea> getOstArea(String id) {
        return Optional.ofNullable(data.ostAreas.get(normalize(id)));
    }

    public static Map<String, OstArea> allOstAreas() {
        return Collections.unmodifiableMap(data.ostAreas);
    }

    public static void putOstArea(String id, OstArea area) {
        data.ostAreas.put(normalize(id), area);
        save();
    }

    public static boolean removeOstArea(String id) {
        if (data.ostAreas.remove(normalize(id)) == null) return false;
        save();
        return true;
    }

    /**
     * The file's contents, read and written by Gson. A key missing from the file keeps its default.
     */
    private static final class Data {
        private TreeSet<String> disabledTasks = new TreeSet<>();
        private TreeMap<String, String> taskOverrides = new TreeMap<>();
        private TreeMap<String, NamedArea> areas = new TreeMap<>();
        private TreeMap<String, OstArea> ostAreas = new TreeMap<>();
        private boolean lockdownEnabled = false;
        private boolean ostAreasEnabled = true;
    }
}
