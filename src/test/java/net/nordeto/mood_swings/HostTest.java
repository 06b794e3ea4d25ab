/*
 * Base class for the host tests. A new ExampleHost starts before each test on a save under a JUnit
 * temp dir with the test data pack, and stops after it. The helpers run script lines and read
 * players, their messages and their mood components through that host.
 */
package net.nordeto.mood_swings;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;

import host.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the example host, as the game joins the mod, on a new save with the test data pack.
 */
public abstract class HostTest {
    @TempDir
    protected Path dir;
    protected ExampleHost host;

    @BeforeEach
    void startHost() throws Exception {
        host = new ExampleHost(dir.resolve("save"), Path.of("src/test/resources/datapack"));
        host.start();
    }

    @AfterEach
    void stopHost() {
        host.stop();
    }

    protected void run(String... lines) {
        for (String line : lines) host.run(line);
    }

    protected class_3222 player(String name) {
        return host.player(name);
    }

    protected List<String> messages(String name) {
        return player(name).messages;
    }

    protected String lastMessage(String name) {
        List<String> messages = messages(name);
        // Gives an empty string rather than failing when the player has no messages.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    protected PlayerMoodComponent mood(String name) {
        return PlayerMoodComponent.KEY.get(player(name));
    }
}
