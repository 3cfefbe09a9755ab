package com.lorvatia.net.linlibang.app.base;

/**
 * Gets the fragment's "type" argument, which can be null, when a request fails or succeeds.
 */
public interface ListFragment$NetWorkListener {
	public void networkNotAvailable(String title);

	public void networkIsAvailable(String title);
}
