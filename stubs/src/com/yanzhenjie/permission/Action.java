package com.yanzhenjie.permission;

/**
 * Stand-in for the AndPermission library (com.yanzhenjie:permission, not served by the registry):
 * the callback a permission request reports to.
 */
public interface Action<T> {
    void onAction(T data);
}
