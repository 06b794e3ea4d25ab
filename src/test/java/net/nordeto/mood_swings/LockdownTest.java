/*
 * Walks the killer's lockdown purchase from end to end: each refusal, the area picker screen, the
 * jam on the doors, the price, the cooldown and the shop tooltip. refused expects the action to
 * produce exactly one Purchase Failed message. buy sends the activation payload straight from the
 * client, bypassing the shop. door reads the door block entity at x, 61, x.
 */
package net.nordeto.mood_swings;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.block_entity.DoorBlockEntity;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.game.GameConstants;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;
import net.nordeto.mood_swings.area.NamedArea;
import net.nordeto.mood_swings.client.ClientConfigState;
import net.nordeto.mood_swings.client.LockdownAreaScreen;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.nordeto.mood_swings.lockdown.*;
import net.nordeto.mood_swings.network.*;
import org.junit.jupiter.api.Test;

class LockdownTest extends HostTest {
    void refused(Runnable action) {
        messages("Admin").clear();
        action.run();
        assertEquals(List.of("Purchase Failed"), messages("Admin"));
    }

    void buy(String area) { ClientPlayNetworking.send(new ActivateLockdownPayload(area)); }

    void enable(String on) { ClientConfigState.send(new ConfigActionPayload(ConfigActionPayload.SET_LOCKDOWN_ENABLED, "", on)); }

    boolean inShop() { return GameConstants.SHOP_ENTRIES.stream().anyMatch(LockdownShopEntry.class::isInstance); }

    DoorBlockEntity door(int x) { return (DoorBlockEntity) host.server().method_30002().method_8321(new class_2338(x, 61, x)); }

    @Test
    void killerLocksDownAnArea() {
        run("/moodswings area create b 0 60 0 5 62 5 Alpha", "/moodswings area create a 9 60 9 9 60 9 zeta",
                "door 1 61 1 open", "door 2 61 2", "game start", "role Admin killer", "money Admin 300");
        WorldDataStore.putArea("far", new NamedArea("minecraft:the_nether", 0, 60, 0, 5, 62, 5, "Far"));
        // Door 2 already has a longer jam of 900, which the lockdown must not shorten.
        door(2).setJammed(900);
        PlayerShopComponent shop = PlayerShopComponent.KEY.get(player("Admin"));
        assertFalse(inShop());
        refused(() -> buy("b")); // disabled for this save
        enable("true");
        assertTrue(inShop());
        // The lockdown entry is assumed to be the last shop entry.
        String buyLine = "shop Admin " + (GameConstants.SHOP_ENTRIES.size() - 1);
        run("role Admin civilian");
        refused(() -> run(buyLine)); // not a killer
        run("role Admin killer");
        refused(() -> buy("far")); // another dimension
        refused(() -> buy("a")); // no doors
        refused(() -> buy("gone"));
        assertEquals(300, shop.balance);
        assertTrue(door(1).isOpen());
        assertNull(host.client().field_1755);
        // 199 is one short of the price of 200, which the balance going from 300 to 100 below
        // shows.
        run("money Admin 199");
        refused(() -> run(buyLine));
        assertNull(host.client().field_1755);
        run("money Admin 300", buyLine);
        var screen = assertInstanceOf(LockdownAreaScreen.class, host.client().field_1755);
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0.0F);
        assertEquals(1, context.backgrounds); // once, under the panel
        // The close button comes first, then the areas in this dimension sorted by display name.
        // Alpha comes before zeta although its id b sorts after a, and the nether area is absent.
        assertEquals(List.of("\u00d7", "Alpha", "zeta"), screen.method_25396().stream().map(c -> ((class_339) c).method_25369().getString()).toList());
        run("click Alpha");
        assertFalse(door(1).isOpen());
        // 600 ticks are the 30 seconds of the message at 20 ticks a second.
        assertEquals(600, door(1).getJammedTime());
        assertEquals(900, door(2).getJammedTime());
        assertEquals(100, shop.balance);
        assertEquals("Lockdown in Alpha for 30 seconds!", lastMessage("Admin"));
        run("money Admin 300");
        // The purchase is refused despite the money, so the balance stays at 300.
        refused(() -> run(buyLine)); // cooldown
        assertEquals(300, shop.balance);
        enable("false");
        assertFalse(inShop());

        List<class_2561> lines = new ArrayList<>();
        // The tooltip lines are collected with null for every other argument.
        LockdownSystem.LOCKDOWN_ICON.method_7851(null, null, lines, null);
        assertEquals(List.of("Jams every door in a chosen area for 30 seconds.", "Doors already forced open with a crowbar stay open.",
                "Cooldown: 2 minutes."), lines.stream().map(class_2561::getString).toList());
    }
}
