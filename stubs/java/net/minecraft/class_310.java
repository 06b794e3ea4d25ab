// Stand-in for Minecraft 1.21.1's class_310 (MinecraftClient): only the members this mod and the host use.
package net.minecraft;

import java.util.concurrent.Executor;

public class class_310 implements Executor {
    /** Stub-internal: the singleton; the constructor registers itself here. */
    public static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    /** Stub-internal: the connection handler, null while not joined. */
    public class_634 networkHandler;
    private final class_1144 soundManager = new class_1144();
    private final class_1041 window = new class_1041();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Stub-internal, once per client tick before END_CLIENT_TICK: ticks the open screen and the sounds. */
    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        soundManager.tick();
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen == null) {
            System.out.println("[screen] closed");
            return;
        }
        System.out.println("[screen] " + screen.field_22785.getString());
        screen.method_25423(this, window.method_4486(), window.method_4502());
    }
}
