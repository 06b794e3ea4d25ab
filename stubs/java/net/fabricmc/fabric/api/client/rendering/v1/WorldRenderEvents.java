// Stand-in for Fabric API's WorldRenderEvents: AFTER_ENTITIES only.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    private WorldRenderEvents() {}

    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(ls -> context -> ls.forEach(l -> l.afterEntities(context)));

    @FunctionalInterface
    public interface AfterEntities { void afterEntities(WorldRenderContext context); }
}
