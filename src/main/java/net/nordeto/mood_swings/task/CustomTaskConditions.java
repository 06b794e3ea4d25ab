/*
 * Empty class that cannot be instantiated and is marked for removal.
 */
package net.nordeto.mood_swings.task;

@Deprecated(forRemoval = true)
public final class CustomTaskConditions {
    private CustomTaskConditions() {
    }

}
