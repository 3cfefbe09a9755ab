package com.lorvatia.net.linlibang.app.ui.linliba;

import android.view.View;
import android.view.animation.Animation;

/** The topic screen's menu grows out of its corner; once grown it is left without the animation. */
class MenuAnimationListener implements Animation.AnimationListener {
	private final View menu;

	MenuAnimationListener(LinlibaTopicActivity activity, View menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		menu.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
