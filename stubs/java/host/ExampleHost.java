// Stand-in for the game around the mod (Fabric Loader, integrated server, client): the example host of JOBS.md.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.block.SprinklerBlock;
import dev.doctor4t.wathe.block_entity.DoorBlockEntity;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerMoodComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.client.gui.MoodRenderer;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.game.gamemode.MurderGameMode;
import dev.doctor4t.wathe.util.TaskCompletePayload;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import net.nordeto.mood_swings.client.MurderTaskClientEffects;
import net.nordeto.mood_swings.client.OstAreaClientEffects;

public final class ExampleHost {
    private static final String USAGE = "lines: /<command> | as <player> /<command> | tick [n] | tp <player> <x> <y> <z> | game start|stop"
            + " | role <player> killer|civilian | money <player> <n> | hit <attacker> <victim> | kill <killer|-> <victim>"
            + " | door <x> <y> <z> [open] | block <x> <y> <z> <tag> [powered] [facing] | shop <player> <index> | modmenu"
            + " | screen | click <label> | type <field> <text> | sounds | restart | quit";
    /** Mods load once per JVM, as in the game; every host after the first reuses them. */
    private static final List<Path> MOD_ROOTS = new ArrayList<>();
    private static final List<ModMenuApi> MOD_MENUS = new ArrayList<>();
    private static boolean modsLoaded;

    private final Path save;
    private final Path dataPack;
    private final MurderGameMode murderGameMode = new MurderGameMode();
    private final class_4184 camera = new class_4184();
    private class_310 client;
    private MinecraftServer server;
    private CommandDispatcher<class_2168> dispatcher;

    /** dataPack may be null. */
    public ExampleHost(Path save, Path dataPack) {
        this.save = save.toAbsolutePath().normalize();
        this.dataPack = dataPack == null ? null : dataPack.toAbsolutePath().normalize();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: host.ExampleHost <save folder> [data pack folder]");
            System.exit(2);
        }
        ExampleHost host = new ExampleHost(Path.of(args[0]), args.length > 1 ? Path.of(args[1]) : null);
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!host.run(line)) return;
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
                e.printStackTrace();
            }
        }
        host.stop();
    }

    public MinecraftServer server() { return server; }

    public class_310 client() { return client; }

    /** A player on the running server by name (case-insensitive), or null. */
    public class_3222 player(String name) { return server == null ? null : server.method_3760().method_14566(name); }

    /** Loads the mods (first host in this JVM only), creates the client, starts the server and joins it. */
    public void start() throws IOException {
        Files.createDirectories(save);
        // The public FabricLoader offers no way to set the config folder, which is fixed under the
        // game folder; this stub puts it beside the save folder instead.
        FabricLoader.getInstance().setConfigDir(save.getParent().resolve("config"));
        client = new class_310();
        if (!modsLoaded) loadMods();
        startServer();
    }

    /** Leaves and stops the server, as closing the world does. */
    public void stop() {
        if (server == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.networkHandler, client);
        if (client.field_1755 != null) client.method_1507(null);
        client.field_1724 = null;
        client.field_1687 = null;
        client.networkHandler = null;
        // Only SERVER_STOPPING fires here; Fabric's SERVER_STOPPED, which the game fires once the
        // server has shut down, is never fired by this stub.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        server = null;
        System.out.println("[server] stopped");
    }

    public void restart() {
        stop();
        startServer();
    }

    private static void loadMods() throws IOException {
        modsLoaded = true;
        // Wathe's own part: its task-complete payload and the HUD's answer to it.
        PayloadTypeRegistry.playS2C().register(TaskCompletePayload.ID, TaskCompletePayload.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(TaskCompletePayload.ID, (payload, context) -> System.out.println("[hud] task complete"));
        Gson gson = new Gson();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ExampleHost.class.getClassLoader().getResources("fabric.mod.json"))) {
            Path file = resourcePath(url);
            try (Reader reader = Files.newBufferedReader(file)) {
                JsonObject mod = gson.fromJson(reader, JsonObject.class);
                mods.add(mod);
                MOD_ROOTS.add(file.getParent());
                Path lang = file.getParent().resolve("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (Files.exists(lang)) {
                    try (Reader langReader = Files.newBufferedReader(lang)) {
                        class_2477.TRANSLATIONS.putAll(gson.<Map<String, String>>fromJson(langReader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        }
        for (JsonObject mod : mods) for (Object main : entrypoints(mod, "main")) ((ModInitializer) main).onInitialize();
        for (JsonObject mod : mods) for (Object main : entrypoints(mod, "client")) ((ClientModInitializer) main).onInitializeClient();
        for (JsonObject mod : mods) for (Object menu : entrypoints(mod, "modmenu")) MOD_MENUS.add((ModMenuApi) menu);
    }

    private static Path resourcePath(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // opened by an earlier lookup
                }
            }
            return Path.of(uri);
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String name) {
        List<Object> instances = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all == null || !all.has(name)) return instances;
        for (JsonElement entry : all.getAsJsonArray(name)) {
            String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            try {
                // Fabric also accepts entrypoint values that name a static field or method as
                // "Class::member"; this stub only creates an instance of a named class through its
                // no-argument constructor, so such values fail here.
                instances.add(Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + className, e);
            }
        }
        return instances;
    }

    private void startServer() {
        List<Path> roots = new ArrayList<>(MOD_ROOTS);
        if (dataPack != null) roots.add(dataPack);
        server = new MinecraftServer(save, new FolderResourceManager(roots));
        dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {}, class_2170.class_5364.field_25419);
        // Only SERVER_STARTED fires here; in Fabric, SERVER_STARTING fires first, before the
        // worlds load.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        System.out.println("[server] started");
        class_3218 world = server.method_30002();
        // Every start joins the same two players, Admin at permission level 4 and Bob at level 0,
        // and only Admin gets a client player; an integrated server in the game starts with just
        // the local player.
        class_3222 admin = new class_3222(server, world, "Admin", 4);
        server.method_43825(admin.method_7334());
        server.method_3760().add(admin);
        server.method_3760().add(new class_3222(server, world, "Bob", 0));
        class_638 clientWorld = new class_638(world.method_27983());
        admin.clientPlayer = new class_746(clientWorld, admin);
        client.field_1687 = clientWorld;
        client.field_1724 = admin.clientPlayer;
        client.networkHandler = new class_634();
        GameWorldComponent.KEY.get(world).sync();
        // Of the client connection events only JOIN fires here; Fabric's INIT, which comes before
        // it in the game, is never fired.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.networkHandler, ClientPlayNetworking::send, client);
    }

    /** Runs one input line; returns false on quit. */
    public boolean run(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return true;
        String[] w = line.split("\\s+");
        try {
            if (server == null && !w[0].equals("quit")) throw new Usage("the server is not running");
            if (line.startsWith("/")) {
                command(player("Admin"), line.substring(1));
                return true;
            }
            switch (w[0]) {
                case "as" -> {
                    String rest = line.substring(2).strip().substring(arg(w, 1).length()).strip();
                    if (!rest.startsWith("/")) throw new Usage("as <player> /<command>");
                    command(playerArg(w, 1), rest.substring(1));
                }
                case "tick" -> tick(w.length > 1 ? intArg(w, 1) : 1);
                case "tp" -> {
                    class_3222 player = playerArg(w, 1);
                    double x = doubleArg(w, 2), y = doubleArg(w, 3), z = doubleArg(w, 4);
                    player.method_5814(x, y, z);
                    if (player.clientPlayer != null) player.clientPlayer.method_5814(x, y, z);
                    System.out.println("[host] " + name(player) + " at " + x + " " + y + " " + z);
                }
                case "game" -> {
                    boolean start = arg(w, 1).equals("start");
                    if (!start && !w[1].equals("stop")) throw new Usage("game start|stop");
                    GameWorldComponent.KEY.get(server.method_30002()).setRunning(start);
                    // A new game brings every player back in, out of spectator.
                    if (start) for (class_3222 player : server.method_3760().method_14571()) player.spectator = false;
                    System.out.println("[host] game " + (start ? "started" : "stopped"));
                }
                case "role" -> {
                    class_3222 player = playerArg(w, 1);
                    Role role = switch (arg(w, 2)) {
                        case "killer" -> Role.KILLER;
                        case "civilian" -> Role.CIVILIAN;
                        default -> throw new Usage("role <player> killer|civilian");
                    };
                    GameWorldComponent.KEY.get(player.method_37908()).setRole(player, role);
                    System.out.println("[host] " + name(player) + " is " + role);
                }
                case "money" -> {
                    class_3222 player = playerArg(w, 1);
                    PlayerShopComponent.KEY.get(player).setBalance(intArg(w, 2));
                    System.out.println("[host] " + name(player) + " has " + PlayerShopComponent.KEY.get(player).balance);
                }
                // Only the AFTER_DAMAGE listeners run, with one point of damage; no health is
                // taken, whereas the game fires this event after the damage has been applied to
                // the entity.
                case "hit" -> ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(playerArg(w, 2), new class_1282(playerArg(w, 1)), 1.0F, 1.0F, false);
                case "kill" -> {
                    class_3222 killer = arg(w, 1).equals("-") ? null : playerArg(w, 1);
                    class_3222 victim = playerArg(w, 2);
                    boolean wasOut = victim.method_7325();
                    GameFunctions.killPlayer(victim, true, killer, class_2960.method_60655("wathe", "generic"));
                    System.out.println("[host] " + name(victim) + (wasOut ? " is already out" : " died"));
                }
                case "door" -> {
                    class_2338 pos = posArg(w, 1);
                    boolean open = w.length > 4 && w[4].equals("open");
                    server.method_30002().method_8438(new DoorBlockEntity(pos, open));
                    System.out.println("[host] door at " + w[1] + " " + w[2] + " " + w[3] + (open ? " (open)" : ""));
                }
                case "block" -> block(w);
                case "shop" -> PlayerShopComponent.KEY.get(playerArg(w, 1)).tryBuy(intArg(w, 2));
                case "modmenu" -> {
                    for (ModMenuApi menu : MOD_MENUS) {
                        class_437 screen = menu.getModConfigScreenFactory().create(client.field_1755);
                        if (screen != null) client.method_1507(screen);
                    }
                }
                case "screen", "click", "type" -> {
                    // The game draws the open screen every frame, between any two inputs.
                    if (client.field_1755 != null) client.field_1755.method_25394(new class_332(), 0, 0, 0.0F);
                    if (w[0].equals("screen")) screen();
                    else if (w[0].equals("click")) click(line.substring(5).strip());
                    else type(line.substring(4).strip());
                }
                case "sounds" -> {
                    List<String> sounds = client.method_1483().describe();
                    if (sounds.isEmpty()) System.out.println("[sounds] none");
                    sounds.forEach(sound -> System.out.println("[sounds] " + sound));
                }
                case "restart" -> restart();
                case "quit" -> {
                    stop();
                    return false;
                }
                default -> throw new Usage(null);
            }
        } catch (Usage e) {
            if (e.getMessage() != null) System.out.println("[host] " + e.getMessage());
            System.out.println("[host] " + USAGE);
        }
        return true;
    }

    private void command(class_3222 player, String command) {
        try {
            dispatcher.execute(command, new class_2168(player));
        } catch (CommandSyntaxException e) {
            player.method_7353(class_2561.method_43470(e.getMessage()).method_27692(class_124.field_1061), false);
        }
    }

    /** n server ticks, each followed by a client tick, then one rendered frame. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            class_3218 world = server.method_30002();
            // Only each player's mood component and the murder game loop tick here; the game also
            // ticks worlds and entities and fires START_SERVER_TICK before them, none of which
            // this stub does.
            for (class_3222 player : List.copyOf(server.method_3760().method_14571())) PlayerMoodComponent.KEY.get(player).serverTick();
            GameWorldComponent game = GameWorldComponent.KEY.get(world);
            if (game.isRunning()) murderGameMode.tickServerGameLoop(world, game);
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            // World time advances after END_SERVER_TICK here, while the game advances it inside
            // the world tick, before END_SERVER_TICK listeners run, so those listeners see a time
            // one lower in this stub.
            world.time++;
            client.tick();
            // mood_swings mixin point: ClientPlayerEntityMixin (sprint cleared after the movement tick while blocked)
            if (client.field_1724 != null && MurderTaskClientEffects.isSprintBlocked()) client.field_1724.method_5728(false);
            // As in the game, END_CLIENT_TICK ends the client's own tick, after its sound engine has ticked.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
        renderFrame();
    }

    private void renderFrame() {
        class_332 context = new class_332();
        class_9779 tickCounter = ignoreFreeze -> 0.0F;
        int boxesBefore = class_761.boxesDrawn;
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
        float murderShake = 0.0F, ostShake = 0.0F;
        String balance = "";
        if (client.field_1724 != null) {
            // Wathe's HUD shows the shop balance while a game runs.
            if (GameWorldComponent.KEY.get(server.method_30002()).isRunning()) balance = " | balance " + PlayerShopComponent.KEY.get(client.field_1724.serverPlayer).balance;
            MoodRenderer.renderHud(client.field_1724, client.field_1772, context, tickCounter);
            camera.method_19321(client.field_1687, client.field_1724, false, false, 0.0F);
            WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new RenderContext(client.field_1687, new class_4587(), layer -> new class_4588() {}, camera));
            // mood_swings mixin point: CameraMixin (the shake added after the camera update)
            murderShake = MurderTaskClientEffects.shakeStrength(0.0F);
            ostShake = OstAreaClientEffects.shakeDegrees(0.0F);
        }
        if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, 0.0F);
        int boxes = class_761.boxesDrawn - boxesBefore;
        if (context.fills + context.texts + context.items + boxes == 0 && murderShake <= 0.0F && ostShake <= 0.0F && balance.isEmpty()) return;
        StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "[frame] fills %d, texts %d, items %d, boxes %d, shake murder %.2f ost %.2f",
                context.fills, context.texts, context.items, boxes, murderShake, ostShake));
        if (!context.drawnTexts.isEmpty()) line.append(" | texts: ").append(String.join(" / ", context.drawnTexts));
        line.append(balance);
        if (context.backgrounds > 0) line.append(" | screen backgrounds ").append(context.backgrounds);
        if (boxes > 0) {
            float[] c = class_761.lastColor;
            line.append(String.format(Locale.ROOT, " | box colour %.2f %.2f %.2f alpha %.2f", c[0], c[1], c[2], c[3]));
        }
        System.out.println(line);
    }

    private void block(String[] w) {
        class_2338 pos = posArg(w, 1);
        class_2960 tag = class_2960.method_12829(arg(w, 4).replaceFirst("^#", ""));
        if (tag == null) throw new Usage("bad tag " + w[4]);
        class_2680 state = new class_2680(tag.method_12832().contains("sprinkler") ? new SprinklerBlock("wathe:sprinkler") : new class_2248("host:block"));
        state.tags.add(tag);
        boolean powered = false;
        for (int i = 5; i < w.length; i++) {
            class_2350 facing = class_2350.method_10168(w[i]);
            if (w[i].equals("powered")) powered = true;
            else if (facing != null) state.method_11657(class_2741.field_12525, facing);
            else throw new Usage("block <x> <y> <z> <tag> [powered] [facing]");
        }
        state.method_11657(class_2741.field_12484, powered);
        server.method_30002().method_8501(pos, state);
        System.out.println("[host] block in #" + tag + " at " + w[1] + " " + w[2] + " " + w[3] + (powered ? " (powered)" : ""));
    }

    private void screen() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_342 field) System.out.println("[field] " + field.method_25369().getString() + " = " + field.method_1882());
            else if (child instanceof class_339 widget) System.out.println("[button] " + widget.method_25369().getString() + (widget.field_22763 ? "" : " (inactive)"));
        }
    }

    private void click(String label) {
        if (client.field_1755 != null) {
            for (class_364 child : List.copyOf(client.field_1755.method_25396())) {
                if (child instanceof class_4264 button && button.field_22763 && button.method_25369().getString().equalsIgnoreCase(label)) {
                    button.method_25306();
                    return;
                }
            }
        }
        System.out.println("[screen] no active button " + label);
    }

    /** The field is the one whose label starts the rest of the line (the longest such label); the text follows it. */
    private void type(String rest) {
        class_342 target = null;
        int labelLength = -1;
        if (client.field_1755 != null) {
            for (class_364 child : client.field_1755.method_25396()) {
                if (!(child instanceof class_342 field)) continue;
                String label = field.method_25369().getString().toLowerCase(Locale.ROOT);
                String lower = rest.toLowerCase(Locale.ROOT);
                if ((lower.equals(label) || lower.startsWith(label + " ")) && label.length() > labelLength) {
                    target = field;
                    labelLength = label.length();
                }
            }
        }
        if (target == null) {
            System.out.println("[screen] no field " + rest);
            return;
        }
        target.method_1852(rest.substring(Math.min(rest.length(), labelLength + 1)));
    }

    private static String name(class_3222 player) { return player.method_5477().getString(); }

    private static String arg(String[] w, int index) {
        if (index >= w.length) throw new Usage(null);
        return w[index];
    }

    private class_3222 playerArg(String[] w, int index) {
        class_3222 player = player(arg(w, index));
        if (player == null) throw new Usage("no player named " + w[index]);
        return player;
    }

    private static int intArg(String[] w, int index) {
        try {
            return Integer.parseInt(arg(w, index));
        } catch (NumberFormatException e) {
            throw new Usage("not a whole number: " + w[index]);
        }
    }

    private static double doubleArg(String[] w, int index) {
        try {
            return Double.parseDouble(arg(w, index));
        } catch (NumberFormatException e) {
            throw new Usage("not a number: " + w[index]);
        }
    }

    private static class_2338 posArg(String[] w, int index) {
        return new class_2338(intArg(w, index), intArg(w, index + 1), intArg(w, index + 2));
    }

    private record RenderContext(class_638 world, class_4587 matrixStack, class_4597 consumers, class_4184 camera) implements WorldRenderContext {}

    private static final class Usage extends RuntimeException {
        Usage(String message) { super(message, null, false, false); }
    }
}
