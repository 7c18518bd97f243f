// Stand-in for Brigadier's ArgumentBuilder, which here is the command node itself.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return (T) this;
    }

    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    public Command<S> getCommand() {
        return command;
    }

    // Takes one word of input into this node, keeping an argument's value, or says that the word is not for it.
    protected abstract boolean parse(String word, Map<String, Object> values);

    public ArgumentBuilder<S, ?> child(String word, Map<String, Object> values) throws CommandSyntaxException {
        // The first accepting child wins; Brigadier prefers literals and tries other branches.
        for (ArgumentBuilder<S, ?> argument : arguments) {
            if (argument.parse(word, values)) return argument;
        }
        throw new CommandSyntaxException("Unknown or invalid command word: " + word);
    }
}
