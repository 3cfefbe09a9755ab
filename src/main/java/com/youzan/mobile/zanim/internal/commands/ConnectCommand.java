/*
 * A connect command carrying the host and port to reach; its type is always COMMAND_CONNECT, set
 * by the constructor.
 */
package com.youzan.mobile.zanim.internal.commands;

public class ConnectCommand extends Command {

    public String host;
    public int port;

    public ConnectCommand(String host,int port) {
        super(COMMAND_CONNECT);
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
