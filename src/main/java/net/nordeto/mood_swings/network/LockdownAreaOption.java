/*
 * Pairs an area id with the name shown for it.
 */
package net.nordeto.mood_swings.network;

public record LockdownAreaOption(String id, String displayName) {
}
