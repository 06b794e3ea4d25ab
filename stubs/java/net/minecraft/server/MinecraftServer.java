// Stand-in for Minecraft 1.21.1's MinecraftServer: one integrated server with one overworld.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final Path saveDir;
    private final class_3300 resourceManager;
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218(this, class_1937.field_25179);
    private GameProfile hostProfile;

    public MinecraftServer(Path saveDir, class_3300 resourceManager) {
        this.saveDir = saveDir;
        this.resourceManager = resourceManager;
    }

    public class_3324 method_3760() { return playerManager; }

    public class_3300 method_34864() { return resourceManager; }

    public Path method_27050(class_5218 path) { return saveDir.resolve(path.method_27423()).normalize(); }

    /** The integrated server's host: the player whose client runs it. */
    public void method_43825(GameProfile profile) { hostProfile = profile; }

    public boolean method_19466(GameProfile profile) { return hostProfile != null && hostProfile.getId().equals(profile.getId()); }

    /**
     * Runs the task at once on the caller's thread; the game queues it for the server thread when
     * called from elsewhere.
     */
    public void execute(Runnable task) { task.run(); }

    public class_3218 method_30002() { return overworld; }
}
