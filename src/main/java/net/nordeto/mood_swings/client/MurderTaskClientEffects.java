/*
 * Drives client-side pressure effects for a murder task found in the player's mood component: a
 * shake angle in degrees, an edge vignette strength, a heartbeat sound, blocked sprint and
 * instinct flags, and random hotbar switching once the task is overdue. tick must run once per
 * client tick; it finds the task, advances the shared static counters and plays heartbeats, while
 * callers read shakeStrength, vignetteStrength and scrollOffset between ticks using the frame's
 * tick delta. When the task disappears, the levels reached at that moment fade out over
 * MurderTaskRules.RECOVERY_TICKS with a smoothstep curve, and then all state returns to zero.
 */
package net.nordeto.mood_swings.client;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.nordeto.mood_swings.task.CustomTrainTask;
import net.nordeto.mood_swings.task.MurderTaskRules;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;

public final class MurderTaskClientEffects {
    /**
     * Once activeTicks reaches this value, isControlPenaltyActive turns true: sprint and instinct
     * are reported blocked and hotbar shuffling starts.
     */
    public static final int INSTINCT_BLOCK_TICKS = MurderTaskRules.OVERDUE_TICKS;
    /**
     * Heartbeat and vignette stay at zero for the first 600 ticks (30 seconds at 20 ticks per
     * second).
     */
    private static final int HEARTBEAT_START_TICKS = 30 * 20;
    /**
     * Ceiling for elapsedActiveTicks, so every curve stops growing at 2400 ticks; delayed progress
     * spans the 1800 ticks from HEARTBEAT_START_TICKS up to here.
     */
    private static final int PRESSURE_CAP_TICKS = 2400;
    private static final float MAX_SHAKE_DEGREES = 4.0F;
    private static final float SCROLL_PIXELS_PER_TICK = 0.85F;
    private static final int MIN_HOTBAR_DELAY_TICKS = 18;
    private static final int MAX_HOTBAR_DELAY_TICKS = 52;
    /**
     * Shuffled and joined into scrollingText each time a task begins.
     */
    private static final List<String> MURDER_PHRASES = List.of(
        "REMOVE THE NOISE.",
        "MAKE THEM STOP MOVING.",
        "THEY SHOULD NOT BE HERE.",
        "YOU'LL FEEL BETTER AFTER.",
        "WHY HAVEN'T YOU DONE IT YET?",
        "SOMEONE HAS TO GO.",
        "QUIET THEM.",
        "NOW."
    );

    private static boolean murderTaskActive;
    private static int activeTicks;
    /**
     * Clock for heartbeat scheduling; it follows activeTicks while the task runs and keeps
     * counting during recovery, when activeTicks is held at zero.
     */
    private static int effectClockTicks;
    private static int nextHeartbeatTick;
    /**
     * Zero means no shuffle is scheduled.
     */
    private static int nextHotbarShuffleTick;
    private static int recoveryTicksRemaining;
    /**
     * Effect levels captured by beginRecovery and scaled down by recoveryMultiplier while recovery
     * lasts.
     */
    private static float recoveryStartShake;
    private static float recoveryStartVignette;
    private static float recoveryStartHeartbeatPressure;
    private static class_2561 scrollingText = class_2561.method_43473();

    private MurderTaskClientEffects() {
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) {
            clear();
            return;
        }

        CustomTrainTask murderTask = findActiveMurderTask(client);
        if (murderTask == null) {
            if (murderTaskActive) {
                // beginRecovery must run before activeTicks is reset below, because it samples the
                // active curves at the current activeTicks.
                beginRecovery();
            }
            murderTaskActive = false;
            activeTicks = 0;
            nextHotbarShuffleTick = 0;

            if (recoveryTicksRemaining > 0) {
                // Advancing the clock lets heartbeats that are already scheduled keep firing while
                // their pressure fades.
                effectClockTicks++;
                tickHeartbeat(client);
                recoveryTicksRemaining--;
                if (recoveryTicksRemaining <= 0) {
                    clearRecoveredState();
                }
            } else {
                clearRecoveredState();
            }
            return;
        }

        if (!murderTaskActive) {
            beginActiveTask(murderTask);
        }

        murderTaskActive = true;
        recoveryTicksRemaining = 0;
        // The local count grows by at least one per tick and jumps ahead to the task's own
        // elapsedTicks when that is larger, so it never moves backward.
        activeTicks = Math.max(activeTicks + 1, murderTask.elapsedTicks());
        effectClockTicks = activeTicks;
        if (isControlPenaltyActive()) {
            // Repeated on every tick while the penalty lasts, not only when it begins.
            client.field_1724.method_5728(false);
            tickHotbarChaos(client);
        } else {
            // Cleared so the next penalty period schedules its first shuffle with a fresh random
            // delay instead of reusing a stale tick.
            nextHotbarShuffleTick = 0;
        }
        tickHeartbeat(client);
    }

    private static void beginActiveTask(CustomTrainTask murderTask) {
        murderTaskActive = true;
        activeTicks = Math.max(0, murderTask.elapsedTicks());
        effectClockTicks = activeTicks;
        recoveryTicksRemaining = 0;
        recoveryStartShake = 0.0F;
        recoveryStartVignette = 0.0F;
        recoveryStartHeartbeatPressure = 0.0F;
        rebuildScrollingText();
        // A task first seen before tick 600 gets its first beat at 600; one already past that
        // beats four ticks later.
        nextHeartbeatTick = activeTicks < HEARTBEAT_START_TICKS ? HEARTBEAT_START_TICKS : activeTicks + 4;
        // A task that is already overdue when first seen gets its first shuffle 18 to 52 ticks
        // ahead.
        nextHotbarShuffleTick = activeTicks >= INSTINCT_BLOCK_TICKS ? activeTicks + randomHotbarDelay() : 0;
    }

    private static void beginRecovery() {
        recoveryStartShake = activeShakeStrength(0.0F);
        recoveryStartVignette = activeVignetteStrength(0.0F);
        recoveryStartHeartbeatPressure = activeHeartbeatPressure(0.0F);
        recoveryTicksRemaining = MurderTaskRules.RECOVERY_TICKS;
        if (recoveryStartHeartbeatPressure > 0.02F) {
            // Pulls the next beat to at most six ticks away so recovery begins with a prompt beat,
            // unless one was already due sooner.
            nextHeartbeatTick = Math.min(nextHeartbeatTick, effectClockTicks + 6);
        }
    }

    /**
     * Full reset used when there is no player or world; unlike clearRecoveredState it also drops
     * the active flag and counters.
     */
    public static void clear() {
        murderTaskActive = false;
        activeTicks = 0;
        effectClockTicks = 0;
        nextHeartbeatTick = 0;
        nextHotbarShuffleTick = 0;
        recoveryTicksRemaining = 0;
        recoveryStartShake = 0.0F;
        recoveryStartVignette = 0.0F;
        recoveryStartHeartbeatPressure = 0.0F;
        scrollingText = class_2561.method_43473();
    }

    /**
     * Ends recovery but leaves murderTaskActive, activeTicks and nextHotbarShuffleTick untouched,
     * since tick has already zeroed them.
     */
    private static void clearRecoveredState() {
        effectClockTicks = 0;
        nextHeartbeatTick = 0;
        recoveryTicksRemaining = 0;
        recoveryStartShake = 0.0F;
        recoveryStartVignette = 0.0F;
        recoveryStartHeartbeatPressure = 0.0F;
        scrollingText = class_2561.method_43473();
    }

    public static boolean isInstinctBlocked() {
        return isControlPenaltyActive();
    }

    public static boolean isSprintBlocked() {
        return isControlPenaltyActive();
    }

    private static boolean isControlPenaltyActive() {
        return murderTaskActive && activeTicks >= INSTINCT_BLOCK_TICKS;
    }

    public static class_2561 scrollingText() {
        return scrollingText;
    }

    public static float scrollOffset(float tickDelta) {
        // Grows by 0.85 pixels per tick, e.g. 118 ticks with tickDelta 0.25 give about 100.5;
        // during recovery activeTicks is zero, so the offset stays small.
        return (activeTicks + Math.max(0.0F, tickDelta)) * SCROLL_PIXELS_PER_TICK;
    }

    /**
     * Active curve while the task runs, otherwise the captured start value faded by
     * recoveryMultiplier, otherwise zero.
     */
    public static float shakeStrength(float tickDelta) {
        if (murderTaskActive) {
            return activeShakeStrength(tickDelta);
        }
        if (recoveryTicksRemaining > 0) {
            return recoveryStartShake * recoveryMultiplier(tickDelta);
        }
        return 0.0F;
    }

    public static float vignetteStrength(float tickDelta) {
        if (murderTaskActive) {
            return activeVignetteStrength(tickDelta);
        }
        if (recoveryTicksRemaining > 0) {
            return recoveryStartVignette * recoveryMultiplier(tickDelta);
        }
        return 0.0F;
    }

    private static float activeShakeStrength(float tickDelta) {
        double elapsedSeconds = elapsedActiveTicks(tickDelta) / 20.0D;
        // Exponential growth with a 20-second time constant: 0.01 at the start, about 0.2 at 60
        // seconds, and about 4.03 at the 120-second tick cap, which the min clamps to 4 degrees.
        double strength = 0.01D * Math.exp(elapsedSeconds / 20.0D);
        return (float) Math.min(MAX_SHAKE_DEGREES, strength);
    }

    private static float activeVignetteStrength(float tickDelta) {
        float progress = delayedActiveProgress(HEARTBEAT_START_TICKS, tickDelta);
        return exponentialProgress(progress, 3.5F);
    }

    private static void tickHeartbeat(class_310 client) {
        float pressure = heartbeatPressure(0.0F);
        // Nothing plays when pressure is negligible or the scheduled beat is not yet due.
        if (pressure <= 0.002F || effectClockTicks < nextHeartbeatTick) {
            return;
        }

        // At pressure 0.5 this plays at volume 0.41 and pitch 0.99; pressure below about 0.03
        // still plays at the 0.025 volume floor.
        float volume = class_3532.method_15363(pressure * 0.82F, 0.025F, 0.82F);
        float pitch = class_3532.method_16439(pressure, 0.76F, 1.22F);
        client.method_1483().method_4873(class_1109.method_4757(class_3417.field_38068, pitch, volume));

        // Beats get faster as the pressure rises
        int interval = Math.round(class_3532.method_16439(pressure, 38.0F, 10.0F));
        // At pressure 0.5 the interval is 24 ticks; at full pressure it is 10.
        nextHeartbeatTick = effectClockTicks + Math.max(8, interval);
    }

    private static void tickHotbarChaos(class_310 client) {
        // With no schedule, the first call only sets a delay, so a switch never happens on the
        // tick such a penalty period starts.
        if (nextHotbarShuffleTick <= 0) {
            nextHotbarShuffleTick = activeTicks + randomHotbarDelay();
            return;
        }
        if (activeTicks < nextHotbarShuffleTick) {
            return;
        }

        // Jump to a random slot other than the current one
        int currentSlot = client.field_1724.method_31548().field_7545;
        // An offset of 1 to 8 wrapped at 9 always lands on a different slot in 0..8 when the
        // current slot is in that range; e.g. slot 8 with offset 8 gives 7.
        int nextSlot = (currentSlot + 1 + ThreadLocalRandom.current().nextInt(8)) % 9;
        client.field_1724.method_31548().field_7545 = nextSlot;
        if (client.method_1562() != null) {
            // The new slot is also sent as a class_2868 packet whenever method_1562 returns a
            // handler.
            client.method_1562().method_52787(new class_2868(nextSlot));
        }
        nextHotbarShuffleTick = activeTicks + randomHotbarDelay();
    }

    private static int randomHotbarDelay() {
        // Gives 18 to 52 ticks inclusive, because the upper bound of nextInt is exclusive.
        return ThreadLocalRandom.current().nextInt(MIN_HOTBAR_DELAY_TICKS, MAX_HOTBAR_DELAY_TICKS + 1);
    }

    private static float heartbeatPressure(float tickDelta) {
        if (murderTaskActive) {
            return activeHeartbeatPressure(tickDelta);
        }
        if (recoveryTicksRemaining > 0) {
            return recoveryStartHeartbeatPressure * recoveryMultiplier(tickDelta);
        }
        return 0.0F;
    }

    private static float activeHeartbeatPressure(float tickDelta) {
        float progress = delayedActiveProgress(HEARTBEAT_START_TICKS, tickDelta);
        // At progress 0.5 this yields (e^1.5 - 1) / (e^3 - 1), about 0.18, so pressure stays low
        // until late in the task.
        return exponentialProgress(progress, 3.0F);
    }

    private static float delayedActiveProgress(int startTick, float tickDelta) {
        float elapsed = elapsedActiveTicks(tickDelta);
        if (elapsed <= startTick) {
            return 0.0F;
        }
        // Linear 0..1 across ticks 600..2400, e.g. 0.5 at tick 1500.
        return class_3532.method_15363((elapsed - startTick) / (PRESSURE_CAP_TICKS - startTick), 0.0F, 1.0F);
    }

    // Smoothstep fade from 1 down to 0 over the recovery period
    private static float recoveryMultiplier(float tickDelta) {
        float remaining = class_3532.method_15363((recoveryTicksRemaining - Math.max(0.0F, tickDelta)) / MurderTaskRules.RECOVERY_TICKS, 0.0F, 1.0F);
        // Halfway through recovery this gives 0.5; with a quarter left, about 0.16.
        return remaining * remaining * (3.0F - 2.0F * remaining);
    }

    // Maps 0..1 onto an exponential curve that still starts at 0 and ends at 1
    private static float exponentialProgress(float linearProgress, float steepness) {
        if (linearProgress <= 0.0F) {
            return 0.0F;
        }
        if (linearProgress >= 1.0F) {
            return 1.0F;
        }
        double numerator = Math.exp(steepness * linearProgress) - 1.0D;
        double denominator = Math.exp(steepness) - 1.0D;
        return (float) (numerator / denominator);
    }

    private static float elapsedActiveTicks(float tickDelta) {
        // A negative tickDelta counts as zero.
        return Math.min(PRESSURE_CAP_TICKS, activeTicks + Math.max(0.0F, tickDelta));
    }

    private static void rebuildScrollingText() {
        ArrayList<String> shuffled = new ArrayList<>(MURDER_PHRASES);
        Collections.shuffle(shuffled, ThreadLocalRandom.current());
        // The trailing space keeps a gap after the last phrase.
        scrollingText = class_2561.method_43470(String.join(" ", shuffled) + " ");
    }

    private static CustomTrainTask findActiveMurderTask(class_310 client) {
        PlayerMoodComponent component = PlayerMoodComponent.KEY.get(client.field_1724);
        // Takes the first CustomTrainTask that MurderTaskRules accepts; when there are several,
        // the result follows the iteration order of tasks.
        return component.tasks.values().stream()
            .filter(CustomTrainTask.class::isInstance)
            .map(CustomTrainTask.class::cast)
            .filter(MurderTaskRules::isMurderTask)
            .findFirst()
            .orElse(null);
    }
}
