// Stand-in for brigadier's com.mojang.brigadier.CommandDispatcher: holds the command trees, parses a line and runs its command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Keeps the builder as a new root; Brigadier's register builds a node, merges it into the root
     * tree and returns that node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.trim();
        // Splitting on spaces makes each argument exactly one token, while Brigadier parses
        // arguments from a StringReader that can span spaces.
        String[] tokens = line.isEmpty() ? new String[0] : line.split(" +");
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (int i = 0; i < tokens.length; i++) {
            node = match(children, tokens[i], source, arguments, String.join(" ", Arrays.copyOf(tokens, i)));
            children = node.getChildren();
        }
        if (node == null || node.getCommand() == null) throw unknown(line);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> children, String token, S source, Map<String, Object> arguments, String before) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children)
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(token) && child.getRequirement().test(source)) return child;
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (!(child instanceof RequiredArgumentBuilder<?, ?> argument) || !child.getRequirement().test(source)) continue;
            try {
                arguments.put(argument.getName(), argument.getType().parse(token));
                return child;
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = e;
            }
        }
        if (failure != null) throw new CommandSyntaxException(failure.getMessage() + " at: " + (before.isEmpty() ? "" : before + " ") + token + "<--[HERE]");
        throw unknown((before.isEmpty() ? "" : before + " ") + token);
    }

    private static CommandSyntaxException unknown(String upTo) {
        return new CommandSyntaxException("Unknown or incomplete command, see below for error: " + upTo + "<--[HERE]");
    }
}
