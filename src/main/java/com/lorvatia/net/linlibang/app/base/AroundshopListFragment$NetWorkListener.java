package com.lorvatia.net.linlibang.app.base;

/**
 * Tells the host whether the last request for the given fragment type succeeded.
 */
public interface AroundshopListFragment$NetWorkListener
{

    public abstract void networkIsAvailable(String type);

    public abstract void networkNotAvailable(String type);
}
