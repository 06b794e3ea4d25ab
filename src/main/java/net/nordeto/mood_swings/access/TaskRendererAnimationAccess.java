/*
 * Declares three getters: a murder-task flag, rendered text, and a float offset.
 */
package net.nordeto.mood_swings.access;

import net.minecraft.class_2561;

public interface TaskRendererAnimationAccess {
	boolean moodSwings$isMurderTask();
	class_2561 moodSwings$getRenderedText();
	float moodSwings$getOffset();
}
