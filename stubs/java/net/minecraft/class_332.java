// Stand-in for Minecraft 1.21.1's class_332 (DrawContext): counts what is drawn and keeps the drawn text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** Stub-internal counters and drawn strings, for the host's frame summary. */
    public int fills;
    public int texts;
    public int items;
    public int backgrounds;
    public final List<String> drawnTexts = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        texts++;
        drawnTexts.add(text.getString());
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        texts++;
        drawnTexts.add(text.getString());
        return x + textRenderer.method_27525(text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        items++;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }
}
