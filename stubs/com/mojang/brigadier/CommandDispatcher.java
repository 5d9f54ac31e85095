// Stand-in for Brigadier's CommandDispatcher: literal commands by name, run from typed input.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, Command<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command.getCommand());
    }

    /** Runs the command named by the input's first word; an unknown or non-executable one throws. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Words after the first are ignored, unlike Brigadier.
        Command<S> command = commands.get(input.trim().split("\\s+")[0]);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source));
    }
}
