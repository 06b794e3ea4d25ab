/*
 * Sells a Lockdown that jams the Wathe doors in a named area. openSelector checks the save
 * setting, killer eligibility, cooldown and balance, then sends the areas in the player's
 * dimension as JSON sorted by display name. activate repeats those checks for an area id and jams
 * that area's doors. It takes the price and starts the cooldown only when at least one door was
 * jammed. setShopEntryEnabled adds or removes the entry in Wathe's shared shop list, and
 * purchaseFailed reports each failed check.
 */
package net.nordeto.mood_swings.lockdown;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.doctor4t.wathe.block_entity.DoorBlockEntity;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.index.WatheSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.nordeto.mood_swings.MoodSwings;
import net.nordeto.mood_swings.area.AreaStore;
import net.nordeto.mood_swings.area.NamedArea;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.nordeto.mood_swings.network.LockdownAreaOption;
import net.nordeto.mood_swings.network.OpenLockdownScreenPayload;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class LockdownSystem {
    public static final int PRICE = 200;
    public static final int DURATION_SECONDS = 30;
    /**
     * Seconds are multiplied by 20 to give ticks: 30 seconds is 600 ticks, and COOLDOWN_TICKS is
     * 120 × 20 = 2400.
     */
    public static final int DURATION_TICKS = DURATION_SECONDS * 20;
    public static final int COOLDOWN_SECONDS = 120;
    public static final int COOLDOWN_TICKS = COOLDOWN_SECONDS * 20;

    /**
     * Registered once during class initialization; it is the shop icon, and it is the key for the
     * cooldown that activate sets and isOnCooldown checks.
     */
    public static final class_1792 LOCKDOWN_ICON = class_2378.method_10230(
        class_7923.field_41178,
        MoodSwings.id("lockdown"),
        new LockdownItem(new class_1792.class_1793().method_7889(1))
    );

    /**
     * HTML escaping is off, so characters such as '<' or '&' in area names reach the client JSON
     * unchanged.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final LockdownShopEntry SHOP_ENTRY = new LockdownShopEntry();

    private LockdownSystem() {
    }

    public static void initialize() {
        // The entry stays out of the shop until setShopEntryEnabled(true) is called.
        setShopEntryEnabled(false);
    }

    /**
     * Adds or removes the Lockdown entry in Wathe's shop.
     */
    public static synchronized void setShopEntryEnabled(boolean enabled) {
        // Removing every LockdownShopEntry first makes repeated calls idempotent: enabling twice
        // leaves one entry, and disabling when the entry is absent changes nothing.
        GameConstants.SHOP_ENTRIES.removeIf(LockdownShopEntry.class::isInstance);
        if (enabled) {
            GameConstants.SHOP_ENTRIES.add(SHOP_ENTRY);
        }
    }

    public static void openSelector(class_3222 player) {
        if (!WorldDataStore.isLockdownEnabled()) {
            purchaseFailed(player, "The Lockdown feature is disabled for this save.");
            return;
        }

        if (!canUse(player)) {
            purchaseFailed(player, "Lockdown is only available to an active killer.");
            return;
        }

        if (isOnCooldown(player)) {
            purchaseFailed(player, "Lockdown is still on cooldown.");
            return;
        }

        PlayerShopComponent shop = PlayerShopComponent.KEY.get(player);
        // Nothing is charged here, and activate checks the balance again because it may change
        // before the area is chosen.
        if (shop.balance < PRICE) {
            purchaseFailed(player, "The player does not have enough money.");
            return;
        }

        List<LockdownAreaOption> options = new ArrayList<>();
        // Each option uses the area key as its id, and also as its label when the display name is
        // null or blank.
        for (Map.Entry<String, NamedArea> entry : AreaStore.inPlayerDimension(player)) {
            NamedArea area = entry.getValue();
            String displayName = area.displayName() == null || area.displayName().isBlank()
                ? entry.getKey()
                : area.displayName();
            options.add(new LockdownAreaOption(entry.getKey(), displayName));
        }

        // The sort ignores case, so "alpha" comes before "Beta"; List.sort is stable, so equal
        // names keep their insertion order.
        options.sort(Comparator.comparing(LockdownAreaOption::displayName, String.CASE_INSENSITIVE_ORDER));

        // A client that cannot receive the payload gets the failure message, and no JSON is sent.
        if (!ServerPlayNetworking.canSend(player, OpenLockdownScreenPayload.ID)) {
            purchaseFailed(player, "The client cannot open the Lockdown area selector.");
            return;
        }

        ServerPlayNetworking.send(player, new OpenLockdownScreenPayload(GSON.toJson(options)));
    }

    public static void activate(class_3222 player, String rawAreaId) {
        if (!WorldDataStore.isLockdownEnabled()) {
            purchaseFailed(player, "The Lockdown feature is disabled for this save.");
            return;
        }

        if (!canUse(player)) {
            purchaseFailed(player, "Lockdown is only available to an active killer.");
            return;
        }

        if (isOnCooldown(player)) {
            purchaseFailed(player, "Lockdown is still on cooldown.");
            return;
        }

        PlayerShopComponent shop = PlayerShopComponent.KEY.get(player);
        if (shop.balance < PRICE) {
            purchaseFailed(player, "The player no longer has enough money.");
            return;
        }

        // The raw id is passed through WorldDataStore.normalize before the lookup, so an id that
        // normalizes to no stored area fails here.
        String areaId = WorldDataStore.normalize(rawAreaId);
        NamedArea area = AreaStore.get(areaId).orElse(null);
        if (area == null) {
            purchaseFailed(player, "The selected area no longer exists.");
            return;
        }

        // The dimension identifier's string form must equal the stored area.dimension() exactly.
        String currentDimension = player.method_51469().method_27983().method_29177().toString();
        if (!currentDimension.equals(area.dimension())) {
            purchaseFailed(player, "The selected area is in another dimension.");
            return;
        }

        // Doors are jammed before any payment; if none qualify, no money is taken and no cooldown
        // starts.
        int lockedDoors = lockDoors(player.method_51469(), area);
        if (lockedDoors <= 0) {
            purchaseFailed(player, "The selected area contains no compatible Wathe doors.");
            return;
        }

        // The charge, cooldown and sound come only after a successful jam, so a failed activation
        // costs nothing.
        shop.setBalance(shop.balance - PRICE);
        player.method_7357().method_7906(LOCKDOWN_ICON, COOLDOWN_TICKS);
        player.method_5783(WatheSounds.UI_SHOP_BUY, 1.0F, 1.0F);

        String displayName = area.displayName() == null || area.displayName().isBlank()
            ? areaId
            : area.displayName();
        player.method_7353(
            class_2561.method_43469("message.mood_swings.lockdown.activated", displayName, DURATION_SECONDS)
                .method_27695(class_124.field_1061, class_124.field_1067),
            true
        );

        MoodSwings.LOGGER.debug(
            "{} activated Lockdown in '{}' for {} seconds; {} doors were jammed.",
            player.method_5477().getString(),
            areaId,
            DURATION_SECONDS,
            lockedDoors
        );
    }

    private static boolean isOnCooldown(class_3222 player) {
        return player.method_7357().method_7904(LOCKDOWN_ICON);
    }

    private static boolean canUse(class_3222 player) {
        GameWorldComponent game = GameWorldComponent.KEY.get(player.method_37908());
        // Both conditions are required: the game must be running and the player must be allowed
        // killer features.
        return game.isRunning() && game.canUseKillerFeatures(player);
    }

    private static int lockDoors(class_3218 world, NamedArea area) {
        int locked = 0;
        // Keys of doors already handled, so a door entity returned at more than one scanned
        // position is jammed and counted only once.
        Set<Long> visited = new HashSet<>();
        class_2338.class_2339 cursor = new class_2338.class_2339();

        // The box is inclusive on every axis, so an area from 0..9 in x, 0..4 in y and 0..9 in z
        // checks 500 positions.
        for (int x = area.minX(); x <= area.maxX(); x++) {
            for (int z = area.minZ(); z <= area.maxZ(); z++) {
                for (int y = area.minY(); y <= area.maxY(); y++) {
                    cursor.method_10103(x, y, z);
                    class_2586 blockEntity = world.method_8321(cursor);
                    // Non-door block entities and blasted doors are skipped.
                    if (!(blockEntity instanceof DoorBlockEntity door) || door.isBlasted()) {
                        continue;
                    }

                    if (!visited.add(door.method_11016().method_10063())) {
                        continue;
                    }

                    // A longer existing jam is kept: a door jammed for 900 ticks stays at 900,
                    // while one at 100 is raised to 600.
                    int remaining = Math.max(door.getJammedTime(), DURATION_TICKS);
                    if (door.isOpen()) {
                        door.toggle(false);
                    }
                    door.setJammed(remaining);
                    door.method_5431();
                    door.sync();
                    locked++;
                }
            }
        }

        // activate charges the player only when this count is above 0.
        return locked;
    }

    private static void purchaseFailed(class_3222 player, String detail) {
        // The player sees only a generic red "Purchase Failed", and the detail goes to the debug
        // log.
        MoodSwings.LOGGER.debug("Lockdown purchase failed for {}: {}", player.method_5477().getString(), detail);
        player.method_7353(
            class_2561.method_43470("Purchase Failed").method_27692(class_124.field_1061),
            true
        );
        player.method_5783(
            WatheSounds.UI_SHOP_BUY_FAIL,
            1.0F,
            0.9F + player.method_59922().method_43057() * 0.2F
        );
    }
}
