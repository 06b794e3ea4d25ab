// Stand-in for Minecraft 1.21.1's class_1144 (SoundManager): prints and keeps what plays; the host ticks it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class class_1144 {
    /** Stub-internal: the sounds now playing. */
    public final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        System.out.println("[sound] play " + sound.method_4775() + " volume " + volume(sound));
        playing.add(sound);
    }

    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) System.out.println("[sound] stop " + sound.method_4775());
    }

    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    /** Stub-internal, once per client tick: one-shot sounds end, tickable ones tick and end when done. */
    public void tick() {
        for (class_1113 sound : List.copyOf(playing)) {
            if (!(sound instanceof class_1117 tickable)) {
                playing.remove(sound);
                continue;
            }
            if (!tickable.method_4793()) tickable.method_16896();
            if (tickable.method_4793()) {
                playing.remove(sound);
                System.out.println("[sound] done " + sound.method_4775());
            }
        }
    }

    /** Stub-internal: "id volume v" for each playing sound. */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (class_1113 sound : playing) lines.add(sound.method_4775() + " volume " + volume(sound));
        return lines;
    }

    private static String volume(class_1113 sound) {
        return String.format(Locale.ROOT, "%.2f", sound.method_4781());
    }
}
