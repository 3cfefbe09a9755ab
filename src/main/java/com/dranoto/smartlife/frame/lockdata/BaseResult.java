package com.dranoto.smartlife.frame.lockdata;

/** The "data" part of a reply envelope. */
public abstract class BaseResult {
}
