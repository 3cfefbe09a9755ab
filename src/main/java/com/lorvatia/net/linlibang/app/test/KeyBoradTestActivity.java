/*
 * Declares an empty class with no fields or methods.
 */
package com.lorvatia.net.linlibang.app.test;

public class KeyBoradTestActivity {}
