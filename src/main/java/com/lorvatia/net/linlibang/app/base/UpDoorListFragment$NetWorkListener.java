package com.lorvatia.net.linlibang.app.base;

/**
 * Gets the fragment's "type" argument on request failure or success.
 */
public interface UpDoorListFragment$NetWorkListener {
	public void networkNotAvailable(String title);

	public void networkIsAvailable(String title);
}
