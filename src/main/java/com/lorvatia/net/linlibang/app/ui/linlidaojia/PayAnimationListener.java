package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** Lets the pay choice toggle again once the slide ends. */
class PayAnimationListener extends AnimatorListenerAdapter {
	private final UpDoorOrderConfirm activity;

	PayAnimationListener(UpDoorOrderConfirm activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.toggleEnabled = true;
	}
}
