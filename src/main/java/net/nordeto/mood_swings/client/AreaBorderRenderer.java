/*
 * Client-side set of area outlines keyed by area id. Server payloads or direct show and hide calls
 * update the set, and each world render draws every outline in the current dimension as a line box
 * coloured from the config. The LinkedHashMap keeps outlines in the order they were added.
 */
package net.nordeto.mood_swings.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.nordeto.mood_swings.area.NamedArea;
import net.nordeto.mood_swings.config.MoodSwingsConfigManager;
import net.nordeto.mood_swings.network.AreaBorderPayload;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;

public final class AreaBorderRenderer {
    private static final Map<String, Border> BORDERS = new LinkedHashMap<>();

    private AreaBorderRenderer() { }

    /**
     * The change is queued onto the client thread, which is the same thread that renders, so the
     * map is never changed during a draw. Unknown actions do nothing.
     */
    public static void handle(AreaBorderPayload payload) {
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            switch (payload.action()) {
                // SHOW replaces any outline that already has the same area id.
                case AreaBorderPayload.SHOW -> BORDERS.put(payload.areaId(), Border.from(payload));
                case AreaBorderPayload.HIDE -> BORDERS.remove(payload.areaId());
                case AreaBorderPayload.CLEAR -> BORDERS.clear();
                default -> { }
            }
        });
    }

    public static void clear() { BORDERS.clear(); }

    public static void show(String areaId, NamedArea area) {
        if (areaId == null || area == null) return;
        BORDERS.put(areaId, Border.from(area));
    }

    public static void hide(String areaId) {
        if (areaId == null) return;
        BORDERS.remove(areaId);
    }

    public static boolean isVisible(String areaId) { return areaId != null && BORDERS.containsKey(areaId); }
    public static boolean anyVisible() { return !BORDERS.isEmpty(); }

    public static void render(WorldRenderContext context) {
        // Returns early when there is nothing to draw or no world is loaded yet.
        if (BORDERS.isEmpty() || context.world() == null) return;
        class_4587 matrices = context.matrixStack();
        class_4597 consumers = context.consumers();
        if (matrices == null || consumers == null) return;

        int color = MoodSwingsConfigManager.get().packedAreaBorderColor();
        // The colour is packed ARGB. For example, 0x80FF0000 gives alpha 128/255, about 0.50, with
        // red 1.0 and green and blue 0.
        float alpha = ((color >>> 24) & 0xFF) / 255.0F;
        float red = ((color >>> 16) & 0xFF) / 255.0F;
        float green = ((color >>> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;
        // This dimension id string is compared with each border's dimension, so outlines from
        // other dimensions are skipped.
        String dimension = context.world().method_27983().method_29177().toString();
        class_243 camera = context.camera().method_19326();

        class_4588 lines = consumers.getBuffer(class_1921.method_23594());
        // Push, then translate by the negative camera position so that boxes in world coordinates
        // land relative to the camera. The pop after the loop undoes the translation.
        matrices.method_22903();
        matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);
        for (Border border : BORDERS.values()) {
            if (!dimension.equals(border.dimension())) continue;
            class_761.method_22982(matrices, lines, border.box(), red, green, blue, alpha);
        }
        matrices.method_22909();
    }

    private record Border(String dimension, class_238 box) {
        private static Border from(NamedArea area) {
            // Adding 1 to each max makes the box cover the whole last block. For example, minX 0
            // and maxX 2 give a box from 0 to 3, three blocks wide.
            return new Border(area.dimension(), new class_238(area.minX(), area.minY(), area.minZ(), area.maxX() + 1.0D, area.maxY() + 1.0D, area.maxZ() + 1.0D));
        }

        private static Border from(AreaBorderPayload payload) {
            return new Border(payload.dimension(), new class_238(payload.minX(), payload.minY(), payload.minZ(), payload.maxX() + 1.0D, payload.maxY() + 1.0D, payload.maxZ() + 1.0D));
        }
    }
}
