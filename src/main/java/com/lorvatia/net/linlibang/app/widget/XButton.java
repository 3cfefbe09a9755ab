/*
 * Defines a Button that centres its text and forces a white text colour, plus a touch listener
 * that greys out an ImageView, or a TextView's compound drawables, while a finger is down. The
 * listener returns false, so the touched view still handles the event itself and its clicks keep
 * working.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class XButton extends Button {

    public XButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public XButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColorStateList(android.R.color.white));
    }

    public static class ButtonHighlighterOnTouchListener implements View.OnTouchListener {
        /**
         * Alpha 0, so applying it on release leaves the image looking unfiltered, while
         * FILTERED_GREY's alpha of 155 out of 255 lays a grey of about 61% over the pixels.
         */
        private static final int TRANSPARENT_GREY = Color.argb(0, 185, 185, 185);
        private static final int FILTERED_GREY = Color.argb(155, 185, 185, 185);

        /**
         * Each constructor sets only one of these, and onTouch branches on which one is non-null.
         */
        ImageView imageView;
        TextView textView;

        public ButtonHighlighterOnTouchListener(ImageView imageButton) {
            this.imageView = imageButton;
        }

        public ButtonHighlighterOnTouchListener(TextView button) {
            this.textView = button;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (imageView != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imageView.setColorFilter(FILTERED_GREY);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    imageView.setColorFilter(TRANSPARENT_GREY);
                }
            } else {
                // 按下时给文字的复合图片加灰色滤镜，抬起时清除
                for (Drawable dr : textView.getCompoundDrawables()) {
                    if (dr != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            dr.setColorFilter(FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            dr.setColorFilter(TRANSPARENT_GREY, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }
            return false;
        }
    }

}
