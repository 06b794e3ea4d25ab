package net.nordeto.mood_swings.area;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.nordeto.mood_swings.config.WorldDataStore;
import net.minecraft.class_3222;

/**
 * Named areas of the loaded save, keyed by normalized id.
 */
public final class AreaStore {
    private AreaStore() {
    }

    /**
     * The id is normalized before lookup, so " Kitchen " finds "kitchen".
     */
    public static Optional<NamedArea> get(String id) {
        return WorldDataStore.getArea(id);
    }

    public static Map<String, NamedArea> all() {
        return WorldDataStore.allAreas();
    }

    /**
     * Areas whose dimension string equals the id of the player's world, in id order.
     */
    public static List<Map.Entry<String, NamedArea>> inPlayerDimension(class_3222 player) {
        String dimension = player.method_37908().method_27983().method_29177().toString();
        return all().entrySet().stream()
                .filter(entry -> dimension.equals(entry.getValue().dimension()))
                .toList();
    }
}
