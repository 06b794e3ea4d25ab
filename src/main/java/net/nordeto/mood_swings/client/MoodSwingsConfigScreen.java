/*
 * Builds a paged settings panel from ClientConfigState's snapshot, and builds it again whenever
 * that snapshot object changes. method_25426 is the single rebuild path. It reads the snapshot,
 * sizes and centres the panel, adds one tab per Section, lays out one page of rows from items()
 * through the add* methods, and adds the footer. Tab, page and border clicks call it again
 * directly. Row buttons only wrap a ConfigActionPayload and hand it to ClientConfigState, so after
 * a server action the screen changes only when a later render sees a new snapshot.
 */
package net.nordeto.mood_swings.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.AutoConfig;

import net.nordeto.mood_swings.area.NamedArea;
import net.nordeto.mood_swings.config.MoodSwingsConfig;
import net.nordeto.mood_swings.network.ConfigActionPayload;
import net.nordeto.mood_swings.network.ConfigSnapshot;
import net.nordeto.mood_swings.ost.OstArea;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The save's settings from the last server snapshot, one section per tab and a few rows per page.
 * Edits are offered only while the snapshot allows them and go to the server, whose answer is a
 * new snapshot; border toggles and the client settings stay on this client.
 */
public final class MoodSwingsConfigScreen extends class_437 {
    // Compact output keeps a task's JSON on one line in its field.
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Every translation key is this prefix plus a suffix, e.g. KEY + "tab.areas" for the areas
     * tab.
     */
    private static final String KEY = "screen.mood_swings.config.";

    private static final int PANEL_BACKGROUND = 0xF217181B;
    private static final int PANEL_INNER = 0xFF23252A;
    private static final int PANEL_BORDER = 0xFF7C252A;
    private static final int DIVIDER = 0xFF3A3D43;
    private static final int PRIMARY_TEXT = 0xFFF4F4F4;
    private static final int SECONDARY_TEXT = 0xFFB6B8BE;
    private static final int ACCENT_TEXT = 0xFFFF6A70;

    /**
     * Screen brought back by method_25419, which the Done button also calls.
     */
    private final class_437 parent;
    /**
     * Text rows painted each frame by drawPanel; cleared and refilled on every rebuild so labels
     * from an earlier page or section do not linger.
     */
    private final List<Label> labels = new ArrayList<>();
    /**
     * The snapshot this layout was built from; render compares it by reference with
     * ClientConfigState.snapshot() to spot a new one.
     */
    private ConfigSnapshot shown;
    private Section section = Section.TASKS;
    /**
     * Zero-based page of the open section; set to 0 on a tab change and clamped on every rebuild.
     */
    private int page;
    /**
     * Rows per page, worked out again on each rebuild; it starts at 1 so totalPages never divides
     * by zero.
     */
    private int pageSize = 1;
    /**
     * Size of items() at the last build; 0 makes drawPanel show the empty notice.
     */
    private int itemCount;
    /**
     * Error from a failed OST save; a rebuild keeps it, and only the next good OST save clears it;
     * while set it replaces the read-only notice.
     */
    private class_2561 status;
    /**
     * Panel geometry from the last rebuild, shared by the layout code and drawPanel.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    private MoodSwingsConfigScreen(class_437 parent) {
        super(class_2561.method_43471(KEY + "title"));
        this.parent = parent;
    }

    public static class_437 create(class_437 parent) {
        // Edits made by command are not pushed to clients, so opening asks for a fresh snapshot.
        ClientConfigState.requestRefresh();
        return new MoodSwingsConfigScreen(parent);
    }

    @Override
    protected void method_25426() {
        // Called before any widget is added, since this method runs again on every tab, page and
        // snapshot change.
        method_37067();
        this.labels.clear();
        this.shown = ClientConfigState.snapshot();
        // Width is the screen width minus 24, held to 260..400; height is the screen height minus
        // 20, held to 174..240. An 854x480 screen gets a 400x240 panel at (227, 120).
        this.panelWidth = Math.min(400, Math.max(260, this.field_22789 - 24));
        this.panelHeight = Math.min(240, Math.max(174, this.field_22790 - 20));
        this.panelX = (this.field_22789 - this.panelWidth) / 2;
        this.panelY = (this.field_22790 - this.panelHeight) / 2;
        // The content column keeps 20 px on each side, so a 400 px panel leaves 360 px.
        int left = this.panelX + 20;
        int width = this.panelWidth - 40;

        // The open section's tab is inactive.
        Section[] sections = Section.values();
        // Four tabs share the column with 4 px gaps: at width 360 each tab is (360 - 12) / 4 = 87
        // px.
        int tabWidth = (width - 4 * (sections.length - 1)) / sections.length;
        for (int index = 0; index < sections.length; index++) {
            Section tab = sections[index];
            // Changing tab goes back to the first page and rebuilds at once.
            button(class_2561.method_43471(KEY + "tab." + tab.key), left + index * (tabWidth + 4), this.panelY + 48, tabWidth, button -> {
                this.section = tab;
                this.page = 0;
                method_25426();
            }).field_22763 = tab != this.section;
        }

        // The count is kept for totalPages and for the empty notice.
        List<String> items = items();
        this.itemCount = items.size();
        // The list runs from panel top + 76 to 4 px above the footer, which is panel height minus
        // 106. At 240 that is 134 px: 3 task or area rows, 2 OST rows, 5 general rows.
        int listTop = this.panelY + 76;
        int footerY = this.panelY + this.panelHeight - 26;
        // At panel height 220 the list gets 114px: 3 task or area rows, 2 OST rows, 4 general rows.
        this.pageSize = Math.max(1, (footerY - 4 - listTop) / this.section.rowHeight);
        // Pulls the page back when a new snapshot shrinks the section. With 7 tasks at 3 per page,
        // page index 2 is valid, but if a delete leaves 6, totalPages is 2 and the page becomes
        // index 1.
        this.page = Math.max(0, Math.min(this.page, totalPages() - 1));
        // Page 1 at 3 per page shows list items 3 to 5; end is cut at the list size on the last
        // page.
        int start = this.page * this.pageSize;
        int end = Math.min(items.size(), start + this.pageSize);
        for (int index = start; index < end; index++) {
            // Rows are placed by their position on the page, not by their index in the list.
            int y = listTop + (index - start) * this.section.rowHeight;
            switch (this.section) {
                case TASKS -> addTask(items.get(index), left, y, width);
                case AREAS -> addArea(items.get(index), left, y, width);
                case OST_AREAS -> addOstArea(items.get(index), left, y, width);
                case GENERAL -> addGeneral(items.get(index), left, y);
            }
        }

        // Footer slots, left to right: previous page, client settings, done, next page.
        int slot = (width - 12) / 4;
        // Previous and Next appear only when a page exists in that direction; otherwise their
        // slots stay empty. At width 360 a slot is (360 - 12) / 4 = 87 px, the same as a tab.
        if (this.page > 0) {
            button(class_2561.method_43471(KEY + "previous"), left, footerY, slot, button -> changePage(-1));
        }
        // Opens AutoConfig's screen for MoodSwingsConfig with this screen as its parent; nothing
        // goes to the server.
        button(class_2561.method_43471(KEY + "client_settings"), left + slot + 4, footerY, slot,
                button -> this.field_22787.method_1507(AutoConfig.getConfigScreen(MoodSwingsConfig.class, this).get()));
        button(class_2561.method_43471(KEY + "done"), left + 2 * (slot + 4), footerY, slot, button -> method_25419());
        if (this.page < totalPages() - 1) {
            button(class_2561.method_43471(KEY + "next"), left + 3 * (slot + 4), footerY, slot, button -> changePage(1));
        }
    }

    /**
     * The keys of the open section; general rows exist only where they do something here.
     */
    private List<String> items() {
        // Keys are copied in the snapshot maps' iteration order, which sets the row order on
        // screen.
        return switch (this.section) {
            case TASKS -> List.copyOf(this.shown.tasks().keySet());
            case AREAS -> List.copyOf(this.shown.areas().keySet());
            case OST_AREAS -> List.copyOf(this.shown.ostAreas().keySet());
            case GENERAL -> {
                // The lockdown and OST rows are always present; reload needs edit rights and
                // hide_all a visible border, so this section has 2 to 4 rows.
                List<String> rows = new ArrayList<>(List.of("lockdown", "ost_areas"));
                if (this.shown.canEdit()) rows.add("reload");
                if (AreaBorderRenderer.anyVisible()) rows.add("hide_all");
                yield rows;
            }
        };
    }

    /**
     * A data-pack task's JSON is edited as one line; native tasks only toggle and reset. Saving
     * keeps the enabled flag, and toggling sends no JSON, so the override stays as it is.
     */
    private void addTask(String id, int left, int y, int width) {
        // The status line sits at y, and any buttons sit 12 px below it.
        ConfigSnapshot.TaskSnapshot task = this.shown.tasks().get(id);
        label(class_2561.method_43469(KEY + (task.enabled() ? "task.enabled" : "task.disabled"), id), left, y);
        // Without edit rights a task shows only its status line.
        if (!this.shown.canEdit()) return;
        int row = y + 12;
        button(class_2561.method_43469(KEY + (task.enabled() ? "disable" : "enable"), id), left, row, 90,
                button -> send(ConfigActionPayload.SAVE_TASK, id, GSON.toJson(new TaskSaveRequest(!task.enabled(), null))));
        button(class_2561.method_43469(KEY + "reset", id), left + 94, row, 60,
                button -> send(ConfigActionPayload.RESET_TASK, id, String.valueOf(task.enabled())));
        if (task.nativeTask()) return;
        // The effective JSON is parsed and rewritten by the compact GSON so it fits on one line.
        // The field runs from left + 158 to 54 px short of the right edge, leaving 4 px before the
        // 50 px Save button.
        class_342 json = field("json", id, GSON.toJson(JsonParser.parseString(task.effectiveJson())), left + 158, row, width - 212);
        // Sends the field's text as it is at click time, with the enabled flag as shown.
        button(class_2561.method_43469(KEY + "save", id), left + width - 50, row, 50,
                button -> send(ConfigActionPayload.SAVE_TASK, id, GSON.toJson(new TaskSaveRequest(task.enabled(), json.method_1882()))));
    }

    /**
     * Renaming moves the area to the typed name, so the field starts with the id.
     */
    private void addArea(String id, int left, int y, int width) {
        NamedArea area = this.shown.areas().get(id);
        label(class_2561.method_43469(KEY + "area.title", id, area.displayName(), area.dimension(),
                area.minX(), area.minY(), area.minZ(), area.maxX(), area.maxY(), area.maxZ()), left, y);
        int row = y + 12;
        // Visibility is read now and captured by the click handler; the rebuild after the click
        // flips the button's label.
        boolean visible = AreaBorderRenderer.isVisible(id);
        button(class_2561.method_43469(KEY + (visible ? "hide_border" : "show_border"), id), left + width - 96, row, 96, button -> {
            if (visible) AreaBorderRenderer.hide(id); else AreaBorderRenderer.show(id, area);
            method_25426();
        });
        // The border toggle is added before this check, so read-only players can still show and
        // hide borders on their own client.
        if (!this.shown.canEdit()) return;
        // From the right: border button 96 px, delete 60 px, rename 60 px, each with a 4 px gap,
        // which leaves width - 228 for the name field.
        class_342 name = field("name", id, id, left, row, width - 228);
        // A renamed or deleted area's border would otherwise stay on this client under the old id.
        button(class_2561.method_43469(KEY + "rename", id), left + width - 224, row, 60, button -> {
            AreaBorderRenderer.hide(id);
            send(ConfigActionPayload.RENAME_AREA, id, name.method_1882());
        });
        button(class_2561.method_43469(KEY + "delete", id), left + width - 160, row, 60, button -> {
            AreaBorderRenderer.hide(id);
            send(ConfigActionPayload.DELETE_AREA, id, "");
        });
    }

    private void addOstArea(String id, int left, int y, int width) {
        OstArea area = this.shown.ostAreas().get(id);
        label(class_2561.method_43469(KEY + "ost.title", id, area.dimension(), area.cornersString()), left, y);
        int row = y + 12;
        // Read-only players get the five settings as one text line in place of fields.
        if (!this.shown.canEdit()) {
            label(class_2561.method_43469(KEY + "ost.settings", area.soundId(), area.volume(), area.priority(),
                    area.fadeSeconds(), area.shakeIntensity()), left, row + 6);
            return;
        }
        // First row: the sound field, then Save OST and Delete OST at the right end. The second
        // row, 22 px lower, splits volume, priority, fade and shake into quarters; it ends 54 px
        // below the title, inside the 56 px OST row.
        class_342 sound = field("sound", id, area.soundId(), left, row, width - 128);
        // At width 360 each quarter is (360 - 12) / 4 = 87 px.
        int quarter = (width - 12) / 4;
        class_342 volume = field("volume", id, String.valueOf(area.volume()), left, row + 22, quarter);
        class_342 priority = field("priority", id, String.valueOf(area.priority()), left + quarter + 4, row + 22, quarter);
        class_342 fade = field("fade", id, String.valueOf(area.fadeSeconds()), left + 2 * (quarter + 4), row + 22, quarter);
        class_342 shake = field("shake", id, String.valueOf(area.shakeIntensity()), left + 3 * (quarter + 4), row + 22, quarter);
        button(class_2561.method_43469(KEY + "save_ost", id), left + width - 124, row, 60, button -> {
            // Bounds and display name come from the snapshot; the server keeps its own anyway.
            try {
                // Fields are read at click time; trim lets " 0.8 " parse. NumberFormatException is
                // an IllegalArgumentException, so the catch below covers it.
                OstArea edited = new OstArea(area.dimension(), area.minX(), area.minY(), area.minZ(),
                        area.maxX(), area.maxY(), area.maxZ(), area.displayName(), sound.method_1882(),
                        Float.parseFloat(volume.method_1882().trim()), Integer.parseInt(priority.method_1882().trim()),
                        Float.parseFloat(fade.method_1882().trim()), Float.parseFloat(shake.method_1882().trim()));
                send(ConfigActionPayload.SAVE_OST_AREA, id, GSON.toJson(edited));
                // A good save clears any earlier not_a_number notice.
                this.status = null;
            } catch (IllegalArgumentException exception) {
                // A number that does not parse (or NaN, which JSON cannot hold) sends nothing.
                this.status = class_2561.method_43469(KEY + "not_a_number", id);
            }
        });
        button(class_2561.method_43469(KEY + "delete_ost", id), left + width - 60, row, 60,
                button -> send(ConfigActionPayload.DELETE_OST_AREA, id, ""));
    }

    /**
     * Without edit rights the two switches show as text; hiding borders is always this client's.
     */
    private void addGeneral(String row, int left, int y) {
        boolean canEdit = this.shown.canEdit();
        switch (row) {
            case "lockdown" -> {
                boolean on = this.shown.lockdownEnabled();
                // Each switch sends the opposite of the shown state, e.g. "false" while lockdown
                // is shown as on.
                if (canEdit) button(class_2561.method_43471(KEY + (on ? "lockdown.disable" : "lockdown.enable")), left, y, 200,
                        button -> send(ConfigActionPayload.SET_LOCKDOWN_ENABLED, "", String.valueOf(!on)));
                else label(class_2561.method_43471(KEY + (on ? "lockdown.on" : "lockdown.off")), left, y + 6);
            }
            case "ost_areas" -> {
                boolean on = this.shown.ostAreasEnabled();
                if (canEdit) button(class_2561.method_43471(KEY + (on ? "ost_areas.disable" : "ost_areas.enable")), left, y, 200,
                        button -> send(ConfigActionPayload.SET_OST_AREAS_ENABLED, "", String.valueOf(!on)));
                else label(class_2561.method_43471(KEY + (on ? "ost_areas.on" : "ost_areas.off")), left, y + 6);
            }
            case "reload" -> button(class_2561.method_43471(KEY + "reload"), left, y, 200,
                    button -> send(ConfigActionPayload.RELOAD_TASKS, "", ""));
            // The default branch is the hide_all row, the only key items() can yield besides the
            // three above.
            default -> button(class_2561.method_43471(KEY + "hide_all"), left, y, 200, button -> {
                // Clears every border on this client, then rebuilds, which also drops hide_all
                // from the list.
                AreaBorderRenderer.clear();
                method_25426();
            });
        }
    }

    /**
     * One payload per click; the resulting state comes back only as a later snapshot.
     */
    private static void send(byte action, String key, String value) {
        ClientConfigState.send(new ConfigActionPayload(action, key, value));
    }

    private class_4185 button(class_2561 message, int x, int y, int width, class_4185.class_4241 action) {
        // Buttons are 20 px high, the same as the text fields.
        return method_37063(class_4185.method_46430(message, action).method_46434(x, y, width, 20).method_46431());
    }

    /**
     * The field's message is its label, e.g. "Sound cave"; the length limit is set before the text
     * so long JSON is not cut.
     */
    private class_342 field(String name, String id, String text, int x, int y, int width) {
        class_342 field = new class_342(this.field_22793, x, y, width, 20, class_2561.method_43469(KEY + name, id));
        // The limit is 1,048,576 characters.
        field.method_1880(1048576);
        field.method_1852(text);
        // Registered as a widget and also returned, so save handlers can read its text at click
        // time.
        return method_37063(field);
    }

    private void label(class_2561 text, int x, int y) {
        this.labels.add(new Label(text, x, y));
    }

    /**
     * Ceiling division with a floor of 1: 7 items at 3 per page give (7 + 2) / 3 = 3 pages, and 0
     * items still give 1 page.
     */
    private int totalPages() { return Math.max(1, (this.itemCount + this.pageSize - 1) / this.pageSize); }

    private void changePage(int direction) {
        // Clamped again, so repeated clicks cannot run past either end.
        this.page = Math.max(0, Math.min(this.page + direction, totalPages() - 1));
        method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Each new snapshot from the server rebuilds the widgets before they are drawn.
        if (ClientConfigState.snapshot() != this.shown) method_25426();
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // The panel is drawn after the default background so it lies on top of it.
        super.method_25420(context, mouseX, mouseY, delta);
        drawPanel(context);
    }

    private void drawPanel(class_332 context) {
        // The border colour fills the whole panel, and the background inset by 1 px leaves a 1 px
        // frame. The header box spans y+6 to y+46, and the 1 px divider at y+72 sits between the
        // tabs (y+48 to y+68) and the list at y+76.
        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + this.panelHeight, PANEL_BORDER);
        context.method_25294(this.panelX + 1, this.panelY + 1, this.panelX + this.panelWidth - 1, this.panelY + this.panelHeight - 1, PANEL_BACKGROUND);
        context.method_25294(this.panelX + 12, this.panelY + 6, this.panelX + this.panelWidth - 12, this.panelY + 46, PANEL_INNER);
        context.method_25294(this.panelX + 20, this.panelY + 72, this.panelX + this.panelWidth - 20, this.panelY + 73, DIVIDER);

        // Header lines at y+10, y+22 and y+34: title, page counter, notice.
        context.method_27535(this.field_22793, this.field_22785, this.panelX + 20, this.panelY + 10, PRIMARY_TEXT);
        // The page is shown 1-based against totalPages, e.g. 1 of 3.
        context.method_27535(this.field_22793, class_2561.method_43469(KEY + "page", this.page + 1, totalPages()),
                this.panelX + 20, this.panelY + 22, SECONDARY_TEXT);
        // A status message comes first; failing that, read-only players see the read_only notice
        // and editors see nothing.
        class_2561 notice = this.status != null ? this.status
                : this.shown.canEdit() ? null : class_2561.method_43471(KEY + "read_only");
        if (notice != null) context.method_27535(this.field_22793, notice, this.panelX + 20, this.panelY + 34, ACCENT_TEXT);

        for (Label label : this.labels) {
            context.method_27535(this.field_22793, label.text(), label.x(), label.y(), PRIMARY_TEXT);
        }
        // Centred at half the screen width, which is also the panel's centre because the panel is
        // centred.
        if (this.itemCount == 0) {
            context.method_27534(this.field_22793, class_2561.method_43471(KEY + "empty"),
                    this.field_22789 / 2, this.panelY + this.panelHeight / 2 + 12, ACCENT_TEXT);
        }
    }

    /**
     * Closing returns to the parent screen.
     */
    @Override
    public void method_25419() { this.field_22787.method_1507(this.parent); }

    /**
     * Declaration order sets tab order; rowHeight sets how many rows fit a page.
     */
    private enum Section {
        TASKS("tasks", 34),
        AREAS("areas", 34),
        /**
         * 56 px fits a title line plus two rows of 20 px fields placed 22 px apart.
         */
        OST_AREAS("ost_areas", 56),
        /**
         * 24 px fits one 20 px button per row.
         */
        GENERAL("general", 24);

        private final String key;
        private final int rowHeight;

        Section(String key, int rowHeight) {
            this.key = key;
            this.rowHeight = rowHeight;
        }
    }

    /**
     * Position is fixed at build time, and the label is drawn every frame until the next rebuild.
     */
    private record Label(class_2561 text, int x, int y) { }

    /**
     * Read by the server's own request record; a null definitionJson is left out.
     */
    private record TaskSaveRequest(boolean enabled, String definitionJson) { }
}
