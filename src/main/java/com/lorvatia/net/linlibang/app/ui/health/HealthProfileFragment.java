package com.lorvatia.net.linlibang.app.ui.health;

/**
 * The first page of a health file: the person's own data, written and saved like the other pages.
 */
public class HealthProfileFragment extends HealthfileFragment {

	@Override
	protected String getHint() {
		return "姓名、性别、出生日期、血型等";
	}
}
