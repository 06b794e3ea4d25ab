// Stand-in for Brigadier's StringArgumentType: a word, a quotable phrase or the rest of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private static final int WORD = 0, PHRASE = 1, GREEDY = 2;
    private final int type;

    private StringArgumentType(int type) { this.type = type; }

    public static StringArgumentType word() { return new StringArgumentType(WORD); }

    public static StringArgumentType string() { return new StringArgumentType(PHRASE); }

    public static StringArgumentType greedyString() { return new StringArgumentType(GREEDY); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (type == GREEDY) {
            String rest = reader.getRemaining();
            reader.setCursor(reader.getString().length());
            return rest;
        }
        return type == WORD ? reader.readUnquotedString() : reader.readString();
    }
}
