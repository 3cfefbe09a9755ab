/*
 * Draws the image view clipped to a rounded rectangle whose corner radius is set in dp and kept in
 * pixels. Each constructor reads the screen density before calling init, because init sets the 4
 * dp default through setRoundness, which multiplies by density. On each draw, draw renders the
 * normal image into one offscreen bitmap and paints a rounded-rectangle mask into another. It then
 * combines the two with SRC_IN and copies the result onto the real canvas.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedCornerImageView extends ImageView {

	private final float density;
	private float roundness;

	public RoundedCornerImageView(Context context) {
		super(context);
		density = getContext().getResources().getDisplayMetrics().density;
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getContext().getResources().getDisplayMetrics().density;
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		density = getContext().getResources().getDisplayMetrics().density;
		init();
	}

	@Override
	public void draw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();

		// Both bitmaps are allocated again on every draw at the view's current size, and
		// createBitmap rejects a width or height of zero.
		Bitmap sbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Bitmap dbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(sbmp);
		Canvas dc = new Canvas(dbmp);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);

		super.draw(dc);
		// The mask canvas is cleared to fully transparent, so only the rounded rectangle drawn
		// next has any alpha.
		c.drawARGB(0, 0, 0, 0);
		c.drawRoundRect(new RectF(0, 0, w, h), roundness, roundness, p);
		// SRC_IN keeps the image's pixels only where the mask is opaque, so the corners outside
		// the rounded rectangle stay transparent.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(dbmp, 0, 0, p);
		canvas.drawBitmap(sbmp, 0, 0, new Paint());

	}

	/**
	 * This converts the stored pixels back to dp. At density 2, setRoundness(4) stores 8 px, and
	 * this method returns 4.
	 */
	public float getRoundness() {
		return roundness / density;
	}

	public void setRoundness(float roundnessInDp) {
		roundness = roundnessInDp * density;
	}

	private void init() {
		setRoundness(4.0f);

	}
}
