package com.dranoto.smartlife.frame.lockdata;

/** The "data" part of a request envelope. */
public abstract class BaseBody {
}
