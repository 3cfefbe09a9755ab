package com.lorvatia.net.linlibang.app.test;

/**
 * Empty payload type, so parsed data carries no fields.
 */
public class TempPayActivity$Data {}
