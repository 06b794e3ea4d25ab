/*
 * Builds JSON snapshots of the world's task, lockdown and area settings, and applies edit actions
 * sent from the config screen. handle checks permission and passes the action to a private helper.
 * It then broadcasts a fresh snapshot to every online player, so all open screens match the stored
 * state. The helpers write through WorldDataStore and the area stores, and they rebuild effective
 * task definitions after changing overrides. When a task or area change leaves assigned tasks
 * stale, the helpers prune them from online players' mood components. One Gson instance decodes
 * client requests and encodes snapshots.
 */
package net.nordeto.mood_swings.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.doctor4t.wathe.cca.PlayerMoodComponent;

import java.util.LinkedHashMap;
import java.util.Map;

import net.nordeto.mood_swings.MoodSwings;
import net.nordeto.mood_swings.access.PlayerMoodComponentAccess;
import net.nordeto.mood_swings.area.AreaStore;
import net.nordeto.mood_swings.config.WorldDataStore;
import net.nordeto.mood_swings.lockdown.LockdownSystem;
import net.nordeto.mood_swings.ost.OstArea;
import net.nordeto.mood_swings.ost.OstAreaStore;
import net.nordeto.mood_swings.ost.OstAreaSystem;
import net.nordeto.mood_swings.task.CustomTrainTask;
import net.nordeto.mood_swings.task.TaskConditionEvaluator;
import net.nordeto.mood_swings.task.TaskDefinition;
import net.nordeto.mood_swings.task.TaskDefinitionRegistry;
import net.nordeto.mood_swings.task.TaskRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Server-side state synchronization and validation for the config screen. */
public final class ConfigSyncService {
	/**
	 * HTML escaping is off, so characters such as < > & = stay literal in snapshot and task JSON,
	 * and pretty printing makes that JSON multi-line.
	 */
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

	private ConfigSyncService() {
	}

	public static void sendSnapshot(class_3222 player) {
		// Players who cannot receive the snapshot channel are skipped silently, so a broadcast
		// does not fail on them.
		if (!ServerPlayNetworking.canSend(player, ConfigSnapshotPayload.ID)) {
			return;
		}
		// The edit flag is computed for each recipient, so every player's snapshot reports that
		// player's own rights.
		ConfigSnapshot snapshot = createSnapshot(canEdit(player));
		ServerPlayNetworking.send(player, new ConfigSnapshotPayload(GSON.toJson(snapshot)));
	}

	public static void broadcastSnapshots(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			sendSnapshot(player);
		}
	}

	public static ConfigSnapshot createSnapshot(boolean canEdit) {
		// The map keeps insertion order: native tasks first, then data-driven definitions in
		// baseAll order. A definition whose id string equals a native id replaces that entry.
		Map<String, ConfigSnapshot.TaskSnapshot> tasks = new LinkedHashMap<>();
		for (String nativeId : TaskRegistry.NATIVE_IDS) {
			// Native tasks have no JSON definition, so both JSON slots hold an empty object and
			// the override flag is always false.
			tasks.put(nativeId, new ConfigSnapshot.TaskSnapshot(true, WorldDataStore.isTaskEnabled(nativeId), false, "{}", "{}"));
		}
		for (Map.Entry<class_2960, TaskDefinition> entry : TaskDefinitionRegistry.baseAll().entrySet()) {
			class_2960 id = entry.getKey();
			// The effective definition includes any world override, and it falls back to the base
			// definition when the registry has no effective entry for the id.
			TaskDefinition effective = TaskDefinitionRegistry.get(id).orElse(entry.getValue());
			// The effective JSON comes first and the base JSON second. The override flag shows
			// only whether WorldDataStore holds an override for the id.
			tasks.put(id.toString(), new ConfigSnapshot.TaskSnapshot(false, WorldDataStore.isTaskEnabled(id.toString()), WorldDataStore.taskOverride(id.toString()).isPresent(), TaskDefinitionRegistry.toJson(effective), TaskDefinitionRegistry.toJson(entry.getValue())));
		}
		return new ConfigSnapshot(canEdit, WorldDataStore.isLockdownEnabled(), WorldDataStore.areOstAreasEnabled(), tasks, AreaStore.all(), OstAreaStore.all());
	}

	/**
	 * REQUEST_SNAPSHOT is a read-only refresh open to anyone; every other action needs canEdit. A refused
	 * edit still returns a fresh snapshot. An exception thrown by any action is logged and its
	 * message echoed back. After any edit attempt, including failed or unknown actions, every
	 * online player gets a new snapshot.
	 */
	public static void handle(class_3222 player, MinecraftServer server, ConfigActionPayload payload) {
		if (payload.action() == ConfigActionPayload.REQUEST_SNAPSHOT) {
			sendSnapshot(player);
			return;
		}
		if (!canEdit(player)) {
			player.method_7353(class_2561.method_43470("You need operator permission to edit Mood Swings save settings."), false);
			// A refused edit returns before the final broadcast, so only the requesting player
			// receives a snapshot.
			sendSnapshot(player);
			return;
		}
		try {
			switch (payload.action()) {
				case ConfigActionPayload.SAVE_TASK -> saveTask(player, payload.key(), payload.value());
				case ConfigActionPayload.RESET_TASK -> resetTask(player, payload.key(), payload.value());
				case ConfigActionPayload.RENAME_AREA -> renameArea(player, payload.key(), payload.value());
				case ConfigActionPayload.DELETE_AREA -> deleteArea(player, payload.key());
				case ConfigActionPayload.RELOAD_TASKS -> {
					// Pruning runs after the reload, so online players lose tasks whose definition
					// vanished, was disabled or no longer passes its conditions.
					TaskDefinitionRegistry.reload(server.method_34864());
					removeUnavailableTasks(server);
					player.method_7353(class_2561.method_43470("Reloaded Mood Swings task definitions."), false);
				}
				case ConfigActionPayload.SET_LOCKDOWN_ENABLED -> setLockdownEnabled(payload.value());
				case ConfigActionPayload.SET_OST_AREAS_ENABLED -> setOstAreasEnabled(server, payload.value());
				case ConfigActionPayload.SAVE_OST_AREA -> saveOstArea(server, payload.key(), payload.value());
				case ConfigActionPayload.DELETE_OST_AREA -> deleteOstArea(server, payload.key());
				default -> MoodSwings.LOGGER.warn("Ignoring unknown config action {}", payload.action());
			}
		} catch (Exception exception) {
			MoodSwings.LOGGER.error("Could not apply Mood Swings config action", exception);
			player.method_7353(class_2561.method_43470("Mood Swings could not save that change: " + exception.getMessage()), false);
		}
		broadcastSnapshots(server);
	}

	/**
	 * Passes with permission level 2, or for the host of a locally hosted world. A null server
	 * leaves only the first test.
	 */
	private static boolean canEdit(class_3222 player) {
		MinecraftServer server = player.method_5682();
		return player.method_5687(2) || (server != null && server.method_19466(player.method_7334()));
	}

	private static void saveTask(class_3222 player, String taskId, String payloadJson) {
		// Gson returns null for an empty or JSON null body. A missing enabled field decodes as
		// false, and a missing definitionJson decodes as null.
		TaskSaveRequest request = GSON.fromJson(payloadJson, TaskSaveRequest.class);
		if (request == null) throw new IllegalArgumentException("Missing task settings");
		// Lookups, storage and pruning use the canonical id, while error messages echo the id as
		// sent.
		String canonical = TaskRegistry.canonicalize(taskId);
		if (!TaskRegistry.isKnown(canonical)) throw new IllegalArgumentException("Unknown task " + taskId);
		// The enabled flag is stored before the definition is parsed, so a rejected definition
		// still leaves the new flag in place.
		setEnabled(canonical, request.enabled());
		// Native tasks ignore any definition text, and a null or blank definition leaves the
		// existing override unchanged.
		if (!TaskRegistry.NATIVE_IDS.contains(canonical) && request.definitionJson() != null && !request.definitionJson().isBlank()) {
			class_2960 id = TaskDefinitionRegistry.parseTaskId(canonical);
			TaskDefinition parsed = TaskDefinitionRegistry.fromJson(request.definitionJson());
			if (id == null || parsed == null) throw new IllegalArgumentException("Invalid task JSON");
			parsed.validate(id);
			// The stored override is the re-serialized parsed definition, not the raw client text.
			// rebuildEffective must follow so that TaskDefinitionRegistry.get returns the new
			// override.
			WorldDataStore.setTaskOverride(canonical, TaskDefinitionRegistry.toJson(parsed));
			TaskDefinitionRegistry.rebuildEffective();
		}
		// Every online player loses assigned copies of this task even when it stays enabled, so no
		// assigned copy is older than the save.
		removeTaskFromPlayers(player.method_5682(), canonical);
	}

	private static void resetTask(class_3222 player, String taskId, String enabledValue) {
		String canonical = TaskRegistry.canonicalize(taskId);
		if (!TaskRegistry.isKnown(canonical)) throw new IllegalArgumentException("Unknown task " + taskId);
		// This value is not validated, unlike the lockdown and OST toggles: anything other than
		// "true" in any letter case parses to false.
		setEnabled(canonical, Boolean.parseBoolean(enabledValue));
		// For native tasks only the enabled flag changes. Data-driven tasks also lose their world
		// override and use the base definition again after the rebuild.
		if (!TaskRegistry.NATIVE_IDS.contains(canonical)) {
			WorldDataStore.clearTaskOverride(canonical);
			TaskDefinitionRegistry.rebuildEffective();
		}
		removeTaskFromPlayers(player.method_5682(), canonical);
	}

	private static void setEnabled(String taskId, boolean enabled) {
		if (enabled) WorldDataStore.enableTask(taskId); else WorldDataStore.disableTask(taskId);
	}

	private static void setLockdownEnabled(String value) {
		// Only "true" or "false" in any letter case pass. For example, "yes" throws instead of
		// quietly becoming false.
		if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
			throw new IllegalArgumentException("Invalid Lockdown enabled value");
		}
		boolean enabled = Boolean.parseBoolean(value);
		// World data and the shop entry are updated together, so the stored flag and the shop
		// entry agree.
		WorldDataStore.setLockdownEnabled(enabled);
		LockdownSystem.setShopEntryEnabled(enabled);
	}

	private static void setOstAreasEnabled(MinecraftServer server, String value) {
		if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
			throw new IllegalArgumentException("Invalid OST areas enabled value");
		}
		boolean enabled = Boolean.parseBoolean(value);
		WorldDataStore.setOstAreasEnabled(enabled);
		if (enabled) OstAreaSystem.refreshAll(server);
		else OstAreaSystem.stopAll(server);
	}

	private static void saveOstArea(MinecraftServer server, String areaId, String json) {
		// The area must already exist, because this action edits an area but never creates one.
		String normalized = WorldDataStore.normalize(areaId);
		if (normalized.isBlank()) throw new IllegalArgumentException("OST area ID cannot be empty");
		OstArea current = OstAreaStore.get(normalized).orElse(null);
		if (current == null) throw new IllegalArgumentException("Unknown OST area " + areaId);
		OstArea parsed = GSON.fromJson(json, OstArea.class);
		if (parsed == null) throw new IllegalArgumentException("Missing OST area settings");
		// Dimension, bounds and display name always come from the stored area, so the client can
		// change only the sound id, volume, priority, fade and shake values. The result of
		// validated() is what gets stored.
		OstArea updated = new OstArea(
			current.dimension(), current.minX(), current.minY(), current.minZ(),
			current.maxX(), current.maxY(), current.maxZ(), current.displayName(),
			parsed.soundId(), parsed.volume(), parsed.priority(), parsed.fadeSeconds(), parsed.shakeIntensity()
		).validated();
		OstAreaStore.put(normalized, updated);
		// The refresh comes after the store update, so players' OST state is recomputed from the
		// new values.
		OstAreaSystem.refreshAll(server);
	}

	private static void deleteOstArea(MinecraftServer server, String areaId) {
		String normalized = WorldDataStore.normalize(areaId);
		// remove returns false when no such area is stored, and that case becomes an error instead
		// of a silent no-op.
		if (!OstAreaStore.remove(normalized)) throw new IllegalArgumentException("Unknown OST area " + areaId);
		OstAreaSystem.refreshAll(server);
	}

	private static void renameArea(class_3222 player, String oldName, String newName) {
		// The store receives the raw new name, while reference rewriting and the chat message use
		// its normalized form.
		String oldId = WorldDataStore.normalize(oldName);
		String newId = WorldDataStore.normalize(newName);
		// Blankness is tested after normalizing, so a name that normalizes to empty is rejected
		// before anything changes.
		if (newId.isBlank()) throw new IllegalArgumentException("Area name cannot be empty");
		// A false result, for instance when the target name is already taken, aborts before any
		// task references are touched.
		if (!WorldDataStore.renameArea(oldId, newName)) throw new IllegalArgumentException("Area could not be renamed. The new name may already exist.");
		// References are rewritten before pruning, so tasks whose conditions name the renamed area
		// are judged against the new id.
		rewriteTaskAreaReferences(oldId, newId);
		removeUnavailableTasks(player.method_5682());
		player.method_7353(class_2561.method_43470("Renamed area '" + oldId + "' to '" + newId + "'."), false);
	}

	private static void deleteArea(class_3222 player, String name) {
		String normalized = WorldDataStore.normalize(name);
		if (!WorldDataStore.removeArea(normalized)) throw new IllegalArgumentException("No area called " + name);
		// Task definitions that name the deleted area keep that reference, and this pass drops
		// assigned tasks that are no longer available.
		removeUnavailableTasks(player.method_5682());
		player.method_7353(class_2561.method_43470("Deleted area '" + normalized + "'."), false);
	}

	private static void rewriteTaskAreaReferences(String oldId, String newId) {
		// Walks the effective definitions, current overrides included, and edits each one as JSON,
		// so every condition field other than area survives unchanged.
		for (Map.Entry<class_2960, TaskDefinition> entry : TaskDefinitionRegistry.all().entrySet()) {
			JsonObject root = JsonParser.parseString(TaskDefinitionRegistry.toJson(entry.getValue())).getAsJsonObject();
			// Definitions without an object-valued condition, or without an area key, are left
			// alone.
			if (!root.has("condition") || !root.get("condition").isJsonObject()) continue;
			JsonObject condition = root.getAsJsonObject("condition");
			if (!condition.has("area")) continue;
			// The stored value is normalized the same way oldId was, so the comparison is between
			// normalized ids.
			String current = WorldDataStore.normalize(condition.get("area").getAsString());
			if (!oldId.equals(current)) continue;
			condition.addProperty("area", newId);
			String json = GSON.toJson(root);
			TaskDefinition parsed = TaskDefinitionRegistry.fromJson(json);
			if (parsed != null) {
				parsed.validate(entry.getKey());
				// The rewritten definition is saved as a world override even when it had none
				// before, so base data stays untouched. A null parse skips the entry.
				WorldDataStore.setTaskOverride(entry.getKey().toString(), TaskDefinitionRegistry.toJson(parsed));
			}
		}
		// Runs once after the loop, even when nothing matched, so every override written above
		// takes effect together.
		TaskDefinitionRegistry.rebuildEffective();
	}

	private static void removeTaskFromPlayers(MinecraftServer server, String taskId) {
		// A null server makes this a no-op.
		if (server == null) return;
		for (class_3222 online : server.method_3760().method_14571()) {
			PlayerMoodComponent component = PlayerMoodComponent.KEY.get(online);
			// Entries are matched by task id through TaskRegistry.idOf, so every assigned copy of
			// the task is removed whatever its map key.
			boolean removed = component.tasks.entrySet().removeIf(entry -> TaskRegistry.idOf(entry.getValue()).equals(taskId));
			// Only players who lost a task get the timer set to 2 and a sync, so other players see
			// no sync.
			if (removed) {
				((PlayerMoodComponentAccess) component).moodSwings$setNextTaskTimer(2);
				component.sync();
			}
		}
	}

	private static void removeUnavailableTasks(MinecraftServer server) {
		if (server == null) return;
		for (class_3222 online : server.method_3760().method_14571()) {
			PlayerMoodComponent component = PlayerMoodComponent.KEY.get(online);
			boolean removed = component.tasks.entrySet().removeIf(entry -> {
				// A custom task is dropped when its definition is gone, when it is disabled, or
				// when TaskConditionEvaluator finds it unavailable for this player.
				if (entry.getValue() instanceof CustomTrainTask custom) {
					TaskDefinition current = TaskDefinitionRegistry.get(custom.taskId()).orElse(null);
					return current == null || !WorldDataStore.isTaskEnabled(custom.taskId().toString()) || !TaskConditionEvaluator.isTaskAvailable(online, current);
				}
				// Other tasks are checked only against their enabled flag.
				return !WorldDataStore.isTaskEnabled(TaskRegistry.idOf(entry.getValue()));
			});
			if (removed) {
				((PlayerMoodComponentAccess) component).moodSwings$setNextTaskTimer(2);
				component.sync();
			}
		}
	}

	/**
	 * Gson fills this from the SAVE_TASK payload, so the enabled flag and the definition text
	 * arrive in the same JSON object.
	 */
	private record TaskSaveRequest(boolean enabled, String definitionJson) {
	}
}
