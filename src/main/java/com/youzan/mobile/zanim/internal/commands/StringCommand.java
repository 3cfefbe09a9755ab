/*
 * A message command whose payload is one string; its type is always COMMAND_MSG.
 */
package com.youzan.mobile.zanim.internal.commands;

public class StringCommand extends Command{

    public String data;

    public StringCommand(String data){
        super(COMMAND_MSG);
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
