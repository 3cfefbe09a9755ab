package com.dranoto.smartlife.sdk.request.base;

/** A cloud request: builds its packet, sends it and reports the reply to its dispatcher. */
public interface Request {
    void execute();
}
