/*
 * Immutable pair of an area id and its display name.
 */
package net.nordeto.mood_swings.area;

public record AreaTarget(String id, String displayName) { }
