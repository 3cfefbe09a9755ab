package com.lorvatia.net.linlibang.app.ui.health;

public interface HealthAddFileActivity$OnSaveListener {
	/**
	 * position is the tab index, id the file type id and item the record id from the launch
	 * bundle.
	 */
	void onSave(int position, String id, String item, boolean isEnd);
}
