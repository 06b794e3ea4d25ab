/*
 * Paged list of lockdown areas parsed from JSON. Each area button sends an ActivateLockdownPayload
 * with that area's id and then closes the screen. The init method works out the panel size, the
 * rows per page and the clamped page from the screen size and rebuilds every button, and
 * changePage calls it again to show another page. The panel is drawn in the background pass, so
 * the buttons and the page or empty text appear over it.
 */
package net.nordeto.mood_swings.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.nordeto.mood_swings.lockdown.LockdownSystem;
import net.nordeto.mood_swings.network.ActivateLockdownPayload;
import net.nordeto.mood_swings.network.LockdownAreaOption;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class LockdownAreaScreen extends class_437 {
    private static final Gson GSON = new Gson();
    private static final Type OPTION_LIST_TYPE = new TypeToken<List<LockdownAreaOption>>() { }.getType();

    private static final int PANEL_BACKGROUND = 0xF217181B;
    private static final int PANEL_INNER = 0xFF23252A;
    private static final int PANEL_BORDER = 0xFF7C252A;
    private static final int DIVIDER = 0xFF3A3D43;
    private static final int PRIMARY_TEXT = 0xFFF4F4F4;
    private static final int SECONDARY_TEXT = 0xFFB6B8BE;
    private static final int ACCENT_TEXT = 0xFFFF6A70;

    private final List<LockdownAreaOption> areas;
    private int page;
    private int pageSize = 4;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int listTop;

    private LockdownAreaScreen(List<LockdownAreaOption> areas) {
        super(class_2561.method_43471("screen.mood_swings.lockdown.title"));
        // The list is copied, so the screen never shares a list with its caller.
        this.areas = areas == null ? List.of() : List.copyOf(areas);
    }

    /**
     * Malformed JSON or a null result opens the screen with no areas instead of throwing.
     */
    public static LockdownAreaScreen fromJson(String json) {
        try {
            List<LockdownAreaOption> parsed = GSON.fromJson(json, OPTION_LIST_TYPE);
            return new LockdownAreaScreen(parsed == null ? List.of() : parsed);
        } catch (RuntimeException ignored) {
            return new LockdownAreaScreen(new ArrayList<>());
        }
    }

    @Override
    protected void method_25426() {
        // Called first because changePage runs this method again, and each rebuild must start
        // without the previous page's buttons.
        method_37067();
        // Width is the screen width minus 24, clamped to 260..360. A 320 wide screen gives 296,
        // and a 480 wide screen gives 360. Height is the screen height minus 20, clamped to
        // 174..228, so 240 gives 220.
        this.panelWidth = Math.min(360, Math.max(260, this.field_22789 - 24));
        this.panelHeight = Math.min(228, Math.max(174, this.field_22790 - 20));
        this.panelX = (this.field_22789 - this.panelWidth) / 2;
        this.panelY = (this.field_22790 - this.panelHeight) / 2;
        // The list starts below the header box, which ends at +66, and the divider at +68.
        this.listTop = this.panelY + 76;

        int footerTop = this.panelY + this.panelHeight - 30;
        // Each row takes 24 px, capped at 1..5 rows. With a panel height of 220, footerTop is
        // panelY+190 and the space is 190-76-6=108, which gives 108/24=4 rows.
        int availableListHeight = Math.max(24, footerTop - this.listTop - 6);
        this.pageSize = Math.max(1, Math.min(5, availableListHeight / 24));
        int totalPages = totalPages();
        // Clamped because a resize can change pageSize and so totalPages, which may leave the old
        // page out of range.
        this.page = Math.max(0, Math.min(this.page, totalPages - 1));
        int start = this.page * this.pageSize;
        int end = Math.min(this.areas.size(), start + this.pageSize);

        // Close button in the top right corner of the panel.
        method_37063(class_4185.method_46430(class_2561.method_43470("\u00d7"), button -> method_25419())
                .method_46434(this.panelX + this.panelWidth - 34, this.panelY + 17, 20, 20)
                .method_46431());

        int buttonWidth = this.panelWidth - 40;
        int left = this.panelX + 20;
        for (int index = start; index < end; index++) {
            LockdownAreaOption area = this.areas.get(index);
            int y = this.listTop + (index - start) * 24;
            // Each row is a 20 px button on a 24 px pitch, and its lambda holds its own area.
            method_37063(class_4185.method_46430(class_2561.method_43470(area.displayName()), button -> select(area))
                    .method_46434(left, y, buttonWidth, 20)
                    .method_46431());
        }

        int footerY = this.panelY + this.panelHeight - 26;
        // Previous and next appear only when there is a page on that side.
        if (totalPages > 1) {
            if (this.page > 0) {
                method_37063(class_4185.method_46430(class_2561.method_43471("screen.mood_swings.lockdown.previous"), button -> changePage(-1))
                        .method_46434(this.panelX + 20, footerY, 88, 20)
                        .method_46431());
            }
            if (this.page < totalPages - 1) {
                method_37063(class_4185.method_46430(class_2561.method_43471("screen.mood_swings.lockdown.next"), button -> changePage(1))
                        .method_46434(this.panelX + this.panelWidth - 108, footerY, 88, 20)
                        .method_46431());
            }
        }
    }

    /**
     * Ceiling division, never below 1 even with no areas. For example, 9 areas with 4 per page
     * give (9+3)/4=3.
     */
    private int totalPages() { return Math.max(1, (this.areas.size() + this.pageSize - 1) / this.pageSize); }

    private void changePage(int direction) {
        // Clamps the new page and then rebuilds the buttons for it.
        this.page = Math.max(0, Math.min(this.page + direction, totalPages() - 1));
        method_25426();
    }

    private void select(LockdownAreaOption area) {
        // The screen closes even when the channel is unavailable and nothing is sent.
        if (ClientPlayNetworking.canSend(ActivateLockdownPayload.ID)) ClientPlayNetworking.send(new ActivateLockdownPayload(area.id()));
        method_25419();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        drawPanel(context);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super draws the background and panel first, so that its widgets and the text after it
        // appear on top.
        super.method_25394(context, mouseX, mouseY, delta);

        if (this.areas.isEmpty()) {
            context.method_27534(this.field_22793,
                    class_2561.method_43471("screen.mood_swings.lockdown.empty"),
                    this.field_22789 / 2,
                    this.panelY + this.panelHeight / 2 + 12,
                    ACCENT_TEXT);
        } else if (totalPages() > 1) {
            context.method_27534(this.field_22793,
                    class_2561.method_43469("screen.mood_swings.lockdown.page", this.page + 1, totalPages()),
                    this.field_22789 / 2,
                    this.panelY + this.panelHeight - 20,
                    SECONDARY_TEXT);
        }
    }

    /**
     * Draws in layers: a border fill, the background inset by 1 px, the header box from +12 to
     * +66, and a 1 px divider at +68.
     */
    private void drawPanel(class_332 context) {
        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + this.panelHeight, PANEL_BORDER);
        context.method_25294(this.panelX + 1, this.panelY + 1, this.panelX + this.panelWidth - 1, this.panelY + this.panelHeight - 1, PANEL_BACKGROUND);
        context.method_25294(this.panelX + 12, this.panelY + 12, this.panelX + this.panelWidth - 12, this.panelY + 66, PANEL_INNER);
        context.method_25294(this.panelX + 20, this.panelY + 68, this.panelX + this.panelWidth - 20, this.panelY + 69, DIVIDER);

        context.method_51427(LockdownSystem.LOCKDOWN_ICON.method_7854(), this.panelX + 22, this.panelY + 21);
        context.method_27535(this.field_22793, this.field_22785, this.panelX + 46, this.panelY + 18, PRIMARY_TEXT);
        context.method_27535(this.field_22793,
                class_2561.method_43471("screen.mood_swings.lockdown.subtitle"),
                this.panelX + 46,
                this.panelY + 33,
                SECONDARY_TEXT);
        // The summary is filled from the price, the duration in seconds and a literal 2.
        context.method_27535(this.field_22793,
                class_2561.method_43469("screen.mood_swings.lockdown.summary", LockdownSystem.PRICE, LockdownSystem.DURATION_SECONDS, 2),
                this.panelX + 46,
                this.panelY + 49,
                ACCENT_TEXT);
    }

    @Override
    public boolean method_25421() { return false; }
}
