// Stand-in for Wathe's GameWorldComponent: whether a game runs in a world and each player's role.
package dev.doctor4t.wathe.cca;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dev.doctor4t.wathe.api.Role;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class GameWorldComponent implements Component {
    public static final ComponentKey<GameWorldComponent> KEY = new ComponentKey<>(world -> new GameWorldComponent((class_1937) world)) {};

    private final class_1937 world;
    private boolean running;
    private final Map<UUID, Role> roles = new HashMap<>();

    public GameWorldComponent(class_1937 world) { this.world = world; }

    public boolean isRunning() { return running; }

    public Role getRole(class_1657 player) { return roles.get(player.method_5667()); }

    public boolean canUseKillerFeatures(class_1657 player) {
        Role role = getRole(player);
        return role != null && role.canUseKiller();
    }

    /** Stand-in only: the host starts and stops the game. */
    public void setRunning(boolean running) { this.running = running; sync(); }

    /** Stand-in only: the host hands out roles. */
    public void setRole(class_1657 player, Role role) { roles.put(player.method_5667(), role); sync(); }

    /** Copies a server world's state to the client's world, as the synced component would. */
    public void sync() {
        class_310 client = class_310.method_1551();
        if (!(world instanceof class_3218) || client == null || client.field_1687 == null) return;
        GameWorldComponent copy = KEY.get(client.field_1687);
        copy.running = running;
        copy.roles.clear();
        copy.roles.putAll(roles);
    }
}
