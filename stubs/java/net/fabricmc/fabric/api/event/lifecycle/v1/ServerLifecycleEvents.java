// Stand-in for Fabric API's ServerLifecycleEvents: the three events the mod listens to.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_6860;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {}

    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(ls -> server -> ls.forEach(l -> l.onServerStarted(server)));
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(ls -> server -> ls.forEach(l -> l.onServerStopping(server)));
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(ls -> (server, manager, success) -> ls.forEach(l -> l.endDataPackReload(server, manager, success)));

    @FunctionalInterface
    public interface ServerStarted { void onServerStarted(MinecraftServer server); }

    @FunctionalInterface
    public interface ServerStopping { void onServerStopping(MinecraftServer server); }

    @FunctionalInterface
    public interface EndDataPackReload { void endDataPackReload(MinecraftServer server, class_6860 resourceManager, boolean success); }
}
