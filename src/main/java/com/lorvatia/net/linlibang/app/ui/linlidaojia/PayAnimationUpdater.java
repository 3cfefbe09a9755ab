package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/** Slides the pay options by the animated top margin. */
class PayAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
	private final UpDoorOrderConfirm activity;

	PayAnimationUpdater(UpDoorOrderConfirm activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (activity.payOptionsLayout == null) {
			return;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.payOptionsLayout.getLayoutParams();
		lp.topMargin = (Integer) animation.getAnimatedValue();
		activity.payOptionsLayout.setLayoutParams(lp);
	}
}
