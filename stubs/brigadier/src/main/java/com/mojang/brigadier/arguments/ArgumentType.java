// Stand-in for brigadier's com.mojang.brigadier.arguments.ArgumentType: turns one token of the command line into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String token) throws CommandSyntaxException;
}
