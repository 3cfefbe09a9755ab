package com.lorvatia.net.linlibang.app.base;

/**
 * Tells the host whether the latest list load reached the server; the message is the fragment's
 * "type" argument.
 */
public interface LinlishopListFragment$NetWorkListener{
	public void networkIsAvailable(String message);
	public void networkNotAvailable(String message);
}
