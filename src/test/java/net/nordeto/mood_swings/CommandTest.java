/*
 * Each test runs command lines through the inherited run helper, including host commands such as
 * tick, tp, role and as. It then checks the per-save store, a player's task map, the client border
 * renderer, the client OST effects and the sounds reported as playing.
 */
package net.nordeto.mood_swings;

import static org.junit.jupiter.api.Assertions.*;

import net.nordeto.mood_swings.client.AreaBorderRenderer;
import net.nordeto.mood_swings.client.OstAreaClientEffects;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.nordeto.mood_swings.task.CustomTrainTask;
import net.nordeto.mood_swings.task.TaskDefinitionRegistry;
import org.junit.jupiter.api.Test;

class CommandTest extends HostTest {
    /**
     * Joins the sound manager's describe() entries with ", ". No tracks gives "", and two tracks
     * give "id volume x, id volume y", the exact strings the assertions compare against.
     */
    String sounds() {
        return String.join(", ", host.client().method_1483().describe());
    }

    @Test
    void areaShownHiddenAndRemoved() {
        // The area id is stored lower-cased as "hall", and the trailing words become the display
        // name "Great Hall".
        run("/moodswings area create Hall 0 60 0 9 70 9 Great Hall", "/moodswings area show hall");
        assertEquals("Great Hall", WorldDataStore.getArea("hall").orElseThrow().displayName());
        assertTrue(AreaBorderRenderer.isVisible("hall"));
        run("/moodswings area hide hall");
        assertFalse(AreaBorderRenderer.isVisible("hall"));
        run("/moodswings area show hall", "/moodswings task give Admin test:random");
        // Hall is the only area in this save, so the randomly targeted test task can only pick it.
        assertTrue(mood("Admin").tasks.values().stream().anyMatch(t -> t instanceof CustomTrainTask c && "hall".equals(c.targetAreaId())));
        // Removing an area also hides its border and drops any held task that targets it, as the
        // next three checks show.
        run("/moodswings area remove hall");
        assertFalse(AreaBorderRenderer.isVisible("hall"));
        assertTrue(mood("Admin").tasks.isEmpty());
        assertTrue(WorldDataStore.getArea("hall").isEmpty());
        // A second remove of the same id changes nothing and only reports the missing area.
        run("/moodswings area remove hall");
        assertEquals("No area called 'hall'.", lastMessage("Admin"));
    }

    @Test
    void ostAreaPlaysWinsShakesAndFades() {
        // Admin stands at 5 1 5, inside cave, and with fade 0 the track reaches its set volume of
        // 0.5 within ten ticks.
        run("/moodswings ost create cave 0 0 0 9 9 9 minecraft:music.cave", "/moodswings ost volume cave 0.5",
                "/moodswings ost fade cave 0", "/moodswings ost shake cave 1", "tp Admin 5 1 5", "tick 10");
        assertEquals("minecraft:music.cave volume 0.50", sounds());
        assertEquals(0.12F, OstAreaClientEffects.shakeDegrees(1), 1e-4);
        // A stream the sound engine lost is rebuilt.
        host.client().method_1483().playing.clear();
        run("tick 200");
        assertEquals("minecraft:music.cave volume 0.50", sounds());
        // A bigger area of higher priority wins over the smaller one.
        run("/moodswings ost create arena -20 0 -20 20 20 20 minecraft:music.boss", "/moodswings ost priority arena 5",
                "/moodswings ost fade arena 0", "tick 20");
        // The point 5 1 5 lies in both boxes. Arena, at priority 5, plays at full volume, while
        // cave drops to 0 and its shake reads 0.
        assertTrue(sounds().contains("minecraft:music.boss volume 1.00"), sounds());
        assertTrue(sounds().contains("minecraft:music.cave volume 0.00"), sounds());
        assertEquals(0F, OstAreaClientEffects.shakeDegrees(1));
        // Refusals change nothing.
        run("/moodswings ost volume arena loud", "/moodswings ost sound arena Bad:Sound", "/moodswings ost volume nope 1");
        assertEquals("No OST area called 'nope'.", lastMessage("Admin"));
        assertEquals("minecraft:music.boss", WorldDataStore.getOstArea("arena").orElseThrow().soundId());
        assertEquals(1F, WorldDataStore.getOstArea("arena").orElseThrow().volume());
        // Leaving fades out; the tracks stop once no OST area is left.
        run("/moodswings ost fade arena 2", "tp Admin 100 1 100", "tick 20");
        // With fade 2, twenty ticks after leaving, the boss track is still partway down, between
        // 0.10 and 0.99. Forty more ticks bring both tracks to 0.00, yet they stay listed until
        // their areas are removed.
        assertTrue(sounds().matches("minecraft:music.boss volume 0\\.[1-9].*"), sounds());
        run("tick 40");
        assertEquals("minecraft:music.boss volume 0.00, minecraft:music.cave volume 0.00", sounds());
        run("/moodswings ost remove arena", "/moodswings ost remove cave", "tick 200");
        assertEquals("", sounds());
    }

    @Test
    void tasksGivenAndReloaded() {
        // A task the player cannot hold (the murder task is the killer's) is refused.
        run("/moodswings task give Bob mood_swings:murder");
        assertEquals("Task mood_swings:murder cannot be held by Bob: it is disabled or not for them.", lastMessage("Admin"));
        assertTrue(mood("Bob").tasks.isEmpty());
        // After role Bob killer, the same give succeeds.
        run("role Bob killer", "/moodswings task give Bob mood_swings:murder");
        assertTrue(mood("Bob").tasks.values().stream().anyMatch(t -> t instanceof CustomTrainTask c
                && c.taskId().toString().equals("mood_swings:murder")));
        run("/moodswings task give Bob nope:none");
        assertEquals("Unknown task 'nope:none'.", lastMessage("Admin"));
        run("/moodswings task reload");
        assertEquals("Reloaded " + TaskDefinitionRegistry.ids().size() + " Mood Swings task definitions.", lastMessage("Admin"));
        assertTrue(TaskDefinitionRegistry.ids().contains("mood_swings:murder"));
        int before = messages("Admin").size();
        // before counts Admin's messages, so this check proves Bob's refused commands create no
        // area and send Admin nothing.
        run("as Bob /moodswings area create x 0 0 0 1 1 1 X", "as Bob /moodswings task give Bob mood_swings:murder");
        assertTrue(WorldDataStore.getArea("x").isEmpty());
        assertEquals(before, messages("Admin").size());
        assertTrue(lastMessage("Bob").startsWith("Unknown or incomplete command"), lastMessage("Bob"));
    }
}
