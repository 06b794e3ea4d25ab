/*
 * Holds no members and cannot be instantiated; it is marked for removal.
 */
package net.nordeto.mood_swings.task;

@Deprecated(forRemoval = true)
public final class MoodSwingsTags {
    private MoodSwingsTags() {
    }
}
