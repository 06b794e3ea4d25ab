/*
 * Registers the /moodswings Brigadier tree and carries out its handlers. register wires literal
 * and argument nodes to static handlers, with id() and ostSetting() building the repeated pieces.
 * Handlers that take an id normalize it with WorldDataStore.normalize, check the matching store,
 * and write through WorldDataStore, OstAreaStore or TaskDefinitionRegistry. They then push the
 * change out: OST changes call OstAreaSystem.refreshAll, area removal sends HIDE border payloads
 * and drops tasks, and task reload broadcasts snapshots. Replies go through ok and fail, which
 * give the results 1 and 0.
 */
package net.nordeto.mood_swings.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.nordeto.mood_swings.access.PlayerMoodComponentAccess;
import net.nordeto.mood_swings.area.NamedArea;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.nordeto.mood_swings.network.AreaBorderPayload;
import net.nordeto.mood_swings.network.ConfigSyncService;
import net.nordeto.mood_swings.ost.OstArea;
import net.nordeto.mood_swings.ost.OstAreaStore;
import net.nordeto.mood_swings.ost.OstAreaSystem;
import net.nordeto.mood_swings.task.CustomTaskRuntime;
import net.nordeto.mood_swings.task.CustomTrainTask;
import net.nordeto.mood_swings.task.TaskConditionEvaluator;
import net.nordeto.mood_swings.task.TaskDefinition;
import net.nordeto.mood_swings.task.TaskDefinitionRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * /moodswings for operators: named areas and their borders, OST areas, and data-pack tasks. Every
 * refusal answers with an error, changes nothing and returns 0.
 */
public final class MoodSwingsCommand {
    private MoodSwingsCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The whole tree is gated by source.method_9259(2). Each executes sits at the end of its
        // full argument chain, so an incomplete command never reaches a handler.
        dispatcher.register(class_2170.method_9247("moodswings")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("area")
                        .then(class_2170.method_9247("create").then(id()
                                .then(class_2170.method_9244("from", class_2262.method_9698())
                                        .then(class_2170.method_9244("to", class_2262.method_9698())
                                                .then(class_2170.method_9244("displayName", StringArgumentType.greedyString())
                                                        .executes(MoodSwingsCommand::createArea))))))
                        .then(class_2170.method_9247("list").executes(context -> listAreas(context.getSource())))
                        .then(class_2170.method_9247("remove").then(id().executes(MoodSwingsCommand::removeArea)))
                        .then(class_2170.method_9247("show").then(id().executes(MoodSwingsCommand::showArea)))
                        .then(class_2170.method_9247("hide").then(id().executes(context -> {
                            // hide does not look the area up, so it also clears a border still
                            // drawn under an id that no longer exists.
                            String id = WorldDataStore.normalize(StringArgumentType.getString(context, "id"));
                            return sendBorder(context.getSource(), new AreaBorderPayload(AreaBorderPayload.HIDE, id, "", 0, 0, 0, 0, 0, 0), "Hid the border of area '" + id + "'.");
                        })))
                        .then(class_2170.method_9247("hideall").executes(context -> sendBorder(context.getSource(),
                                new AreaBorderPayload(AreaBorderPayload.CLEAR, "", "", 0, 0, 0, 0, 0, 0), "Hid all area borders."))))
                .then(class_2170.method_9247("ost")
                        .then(class_2170.method_9247("create").then(id()
                                .then(class_2170.method_9244("from", class_2262.method_9698())
                                        .then(class_2170.method_9244("to", class_2262.method_9698())
                                                .then(class_2170.method_9244("sound", class_2232.method_9441())
                                                        .executes(MoodSwingsCommand::createOstArea))))))
                        .then(class_2170.method_9247("list").executes(context -> listOstAreas(context.getSource())))
                        .then(class_2170.method_9247("remove").then(id().executes(MoodSwingsCommand::removeOstArea)))
                        .then(ostSetting("sound", "sound", class_2232.method_9441(),
                                (area, context) -> area.withSound(class_2232.method_9443(context, "sound").toString())))
                        .then(ostSetting("volume", "value", FloatArgumentType.floatArg(),
                                (area, context) -> area.withVolume(FloatArgumentType.getFloat(context, "value"))))
                        .then(ostSetting("priority", "value", IntegerArgumentType.integer(),
                                (area, context) -> area.withPriority(IntegerArgumentType.getInteger(context, "value"))))
                        .then(ostSetting("fade", "seconds", FloatArgumentType.floatArg(),
                                (area, context) -> area.withFadeSeconds(FloatArgumentType.getFloat(context, "seconds"))))
                        .then(ostSetting("shake", "value", FloatArgumentType.floatArg(),
                                (area, context) -> area.withShakeIntensity(FloatArgumentType.getFloat(context, "value")))))
                .then(class_2170.method_9247("task")
                        .then(class_2170.method_9247("list").executes(context -> listTasks(context.getSource())))
                        .then(class_2170.method_9247("give")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        // Task ids hold ':', which word() would refuse.
                                        .then(class_2170.method_9244("task", StringArgumentType.greedyString())
                                                .suggests((context, builder) -> class_2172.method_9265(TaskDefinitionRegistry.ids(), builder))
                                                .executes(MoodSwingsCommand::giveTask))))
                        .then(class_2170.method_9247("reload").executes(context -> reloadTasks(context.getSource())))));
    }

    /**
     * Area and OST area ids are single words: 0-9, A-Z, a-z, '_', '-', '.' and '+'.
     */
    private static RequiredArgumentBuilder<class_2168, String> id() {
        // Being one word, an id cannot hold spaces or ':'.
        return class_2170.method_9244("id", StringArgumentType.word());
    }

    /**
     * Builds "<name> <id> <argument>". The change function must read the argument under the name
     * it was registered with; fade registers and reads "seconds", the others "value" or "sound".
     */
    private static LiteralArgumentBuilder<class_2168> ostSetting(String name, String argument, ArgumentType<?> type,
            BiFunction<OstArea, CommandContext<class_2168>, OstArea> change) {
        return class_2170.method_9247(name).then(id().then(class_2170.method_9244(argument, type)
                .executes(context -> editOstArea(context, change))));
    }

    private static int createArea(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // The duplicate check uses the normalized id, so two spellings that normalize alike
        // collide.
        String id = WorldDataStore.normalize(StringArgumentType.getString(context, "id"));
        if (WorldDataStore.getArea(id).isPresent()) return fail(source, "An area called '" + id + "' already exists.");
        class_2338 from = class_2262.method_48299(context, "from");
        // Corners (10, 64, -5) and (2, 70, 3) store min (2, 64, -5) and max (10, 70, 3). The
        // dimension comes from the source's world, not from the positions.
        class_2338 to = class_2262.method_48299(context, "to");
        // The corners may be given in any order; min and max are taken per axis.
        NamedArea area = new NamedArea(dimension(source),
                Math.min(from.method_10263(), to.method_10263()),
                Math.min(from.method_10264(), to.method_10264()),
                Math.min(from.method_10260(), to.method_10260()),
                Math.max(from.method_10263(), to.method_10263()),
                Math.max(from.method_10264(), to.method_10264()),
                Math.max(from.method_10260(), to.method_10260()),
                StringArgumentType.getString(context, "displayName").trim());
        // Stored at once; no border or snapshot is sent from here.
        WorldDataStore.putArea(id, area);
        return ok(source, "Created area '" + id + "' " + corners(area) + ".");
    }

    private static int listAreas(class_2168 source) {
        Map<String, NamedArea> areas = WorldDataStore.allAreas();
        if (areas.isEmpty()) return ok(source, "No areas are defined.");
        ok(source, "Areas (" + areas.size() + "):");
        // One feedback line per area follows the header, in the map's iteration order; the result
        // is still 1.
        areas.forEach((id, area) -> ok(source, id + ": " + area.displayName() + " in " + area.dimension() + " " + corners(area)));
        return 1;
    }

    /**
     * Every online client forgets the area's border, and active tasks that point at the area are
     * dropped, with the next task timer set as a config edit does.
     */
    private static int removeArea(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String id = WorldDataStore.normalize(StringArgumentType.getString(context, "id"));
        // An unknown id stops here, before any player is touched.
        if (!WorldDataStore.removeArea(id)) return fail(source, "No area called '" + id + "'.");
        // Every online player is visited, not only the one who ran the command.
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            // Players without the channel get no border message but still have their tasks pruned
            // below.
            if (ServerPlayNetworking.canSend(player, AreaBorderPayload.ID)) {
                ServerPlayNetworking.send(player, new AreaBorderPayload(AreaBorderPayload.HIDE, id, "", 0, 0, 0, 0, 0, 0));
            }
            PlayerMoodComponent component = PlayerMoodComponent.KEY.get(player);
            // Only CustomTrainTask entries that TaskConditionEvaluator finds naming this id are
            // removed; other tasks stay.
            boolean removed = component.tasks.entrySet().removeIf(entry -> entry.getValue() instanceof CustomTrainTask task
                    && TaskConditionEvaluator.referencesArea(task, id));
            // The timer and sync run only for players who lost a task, so the others get no sync.
            if (removed) {
                ((PlayerMoodComponentAccess) component).moodSwings$setNextTaskTimer(2);
                component.sync();
            }
        }
        return ok(source, "Removed area '" + id + "'.");
    }

    private static int showArea(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String id = WorldDataStore.normalize(StringArgumentType.getString(context, "id"));
        NamedArea area = WorldDataStore.getArea(id).orElse(null);
        if (area == null) return fail(source, "No area called '" + id + "'.");
        // Sends the stored bounds and dimension so the caller's client can draw the box.
        return sendBorder(source, new AreaBorderPayload(AreaBorderPayload.SHOW, id, area.dimension(),
                area.minX(), area.minY(), area.minZ(), area.maxX(), area.maxY(), area.maxZ()),
                "Showing the border of area '" + id + "'.");
    }

    /**
     * Borders are drawn only for the player who ran the command.
     */
    private static int sendBorder(class_2168 source, AreaBorderPayload payload, String feedback) {
        class_3222 player = source.method_44023();
        // A source with no player (null from method_44023), or a player whose client lacks the
        // channel, is refused before anything is sent.
        if (player == null || !ServerPlayNetworking.canSend(player, AreaBorderPayload.ID)) {
            return fail(source, "Area borders can only be shown to a player whose client has Mood Swings.");
        }
        ServerPlayNetworking.send(player, payload);
        return ok(source, feedback);
    }

    private static int createOstArea(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String id = WorldDataStore.normalize(StringArgumentType.getString(context, "id"));
        if (OstAreaStore.get(id).isPresent()) return fail(source, "An OST area called '" + id + "' already exists.");
        // Corners go straight to OstArea.between; the dimension is the source's world, as for
        // named areas.
        OstArea area = OstArea.between(dimension(source), class_2262.method_48299(context, "from"),
                class_2262.method_48299(context, "to"), id, class_2232.method_9443(context, "sound").toString());
        try {
            // put may refuse the area with an IllegalArgumentException, whose message becomes the
            // reply; refreshAll runs only after a put that succeeds.
            OstAreaStore.put(id, area);
        } catch (IllegalArgumentException exception) {
            return fail(source, exception.getMessage());
        }
        OstAreaSystem.refreshAll(source.method_9211());
        return ok(source, "Created OST area " + describe(id, area) + ".");
    }

    private static int listOstAreas(class_2168 source) {
        Map<String, OstArea> areas = OstAreaStore.all();
        if (areas.isEmpty()) return ok(source, "No OST areas are defined.");
        ok(source, "OST areas (" + areas.size() + "):");
        areas.forEach((id, area) -> ok(source, describe(id, area)));
        return 1;
    }

    private static int removeOstArea(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String id = WorldDataStore.normalize(StringArgumentType.getString(context, "id"));
        // remove returns false for an unknown id, so no refresh is done.
        if (!OstAreaStore.remove(id)) return fail(source, "No OST area called '" + id + "'.");
        OstAreaSystem.refreshAll(source.method_9211());
        return ok(source, "Removed OST area '" + id + "'.");
    }

    /**
     * The with* methods clamp volume, fade and shake into range and throw on anything still
     * invalid; that message is the refusal. The feedback shows the values as stored.
     */
    private static int editOstArea(CommandContext<class_2168> context, BiFunction<OstArea, CommandContext<class_2168>, OstArea> change) {
        class_2168 source = context.getSource();
        String id = WorldDataStore.normalize(StringArgumentType.getString(context, "id"));
        OstArea current = OstAreaStore.get(id).orElse(null);
        if (current == null) return fail(source, "No OST area called '" + id + "'.");
        OstArea updated;
        try {
            // Both the change and the put sit inside the try, so a throw from either is answered
            // with its message and skips refreshAll.
            updated = change.apply(current, context);
            OstAreaStore.put(id, updated);
        } catch (IllegalArgumentException exception) {
            return fail(source, exception.getMessage());
        }
        OstAreaSystem.refreshAll(source.method_9211());
        // describe uses the updated area, so clamped values show as stored.
        return ok(source, "Updated OST area " + describe(id, updated) + ".");
    }

    private static int listTasks(class_2168 source) {
        List<String> ids = TaskDefinitionRegistry.ids();
        if (ids.isEmpty()) return ok(source, "No data-pack tasks are loaded.");
        // All ids go on one comma-separated line after the count.
        return ok(source, "Tasks (" + ids.size() + "): " + String.join(", ", ids));
    }

    /**
     * Hands the task out even when it would not be rolled, but only one the player can hold (the
     * runtime's own rule); it replaces whatever the player holds under the same native key.
     */
    private static int giveTask(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 target = class_2186.method_9315(context, "player");
        // The greedy argument is trimmed before it is resolved; the resolved key, not the input,
        // is named in later replies.
        String input = StringArgumentType.getString(context, "task").trim();
        Map.Entry<class_2960, TaskDefinition> entry = TaskDefinitionRegistry.resolve(input).orElse(null);
        if (entry == null) return fail(source, "Unknown task '" + input + "'.");
        String name = target.method_5477().getString();
        PlayerMoodComponent component = PlayerMoodComponent.KEY.get(target);
        // The storage type is chosen from the player's timesGotten.
        CustomTrainTask task = CustomTrainTask.create(target, entry.getKey(), entry.getValue(),
                CustomTrainTask.chooseStorageType(component.timesGotten), true);
        // A null from create is reported as a task with no area to pick.
        if (task == null) return fail(source, "Task " + entry.getKey() + " could not be made for " + name + ": it has no area to pick.");
        // The check runs on the built task, so the rule that would later drop it refuses it now
        // instead.
        if (!CustomTaskRuntime.shouldRemainActive(task, target)) return fail(source, "Task " + entry.getKey() + " cannot be held by " + name + ": it is disabled or not for them.");
        // Keyed by getType(), so it overwrites any task already held under that key.
        component.tasks.put(task.getType(), task);
        // sync runs after the put so the player's client gets the new task.
        component.sync();
        return ok(source, "Gave task " + entry.getKey() + " to " + name + ".");
    }

    /**
     * Followed by what a data-pack reload does: fresh snapshots and soundtracks for everyone.
     */
    private static int reloadTasks(class_2168 source) {
        MinecraftServer server = source.method_9211();
        // reload returns how many definitions were loaded, which the reply reports.
        int count = TaskDefinitionRegistry.reload(server.method_34864());
        // Snapshots go out before the OST refresh, mirroring the data-pack reload path.
        ConfigSyncService.broadcastSnapshots(server);
        OstAreaSystem.refreshAll(server);
        return ok(source, "Reloaded " + count + " Mood Swings task definitions.");
    }

    private static String dimension(class_2168 source) {
        // The id of the source's world as a string, e.g. "minecraft:overworld"; NamedArea.contains
        // compares against the same form.
        return source.method_9225().method_27983().method_29177().toString();
    }

    private static String corners(NamedArea area) {
        // For min (2, 64, -5) and max (10, 70, 3) this gives "(2, 64, -5) -> (10, 70, 3)".
        return "(" + area.minX() + ", " + area.minY() + ", " + area.minZ() + ") -> ("
                + area.maxX() + ", " + area.maxY() + ", " + area.maxZ() + ")";
    }

    private static String describe(String id, OstArea area) {
        // One line per OST area with every setting; fade is followed by " s".
        return "'" + id + "' (" + area.displayName() + "): sound " + area.soundId() + ", " + area.cornersString()
                + ", volume " + area.volume() + ", priority " + area.priority() + ", fade " + area.fadeSeconds()
                + " s, shake " + area.shakeIntensity();
    }

    private static int ok(class_2168 source, String message) {
        // Feedback is built through a supplier, and the 1 returned is the command's success
        // result.
        source.method_9226(() -> class_2561.method_43470(message), false);
        return 1;
    }

    private static int fail(class_2168 source, String message) {
        // The message is sent as an error, and the 0 returned marks the command as refused.
        source.method_9213(class_2561.method_43470(message));
        return 0;
    }
}
