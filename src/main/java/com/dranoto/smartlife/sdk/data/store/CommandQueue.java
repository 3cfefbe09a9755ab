package com.dranoto.smartlife.sdk.data.store;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** Commands waiting for the lock; emptied when the SDK starts. */
public final class CommandQueue {
    public static final CommandQueue instance = new CommandQueue();
    public final List<Message> pending = new ArrayList<>();

    public static CommandQueue getInstance() {
        return instance;
    }

    public void init() {
        pending.clear();
    }
}
