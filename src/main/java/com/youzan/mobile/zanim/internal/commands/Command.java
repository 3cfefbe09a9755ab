/*
 * Base command with a type code: 0 connect, 1 message, 2 disconnect; subclasses fix the code in
 * their constructors and add their own payload.
 */
package com.youzan.mobile.zanim.internal.commands;

public class Command {

    public static final int COMMAND_CONNECT = 0;
    public static final int COMMAND_MSG     = 1;
    public static final int COMMAND_DISCONNECT = 2;

    public int type;

    public Command(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Command{" +
                "type=" + type +
                '}';
    }
}
