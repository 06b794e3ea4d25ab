/*
 * Checks that areas, OST areas, task overrides and switches are kept with their save. They survive
 * a restart, and a second save without the data pack starts from defaults. It also checks how the
 * client config packs the border colour.
 */
package net.nordeto.mood_swings;

import static org.junit.jupiter.api.Assertions.*;
import static net.nordeto.mood_swings.config.WorldDataStore.*;

import com.google.gson.Gson;
import dev.doctor4t.wathe.game.GameConstants;
import host.ExampleHost;
import java.util.List;
import java.util.Set;
import net.minecraft.class_2960;
import net.nordeto.mood_swings.area.AreaStore;
import net.nordeto.mood_swings.area.NamedArea;
import net.nordeto.mood_swings.client.ClientConfigState;
import net.nordeto.mood_swings.config.MoodSwingsConfig;
import net.nordeto.mood_swings.config.MoodSwingsConfigManager;
import net.nordeto.mood_swings.network.ConfigActionPayload;
import net.nordeto.mood_swings.task.TaskDefinitionRegistry;
import org.junit.jupiter.api.Test;

class WorldDataTest extends HostTest {
    static final class_2960 MURDER = class_2960.method_60655("mood_swings", "murder");

    void act(int action, String key, String value) { ClientConfigState.send(new ConfigActionPayload((byte) action, key, value)); }

    String murder() { return TaskDefinitionRegistry.toJson(TaskDefinitionRegistry.get(MURDER).get()); }

    @Test
    void settingsStayWithTheirSave() throws Exception {
        run("/moodswings area create Hall 0 60 0 4 62 4 Main Hall", "/moodswings area create kitchen 9 60 9 9 60 9 Kitchen",
                "/moodswings ost create cave 90 90 90 99 99 99 minecraft:music.cave", "/moodswings ost volume cave 0.5");
        putArea("Far", new NamedArea("minecraft:the_nether", 0, 0, 0, 1, 1, 1, "Far"));
        // Ids are stored in lower case, and only areas in Admin's dimension are listed, so Far in
        // the nether is left out.
        assertEquals(List.of("hall", "kitchen"), AreaStore.inPlayerDimension(player("Admin")).stream().map(e -> e.getKey()).toList());
        // Lookups ignore case and the new name is trimmed, so KITCHEN is renamed to pantry with
        // display name Pantry.
        assertTrue(renameArea("KITCHEN", " Pantry "));
        assertEquals("Pantry", AreaStore.get("pantry").get().displayName());
        assertFalse(renameArea("pantry", "HALL")); // taken
        assertFalse(renameArea("kitchen", "den")); // missing
        // The id is trimmed, so the first remove succeeds and the second finds nothing.
        assertTrue(removeArea(" far"));
        assertFalse(removeArea("far"));
        // The value false is expected to keep wathe:sleep disabled after the restart.
        act(ConfigActionPayload.RESET_TASK, "wathe:sleep", "false");
        act(ConfigActionPayload.SAVE_TASK, "mood_swings:murder",
                "{\"enabled\":true,\"definitionJson\":" + new Gson().toJson(murder().replace("Kill someone.", "Slay.")) + "}");
        act(ConfigActionPayload.SET_LOCKDOWN_ENABLED, "", "true");
        act(ConfigActionPayload.SET_OST_AREAS_ENABLED, "", "false");
        run("restart");
        assertFalse(isTaskEnabled("wathe:sleep"));
        assertTrue(murder().contains("Slay."));
        assertTrue(isLockdownEnabled() && !GameConstants.SHOP_ENTRIES.isEmpty());
        assertFalse(areOstAreasEnabled());
        assertEquals(Set.of("hall", "pantry"), AreaStore.all().keySet());
        assertEquals(0.5F, getOstArea("cave").get().volume());

        host.stop();
        host = new ExampleHost(dir.resolve("other"), null);
        host.start();
        assertTrue(isTaskEnabled("wathe:sleep") && taskOverride(MURDER.toString()).isEmpty() && !murder().contains("Slay."));
        assertTrue(!isLockdownEnabled() && GameConstants.SHOP_ENTRIES.isEmpty() && areOstAreasEnabled());
        assertTrue(AreaStore.all().isEmpty() && allOstAreas().isEmpty());
    }

    @Test
    void borderColourFromClientConfig() {
        MoodSwingsConfig config = MoodSwingsConfigManager.get();
        String colour = config.areaBorderColor;
        float opacity = config.areaBorderOpacity;
        config.areaBorderColor = " #00FF00";
        config.areaBorderOpacity = 0.5F;
        // Opacity 0.5 times 255 is 127.5, which rounds up to alpha 0x80, and the leading space
        // before the hex is tolerated.
        assertEquals(0x8000FF00, config.packedAreaBorderColor());
        config.areaBorderColor = "green";
        // An unreadable colour name falls back to FF4F9A and keeps the same alpha.
        assertEquals(0x80FF4F9A, config.packedAreaBorderColor());
        // The fields are put back because get() may hand the same object to later tests.
        config.areaBorderColor = colour;
        config.areaBorderOpacity = opacity;
    }
}
