/*
 * Holds controllers in a SparseArray keyed by int, created empty.
 */
package com.dranoto.smartlife.sdk.core.task;

import android.util.SparseArray;

public class ControllerRegistry {
    public SparseArray<BaseController> controllers;

    public ControllerRegistry() {
        controllers = new SparseArray<>();
    }
}
