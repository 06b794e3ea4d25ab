// Stand-in for Brigadier's CommandDispatcher: registers literal trees and parses input by walking them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses input down the tree (a matching literal first, else each argument in turn) and runs the command reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        Command<S> command = parse(root, reader, source, arguments, error);
        if (command == null) {
            // This stub throws the first argument error or its own Unknown or incomplete text,
            // while Brigadier throws its built-in unknown-command or incorrect-argument exceptions
            // instead.
            throw error[0] != null ? error[0] : new SimpleCommandExceptionType(() -> "Unknown or incomplete command: " + input).create();
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Unlike Brigadier, this stub follows no redirects or forks and keeps no parse results or
     * suggestions. It returns the first branch that uses up the input.
     */
    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
                             CommandSyntaxException[] error) {
        if (!reader.canRead()) return node.getCommand();
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        String word = reader.getRemaining().split(" ", -1)[0];
        List<CommandNode<S>> candidates = new ArrayList<>();
        if (node.getChild(word) instanceof LiteralCommandNode<S> literal) candidates.add(literal);
        else for (CommandNode<S> child : node.getChildren()) if (child instanceof ArgumentCommandNode) candidates.add(child);
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> parsed = new LinkedHashMap<>(arguments);
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                try {
                    parsed.put(argument.getName(), argument.getType().parse(reader));
                } catch (CommandSyntaxException e) {
                    if (error[0] == null) error[0] = e;
                    continue;
                }
            } else {
                reader.setCursor(start + word.length());
            }
            Command<S> command = parse(child, reader, source, parsed, error);
            if (command != null) {
                arguments.putAll(parsed);
                return command;
            }
        }
        return null;
    }
}
