/*
 * Drives the config screen as a player would, through host lines such as modmenu, click, type and
 * tick, and checks that each edit reaches WorldDataStore and ClientConfigState's snapshot. shows
 * looks through the children of the client's field_1755 for a class_339 whose text equals a label.
 * click uses shows to page forward until the label appears, then clicks and ticks once so the
 * rebuilt screen shows the server's reply.
 */
package net.nordeto.mood_swings;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_332;
import net.minecraft.class_339;
import net.nordeto.mood_swings.client.AreaBorderRenderer;
import net.nordeto.mood_swings.client.ClientConfigState;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.nordeto.mood_swings.network.ConfigActionPayload;
import org.junit.jupiter.api.Test;

class ConfigScreenTest extends HostTest {
    /**
     * Matches the whole label exactly, so a button on a page not yet shown reads as absent.
     */
    boolean shows(String label) {
        return host.client().field_1755.method_25396().stream()
                .anyMatch(c -> c instanceof class_339 w && w.method_25369().getString().equals(label));
    }

    /** Clicks the button, paging forward to it, then lets the screen show the server's answer. */
    void click(String label) {
        // Stops after nine Next page clicks at most, and the click line runs whether or not the
        // label was found.
        for (int i = 0; i < 9 && !shows(label); i++) run("click Next page");
        run("click " + label, "tick");
    }

    @Test
    void taskEditsReachTheSave() {
        run("modmenu");
        class_332 context = new class_332();
        host.client().field_1755.method_25394(context, 0, 0, 0.0F);
        assertEquals(1, context.backgrounds);
        click("Disable mood_swings:murder");
        assertFalse(WorldDataStore.isTaskEnabled("mood_swings:murder"));
        assertTrue(shows("Enable mood_swings:murder"));
        // The typed override changes the killer text, which the Save below must write to the world
        // data.
        run("type JSON mood_swings:murder {\"civilian_text\":\"Take one.\",\"killer_text\":\"Kill now.\",\"audience\":\"killer\",\"condition\":{\"type\":\"kill_player\"}}");
        click("Save mood_swings:murder");
        assertTrue(WorldDataStore.taskOverride("mood_swings:murder").orElseThrow().contains("Kill now."));
        assertTrue(ClientConfigState.snapshot().tasks().get("mood_swings:murder").overridden());
        click("Reset mood_swings:murder");
        assertTrue(WorldDataStore.taskOverride("mood_swings:murder").isEmpty());
        // Reset removes only the override, and the task stays disabled from the earlier click.
        assertFalse(WorldDataStore.isTaskEnabled("mood_swings:murder"));
    }

    @Test
    void areaAndOstEditsReachTheSave() {
        run("/moodswings area create hall 0 0 0 9 9 9 Hall", "/moodswings ost create cave 0 0 0 9 9 9 minecraft:music.cave",
                "modmenu", "click Areas", "click Show border hall", "type Name hall Kitchen");
        click("Rename hall");
        // The typed display name Kitchen becomes the lower-case id kitchen, while the display name
        // keeps its case.
        assertEquals("Renamed area 'hall' to 'kitchen'.", lastMessage("Admin"));
        assertFalse(AreaBorderRenderer.anyVisible()); // the old id's border goes with the old name
        assertEquals("Kitchen", WorldDataStore.getArea("kitchen").orElseThrow().displayName());
        assertTrue(WorldDataStore.getArea("hall").isEmpty());
        click("Delete kitchen");
        assertTrue(WorldDataStore.allAreas().isEmpty());
        assertFalse(shows("Delete kitchen"));
        run("click OST areas", "type Volume cave 0.25");
        click("Save OST cave");
        assertEquals(0.25F, WorldDataStore.getOstArea("cave").orElseThrow().volume());
        click("Delete OST cave");
        assertTrue(WorldDataStore.allOstAreas().isEmpty());
        assertTrue(ClientConfigState.snapshot().ostAreas().isEmpty());
    }

    @Test
    void switchesAndReload() {
        run("/moodswings ost create cave 0 0 0 9 9 9 minecraft:music.cave", "tp Admin 5 1 5", "tick 10", "modmenu",
                "click General");
        // Admin at 5 1 5 stands inside the cave OST box, so its music is already playing.
        assertFalse(host.client().method_1483().playing.isEmpty());
        click("Enable Lockdown");
        assertTrue(WorldDataStore.isLockdownEnabled());
        assertTrue(shows("Disable Lockdown"));
        click("Disable OST areas");
        assertFalse(WorldDataStore.areOstAreasEnabled());
        // Disabling OST areas is only expected to have silenced playback after these 200 ticks.
        run("tick 200");
        assertTrue(host.client().method_1483().playing.isEmpty());
        click("Reload tasks");
        assertEquals("Reloaded Mood Swings task definitions.", lastMessage("Admin"));
    }

    @Test
    void nonOperatorGetsNoEditsButBorderToggle() {
        run("/moodswings area create hall 0 0 0 9 9 9 Hall");
        player("Admin").permissionLevel = 0;
        host.server().method_43825(player("Bob").method_7334()); // Admin joins a world Bob hosts
        run("modmenu", "click Areas");
        assertFalse(shows("Rename hall"));
        assertFalse(shows("Delete hall"));
        click("Show border hall");
        assertTrue(AreaBorderRenderer.isVisible("hall"));
        assertTrue(shows("Hide border hall"));
        click("Hide border hall");
        assertFalse(AreaBorderRenderer.isVisible("hall"));
        // The border toggles stay on the client, so the message count does not grow.
        assertEquals(1, messages("Admin").size()); // no edit went to the server
        // Sending the action directly skips the hidden buttons and checks that the server itself
        // refuses the edit.
        ClientConfigState.send(new ConfigActionPayload(ConfigActionPayload.DELETE_AREA, "hall", ""));
        assertEquals("You need operator permission to edit Mood Swings save settings.", lastMessage("Admin"));
        assertTrue(WorldDataStore.getArea("hall").isPresent());
    }
}
