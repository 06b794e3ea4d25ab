/*
 * Draws a darkening frame at the screen edges whose size and opacity follow
 * MurderTaskClientEffects.vignetteStrength, skipping the frame when strength is at most 0.001,
 * when there is no player, or when options field_1842 is set. Each edge is split into 28 bands
 * whose alpha falls off quadratically from the edge inward.
 */
package net.nordeto.mood_swings.client;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class MurderTaskVignetteRenderer {
    private static final int BANDS = 28;
    private static final int MAX_SIDE_ALPHA = 205;
    private static final int MAX_VERTICAL_ALPHA = 145;

    private MurderTaskVignetteRenderer() {
    }

    public static void render(class_332 context, class_9779 tickCounter) {
        float strength = MurderTaskClientEffects.vignetteStrength(tickCounter.method_60637(true));
        if (strength <= 0.001F) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }

        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        // At full strength on a 1920-pixel-wide screen each side band area is 672 pixels, and it
        // never exceeds half the width.
        int sideWidth = Math.min(width / 2, Math.round(width * (0.12F + strength * 0.23F)));
        int verticalHeight = Math.min(height / 2, Math.round(height * (0.08F + strength * 0.17F)));

        for (int band = 0; band < BANDS; band++) {
            float edgeFactor = 1.0F - band / (float) BANDS;
            float falloff = edgeFactor * edgeFactor;
            int sideAlpha = Math.round(MAX_SIDE_ALPHA * strength * falloff);
            int verticalAlpha = Math.round(MAX_VERTICAL_ALPHA * strength * falloff);

            // Integer band boundaries meet exactly, so bands neither overlap nor leave gaps;
            // corners get both a side and a vertical fill and end up darker.
            int sideStart = band * sideWidth / BANDS;
            int sideEnd = (band + 1) * sideWidth / BANDS;
            int topStart = band * verticalHeight / BANDS;
            int topEnd = (band + 1) * verticalHeight / BANDS;

            // Only the alpha byte is set, giving black at that opacity.
            context.method_25294(sideStart, 0, sideEnd, height, (sideAlpha << 24));
            context.method_25294(width - sideEnd, 0, width - sideStart, height, (sideAlpha << 24));
            context.method_25294(0, topStart, width, topEnd, (verticalAlpha << 24));
            context.method_25294(0, height - topEnd, width, height - topStart, (verticalAlpha << 24));
        }
    }
}
