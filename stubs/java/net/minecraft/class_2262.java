// Stand-in for Minecraft 1.21.1's class_2262 (BlockPosArgumentType): `x y z` with integers or `~`/`~n` relative to the source player.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2262 implements ArgumentType<class_2267> {
    public static class_2262 method_9698() { return new class_2262(); }

    public static class_2338 method_48299(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2267.class).method_9704(context.getSource());
    }

    /**
     * Accepts only integers, ~ and ~n; Minecraft also takes decimals and local ^ coordinates.
     */
    @Override
    public class_2267 parse(StringReader reader) throws CommandSyntaxException {
        int[] values = new int[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw new SimpleCommandExceptionType(() -> "Incomplete (expected 3 coordinates)").create();
                reader.skip();
            }
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) reader.skip();
            if (!relative[i] || reader.canRead() && reader.peek() != ' ') values[i] = reader.readInt();
        }
        return source -> {
            class_3222 player = source.method_44023();
            return new class_2338(
                    values[0] + (relative[0] ? class_3532.method_15357(player.method_23317()) : 0),
                    values[1] + (relative[1] ? player.method_31478() : 0),
                    values[2] + (relative[2] ? class_3532.method_15357(player.method_23321()) : 0));
        };
    }
}
