// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: a command that cannot be parsed or run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Takes plain text; brigadier takes an exception type and Message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
