// Stand-in for Wathe's TaskCompletePayload: an empty server-to-client notice that a mood task was completed.
package dev.doctor4t.wathe.util;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TaskCompletePayload() implements class_8710 {
    public static final class_8710.class_9154<TaskCompletePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("wathe", "task_complete"));
    public static final class_9139<class_9129, TaskCompletePayload> CODEC = class_8710.method_56484((payload, buf) -> {}, buf -> new TaskCompletePayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
