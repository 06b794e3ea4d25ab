/*
 * Intercepts each text draw that MoodRenderer.renderHud makes through method_27535. When the text
 * belongs to a murder-task renderer, it draws MurderTaskClientEffects' scrolling text instead,
 * jittered and cut to a fixed window. Matching depends on TaskRendererMixin, which records the
 * murder flag and the text on each renderer, and the lookup compares that text to the one being
 * drawn by reference. Any other text goes to the original call unchanged.
 */
package net.nordeto.mood_swings.mixin.client;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;

import java.util.Map;
import java.util.Random;

import net.nordeto.mood_swings.access.TaskRendererAnimationAccess;
import net.nordeto.mood_swings.client.MurderTaskClientEffects;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "dev.doctor4t.wathe.client.gui.MoodRenderer")
public abstract class MoodRendererMixin {
    @Shadow @Final private static Map<PlayerMoodComponent.Task, ?> renderers;
    @Shadow public static Random random;

    @Redirect(
            method = "renderHud(Lnet/minecraft/class_1657;Lnet/minecraft/class_327;Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_27535(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;III)I"
            )
    )
    private static int moodSwings$animateMurderTask(
            class_332 context,
            class_327 textRenderer,
            class_2561 text,
            int x,
            int y,
            int color,
            class_1657 player,
            class_327 hudTextRenderer,
            class_332 hudContext,
            class_9779 tickCounter
    ) {
        TaskRendererAnimationAccess murderRenderer = moodSwings$findMurderRenderer(text);
        if (murderRenderer == null) {
            return context.method_27535(textRenderer, text, x, y, color);
        }
        class_2561 scrollingText = MurderTaskClientEffects.scrollingText();
        // An empty scrolling text falls back to the task's own text, so the strip is never blank.
        if (scrollingText.getString().isEmpty()) {
            scrollingText = text;
        }
        // The width is at least 1, so the modulo below never divides by zero; for example, a width
        // of 120 and a scroll offset of 250 give 10.
        int stripWidth = Math.max(1, textRenderer.method_27525(scrollingText));
        float tickDelta = tickCounter.method_60637(true);
        float scrollOffset = MurderTaskClientEffects.scrollOffset(tickDelta) % stripWidth;
        // Seeding with the current millisecond gives every draw within that millisecond the same
        // two gaussian offsets, each divided by 3.
        random.setSeed(System.currentTimeMillis());
        context.method_51448().method_22903();
        context.method_51448().method_22904(random.nextGaussian() / 3.0, random.nextGaussian() / 3.0, 0.0);
        // The window's top follows the renderer offset: y 20 with offset 1.0 gives 30, so the
        // window spans x to x+180 across and 30 to 47 down.
        int scissorTop = Math.round(y + 10.0F * murderRenderer.moodSwings$getOffset());
        context.method_44379(x, scissorTop, x + 180, scissorTop + 17);
        // Three copies at -1, 0 and +1 strip widths keep the window covered while the strip
        // scrolls; with width 120 and offset 10 they start at x-130, x-10 and x+110.
        for (int copy = -1; copy <= 1; copy++) {
            int drawX = Math.round(x + copy * stripWidth - scrollOffset);
            context.method_27535(textRenderer, scrollingText, drawX, y, color);
        }
        context.method_44380();
        context.method_51448().method_22909();
        // Returns the end position of the original task text, not of the scrolling strip.
        return x + textRenderer.method_27525(text);
    }

    @Unique
    private static TaskRendererAnimationAccess moodSwings$findMurderRenderer(class_2561 text) {
        // Returns the first match only; a text with equal content but a different object identity
        // does not match.
        for (Object renderer : renderers.values()) {
            if (renderer instanceof TaskRendererAnimationAccess access
                    && access.moodSwings$isMurderTask()
                    && access.moodSwings$getRenderedText() == text) {
                return access;
            }
        }
        return null;
    }
}
