/*
 * Remembers which player last hit each victim, keyed by UUID, and until what world tick that
 * credit counts. recordDamage drops blocked or non-positive hits and passes player-caused ones to
 * recordAttack, which overwrites any earlier credit for that victim. findRecentAttacker returns
 * the attacker while the credit is live and removes expired or unusable entries when it reads
 * them. The map is static and shared by every caller, so clearVictim and clearAll are the only
 * ways to reset it.
 */
package net.nordeto.mood_swings.task;

import dev.doctor4t.wathe.cca.GameWorldComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class RecentAttackTracker {
    public static final int CREDIT_WINDOW_TICKS = 600;
    private static final Map<UUID, AttackCredit> RECENT_ATTACKS = new HashMap<>();

    private RecentAttackTracker() {
    }

    public static void recordDamage(class_3222 victim, class_1282 source, float attemptedDamage, boolean blocked) {
        if (blocked || attemptedDamage <= 0.0F) {
            return;
        }
        if (source.method_5529() instanceof class_3222 attacker) {
            recordAttack(attacker, victim);
        }
    }

    public static void recordAttack(class_3222 attacker, class_3222 victim) {
        // Self-hits and attacker and victim pairs from different method_51469 values never earn
        // credit.
        if (attacker == victim || attacker.method_51469() != victim.method_51469()) {
            return;
        }
        // Credit is only recorded while the victim's game is running.
        if (!GameWorldComponent.KEY.get(victim.method_51469()).isRunning()) {
            return;
        }
        // A hit at tick 1000 expires at 1600.
        long expiresAt = currentTick(victim) + CREDIT_WINDOW_TICKS;
        RECENT_ATTACKS.put(victim.method_5667(), new AttackCredit(attacker.method_5667(), expiresAt));
    }

    public static class_3222 findRecentAttacker(class_3222 victim) {
        AttackCredit credit = RECENT_ATTACKS.get(victim.method_5667());
        if (credit == null) {
            return null;
        }
        // The comparison is strict, so with expiry 1600 the attacker is still returned at tick
        // 1600 and null from tick 1601.
        if (currentTick(victim) > credit.expiresAtTick()) {
            RECENT_ATTACKS.remove(victim.method_5667());
            return null;
        }
        class_3218 world = victim.method_51469();
        // Resolves the stored UUID through the server's player list; the result is null when no
        // such player is found.
        class_3222 attacker = world.method_8503().method_3760().method_14602(credit.attackerUuid());
        // The entry is also dropped when the attacker is now in another world.
        if (attacker == null || attacker == victim || attacker.method_51469() != world) {
            RECENT_ATTACKS.remove(victim.method_5667());
            return null;
        }
        return attacker;
    }

    public static void clearVictim(class_3222 victim) {
        RECENT_ATTACKS.remove(victim.method_5667());
    }

    public static void clearAll() {
        RECENT_ATTACKS.clear();
    }

    private static long currentTick(class_3222 player) {
        return player.method_51469().method_8510();
    }

    private record AttackCredit(UUID attackerUuid, long expiresAtTick) {
    }
}
