/*
 * Runs the test pack's data-pack tasks through the example host: loading and overrides, weighted
 * rolls, condition progress, client sync, kill credit, murder-task effects and held-back income.
 * out captures System.out while lines run, so done can find the [hud] task complete trace before
 * checking that the task map is empty and the mood is reached. condition builds on progress, which
 * reads the progress value from the NBT of Admin's single task, and ends in done.
 */
package net.nordeto.mood_swings;

import static net.nordeto.mood_swings.client.MurderTaskClientEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.client.WatheClient;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.*;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.nordeto.mood_swings.task.*;
import org.junit.jupiter.api.Test;

/** Issue 4, jobs 2-7: data-pack tasks through the example host. */
class CustomTaskTest extends HostTest {
    /**
     * GIVE needs the task path appended, as in GIVE + "kill". AREA makes area a over x and z 10 to
     * 12 and y 0 to 2, with display name A.
     */
    static final String GIVE = "/moodswings task give Admin test:", AREA = "/moodswings area create a 10 0 10 12 2 12 A";

    String out(String... lines) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            run(lines);
        } finally {
            // This runs in finally so that a failing line cannot leave later output captured.
            System.setOut(old);
        }
        return bytes.toString();
    }

    Map<PlayerMoodComponent.Task, PlayerMoodComponent.TrainTask> tasks() {
        return mood("Admin").tasks;
    }

    static double progress(PlayerMoodComponent c) {
        // Takes the first task in the map, so callers expect exactly one task, and it must be a
        // CustomTrainTask or the cast fails.
        return ((CustomTrainTask) c.tasks.values().iterator().next()).toNbt().method_10574("progress");
    }

    /** The lines end in the tick that completes Admin's task. */
    void done(double mood, String... lines) {
        assertTrue(out(lines).contains("[hud] task complete"));
        assertTrue(tasks().isEmpty());
        assertEquals(mood, mood("Admin").getMood(), 1e-6);
    }

    /** No progress until {@code place} meets the condition, then done after 20 ticks. */
    void condition(String id, String place, double mood) {
        // Trace: five ticks with the condition unmet leave progress at 0. After place, 19 ticks
        // give 19, and the twentieth tick, in done, completes the task.
        run(GIVE + id, "tick 5");
        assertEquals(0, progress(mood("Admin")), id);
        run(place, "tick 19");
        assertEquals(19, progress(mood("Admin")), id);
        done(mood, "tick");
    }

    @Test
    void definitionsLoadSkipBrokenAndTakeOverrides() {
        List<String> ids = List.of("mood_swings:murder", "test:above", "test:civ", "test:kill", "test:near",
                "test:random", "test:stay", "test:travel", "test:under");
        assertEquals(ids, TaskDefinitionRegistry.ids());
        // An override with bare keys and values is expected to load and replace the pack text, as
        // the civilian text o below shows.
        WorldDataStore.setTaskOverride("test:near", "{civilian_text:o,condition:{type:near_player}}");
        // A broken override keeps the pack definition: there are still nine ids, and stay keeps
        // its text s.
        WorldDataStore.setTaskOverride("test:stay", "{");
        run("restart", "/moodswings task reload");
        assertEquals("Reloaded 9 Mood Swings task definitions.", lastMessage("Admin"));
        assertEquals(ids, TaskDefinitionRegistry.ids());
        assertEquals("o", TaskDefinitionRegistry.resolve("test:near").get().getValue().civilianText());
        assertEquals("s", TaskDefinitionRegistry.resolve("test:stay").get().getValue().civilianText());
    }

    Map<String, Integer> rolls() {
        Map<String, Integer> rolls = new HashMap<>();
        for (int i = 0; i < 4000; i++) {
            CustomTrainTask task = CustomTaskRoller.tryRoll(player("Admin"), mood("Admin").timesGotten);
            // A null roll means that no custom task was chosen, so it counts as native.
            rolls.merge(task == null ? "native" : task.getName(), 1, Integer::sum);
        }
        // This id is left out of the key checks because at this weight it may or may not turn up
        // in 4000 rolls.
        rolls.remove("test:travel"); // weight 0.001
        return rolls;
    }

    static void share(Map<String, Integer> rolls, String id, double expected) {
        assertEquals(expected, rolls.get(id) / 4000.0, 0.025, id);
    }

    @Test
    void rollByWeightAudienceEnabledAndAvailability() {
        // no role, no area: near 4, under, above, kill 1 against 4 native tasks
        Map<String, Integer> rolls = rolls();
        // The total weight is 4 + 4 + 1 + 1 + 1 = 11. Native and near each expect 4/11, about
        // 0.364, and kill expects 1/11, about 0.091, each within 0.025.
        share(rolls, "native", 4 / 11.0);
        share(rolls, "test:near", 4 / 11.0);
        share(rolls, "test:kill", 1 / 11.0);
        assertEquals(Set.of("native", "test:near", "test:under", "test:above", "test:kill"), rolls.keySet());

        run("role Admin civilian", AREA);
        // With three native tasks disabled, the native weight drops from 4 to 1, and native, civ
        // and random each expect a 1/7 share.
        for (String id : List.of("test:near", "wathe:sleep", "wathe:outside", "wathe:drink")) WorldDataStore.disableTask(id);
        rolls = rolls();
        share(rolls, "native", 1 / 7.0);
        share(rolls, "test:civ", 1 / 7.0);
        share(rolls, "test:random", 1 / 7.0);
        assertEquals(Set.of("native", "test:civ", "test:stay", "test:random", "test:under", "test:above", "test:kill"), rolls.keySet());

        // Wathe's own draw in a running game
        run("game start");
        Set<Object> natives = new HashSet<>();
        int custom = 0;
        // Sixty 20-tick windows, with the map cleared after each to force a new draw. EAT is
        // expected as the only native draw.
        for (int i = 0; i < 60; i++) {
            run("tick 20");
            for (PlayerMoodComponent.TrainTask task : tasks().values()) {
                if (task instanceof CustomTrainTask) custom++;
                else natives.add(task.getType());
            }
            tasks().clear();
        }
        assertEquals(Set.of(PlayerMoodComponent.Task.EAT), natives);
        assertTrue(custom > 30, "custom " + custom);
    }

    @Test
    void conditionsProgressAndComplete() {
        run("game start", AREA, "tp Admin 50 0 50");
        condition("stay", "tp Admin 11 0 11", .1);
        // Admin moves out again so that the random task also starts with its condition unmet.
        run("tp Admin 50 0 50");
        condition("random", "tp Admin 11 0 11", .2);
        condition("near", "tp Admin 1 0 0", .4);
        // under waits for a block above Admin at y 3, and above waits for one below at y -1.
        condition("under", "block 1 3 0 test:b", .5);
        condition("above", "block 1 -1 0 test:b", .6);
        run(GIVE + "travel", "tick 5", "tp Admin 11 0 0", "tick");
        assertEquals(2, progress(mood("Admin")));
        done(.3, "tp Admin 13 0 0", "tick");
        // After completion no task comes for two ticks, and a new one arrives on the third.
        run("tick 2");
        assertTrue(tasks().isEmpty());
        run("tick");
        assertEquals(1, tasks().size());
    }

    @Test
    void snapshotReachesClientAndLapsedTasksGo() {
        run("game start", AREA, "tp Admin 11 0 11", GIVE + "random", "tick 5");
        mood("Admin").sync();
        PlayerMoodComponent client = PlayerMoodComponent.KEY.get(host.client().field_1724);
        CustomTrainTask task = (CustomTrainTask) client.tasks.values().iterator().next();
        assertEquals("test:random", task.getName());
        assertEquals("a", task.targetAreaId());
        // The display text fills in the area's display name A, with a different prefix when the
        // flag is true.
        assertEquals("r: A", task.displayText(false).getString());
        assertEquals("k: A", task.displayText(true).getString());
        assertEquals(5, progress(client));

        // Removing the target area drops the task on the next tick, and disabling a held task does
        // the same below.
        WorldDataStore.removeArea("a");
        run("tick");
        assertTrue(tasks().isEmpty());
        run(GIVE + "near");
        WorldDataStore.disableTask("test:near");
        run("tick");
        assertTrue(tasks().isEmpty());
    }

    @Test
    void killsCountForKillerAndRecentAttacker() {
        run("game start");
        done(.7, GIVE + "kill", "kill Admin Bob", "tick");
        run(GIVE + "kill", "kill Admin Bob", "tick");
        assertEquals(1, tasks().size());
        // Bob dies with no killer named, and Admin's hit 600 ticks earlier still counts. The 601
        // ticks in the next line are too late.
        done(.7, "game start", "hit Admin Bob", "tick 600", "kill - Bob", "tick");
        run("game start", GIVE + "kill", "hit Admin Bob", "tick 601", "kill - Bob", "tick");
        assertEquals(1, tasks().size());
    }

    @Test
    void murderTaskEffects() {
        // There is no vignette at 600 ticks. After 1799 more ticks, sprint and instinct are still
        // allowed, the vignette is strong and the shake has grown. The tick at 2400 cuts and
        // blocks both.
        run("role Admin killer", "game start", "/moodswings task give Admin murder", "tick 600");
        assertEquals(0, vignetteStrength(0));
        float shake = shakeStrength(0);
        player("Admin").method_5728(true);
        run("tick 1799");
        assertTrue(player("Admin").method_5624() && vignetteStrength(0) > .9 && shakeStrength(0) > shake);
        assertTrue(WatheClient.isInstinctEnabled() && !isSprintBlocked());
        run("tick");
        assertFalse(player("Admin").method_5624() || WatheClient.isInstinctEnabled());
        assertTrue(isSprintBlocked() && isInstinctBlocked());

        // After the kill and game stop the blocks lift at once, while shake and vignette reach
        // zero on the 80th tick counting the kill's tick.
        run("kill Admin Bob", "tick", "game stop");
        assertTrue(WatheClient.isInstinctEnabled() && !isSprintBlocked());
        run("tick 78");
        assertTrue(shakeStrength(0) > 0 && vignetteStrength(0) > 0);
        run("tick");
        assertEquals(0, shakeStrength(0) + vignetteStrength(0));
    }

    @Test
    void passiveIncomeWithheldWhileTaskUnfinished() {
        PlayerShopComponent shop = PlayerShopComponent.KEY.get(player("Admin"));
        // A killer's income stays at 0 for 40 ticks while the travel task is open, then pays 10 in
        // the 40 ticks after it is done.
        run("role Admin killer", "game start", "money Admin 0", GIVE + "travel", "tick 40");
        assertEquals(0, shop.balance);
        done(.3, "tp Admin 2 0 0", "tick", "tp Admin 4 0 0", "tick");
        run("tick 40");
        assertEquals(10, shop.balance);
    }
}
