/*
 * Declares a single method that sets an int next-task timer.
 */
package net.nordeto.mood_swings.access;

public interface PlayerMoodComponentAccess {
	void moodSwings$setNextTaskTimer(int nextTaskTimer);
}
