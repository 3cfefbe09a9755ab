/*
 * A horizontal slider whose draggable handle picks a distance from 0.5 km to 5 km in 0.5 km steps
 * and shows it in a label. The handle's left margin is its position on a track running from 0 to
 * right_boundary, split into nine equal steps, and lastDistance holds the value as text. The
 * boundary and the handle's starting position are set when the window gains focus, because the
 * view's width is known only after layout. onTouch then moves the handle and updates lastDistance
 * as the finger drags.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;

public class AroundshopDistanceChangeView extends LinearLayout implements View.OnTouchListener{
	public View view;
	public RelativeLayout rl_distance;
	public TextView tv_distance;
	public ImageView iv_distance_change;
	private RelativeLayout.LayoutParams iv_params;
	private int startX, startY, moveX, moveY, right_boundary, rl_distance_height;
	private int[] location;
	private int  down_time, up_time;
	/**
	 * Current distance as text, read by getlastDistance; the default "5.0" puts the handle at the
	 * right end.
	 */
	private String lastDistance="5.0";
	private Context context;
	public AroundshopDistanceChangeView(Context context) {
		super(context);
		this.context = context;
		init(context);

	}

	public AroundshopDistanceChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	public void init(Context context){
		View view = View.inflate(context, R.layout.aroundshop_distance_change_view, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.view = view.findViewById(R.id.rl_change_level);
		iv_distance_change = (ImageView) view.findViewById(R.id.iv_distance_change);
		// Measuring with no constraints gives the handle a measured width before layout, which
		// right_boundary uses.
		iv_distance_change.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		iv_distance_change.setOnTouchListener(this);
		tv_distance=(TextView) view.findViewById(R.id.tv_distance);
		rl_distance=(RelativeLayout) view.findViewById(R.id.rl_distance);
		iv_params=(RelativeLayout.LayoutParams)iv_distance_change.getLayoutParams();
		this.getWidth();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Track length in pixels: view width minus 25dp on each side minus the handle width, the
		// largest left margin the handle may take.
		this.right_boundary=this.getWidth()-2*Func.Dp2Px(context, 25F)-iv_distance_change.getMeasuredWidth();
		if(hasFocus){
			// "500" and "5.0" are pinned to the two ends; any other value is placed by step.
			if(lastDistance.equals("500")){
				iv_params.leftMargin=0;
				tv_distance.setText("0.5km");
				iv_distance_change.invalidate();
			}else if(lastDistance.equals("5.0")){
				iv_params.leftMargin=right_boundary;
				tv_distance.setText("5km");
				iv_distance_change.invalidate();
			}else{
				// Ten 0.5km steps share nine gaps; for example 2.5 gives 25/5 - 1 = 4, times
				// right_boundary/9.
				iv_params.leftMargin = (int) (Double.parseDouble(lastDistance)*10 / 5 - 1) * (right_boundary / 9) ;
				tv_distance.setText(lastDistance+"km");
				iv_distance_change.invalidate();
			}
		}
		// Caches the label's height and the handle's screen position for the band check in
		// ACTION_UP.
		rl_distance_height=rl_distance.getMeasuredHeight();
		location = new int[2]; 
		iv_distance_change.getLocationOnScreen(location);
	}
	
	public String getlastDistance(){
		return lastDistance;
	}
	
	/**
	 * The new value reaches the handle and label only the next time the window gains focus.
	 */
	public void setlastDistance(String lastDistance){
		this.lastDistance=lastDistance;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) event.getX();
			startY = (int) event.getY();
			down_time=(int) System.currentTimeMillis();
			break;

		case MotionEvent.ACTION_MOVE:
			moveX = (int) event.getX();
			moveY = (int) event.getY();
			// Adds the horizontal finger offset since the press to the margin, then clamps it to
			// the track.
			iv_params.leftMargin=iv_params.leftMargin + moveX-startX;
			if (iv_params.leftMargin <0) {
				iv_params.leftMargin= 0;
			} 
			if ( iv_params.leftMargin >right_boundary) {
				iv_params.leftMargin= right_boundary;
			}
			 
			// Integer division snaps to a step: with right_boundary 900 the step is 100, so a
			// margin of 250 gives 250/100 = 2 and 0.5 * 3 = 1.5; margin 0 gives "0.5", shown as
			// 500m, and 900 gives "5.0".
			lastDistance = String.valueOf(0.5 * (iv_params.leftMargin / (right_boundary / 9) + 1));
			if (lastDistance.equals("0.5") ) {
				
				tv_distance.setText("500m");
				
			}else {
				tv_distance.setText(lastDistance+"km");
			}
			
			tv_distance.invalidate();
			
			iv_distance_change.setLayoutParams(iv_params);
			iv_distance_change.invalidate();
			break;

		case MotionEvent.ACTION_UP:
			
			up_time=(int) System.currentTimeMillis();
			// Only a press held longer than 800 ms adds the offset again, and only when the
			// pointer's y lies within the cached band; the margin is then clamped against a
			// freshly computed boundary.
			if(up_time-down_time>800){
				if (event.getY()>=location[1] && event.getY()<=location[1]+rl_distance_height) {
					iv_params.leftMargin= iv_params.leftMargin + moveX-startX;
				}
				if (iv_params.leftMargin <0) {
					iv_params.leftMargin= 0;
				} 
				this.right_boundary=this.getWidth()-2*Func.Dp2Px(context, 25F)-iv_distance_change.getMeasuredWidth();
				if ( iv_params.leftMargin >right_boundary) {
					iv_params.leftMargin= right_boundary;
				}
				iv_distance_change.setLayoutParams(iv_params);
				iv_distance_change.invalidate();
			}
			
			break;
		}
		// Returns false, so the event is not marked as consumed.
		return false;
	}

}
