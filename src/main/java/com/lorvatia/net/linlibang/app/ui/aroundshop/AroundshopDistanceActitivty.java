/*
 * Shows a category grid with a distance selector and hands both choices back to its caller.
 * onCreate reads the category object and starting position from mBundle, restores the last
 * distance from the "distance" preferences file (default "5.0"), and wires the header, arrow
 * buttons and grid to listener classes. Back press returns result 1000 with the current distance
 * and category_position, and onDestroy writes the distance back so the next launch starts from it.
 */
package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ArounShopCategory;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.AroundshopDistanceChangeView;

public class AroundshopDistanceActitivty extends BaseActivity{

	private GridView categoryGrid;
	AroundshopDistanceCategoryAdapter categoryAdapter = new AroundshopDistanceCategoryAdapter(this);
	ArounShopCategory category;
	AroundshopDistanceChangeView distanceView;
	private ImageButton rightButton;
	private ImageButton leftButton;
	private ImageView headerImage;
	/**
	 * Stays 0 when no bundle arrives; returned on back as category_position.
	 */
	int selectedPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aroundshop_distance_activity);
		if(mBundle!=null){
			category = (ArounShopCategory) mBundle.getSerializable("cate_lsit");
			selectedPosition = mBundle.getInt("category_position");
		}
		
		headerImage = (ImageView) findViewById(R.id.iv_aroundshop_distance_activity_header_image);
		headerImage.setOnClickListener(new AroundshopDistanceHeaderClickListener(this));
		rightButton = (ImageButton) findViewById(R.id.btn_aroundshop_distance_right);
		rightButton.setOnClickListener(new AroundshopDistanceRightClickListener(this));
		leftButton = (ImageButton) findViewById(R.id.btn_aroundshop_distance_left);
		leftButton.setOnClickListener(new AroundshopDistanceLeftClickListener(this));
		categoryGrid = (GridView) findViewById(R.id.gv_aroundshop_distance);
		
		distanceView = (AroundshopDistanceChangeView) findViewById(R.id.aroundshop_distance_change_view);
		SharedPreferences distance = this.getSharedPreferences("distance", MODE_PRIVATE); 
		String lastDistance = distance.getString("distance", "5.0");
		distanceView.setlastDistance(lastDistance);
		categoryGrid.setOnItemClickListener(new AroundshopDistanceItemClickListener(this));
		categoryGrid.setAdapter(categoryAdapter);
		sizeHeaderImage(this.headerImage);
		
	}
	/**
	 * Leaves 27dp on each side and makes the height a third of the width; where Dp2Px(this, 27)
	 * returns 81 on a 1080 px display, width = 1080 - 162 = 918 and height = 306.
	 */
	private void sizeHeaderImage(ImageView headerImage){
		 DisplayMetrics displayMetrics = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
         LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) headerImage.getLayoutParams();
         lp.width = displayMetrics.widthPixels - Func.Dp2Px(this, 27) * 2;
         lp.height = lp.width / 3;  
         lp.leftMargin = Func.Dp2Px(this, 27);
         lp.rightMargin = Func.Dp2Px(this, 27);
         headerImage.setLayoutParams(lp);
       
    }

	
	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();
		bundle.putString("distance", distanceView.getlastDistance());
		bundle.putInt("category_position", this.selectedPosition);
		// The result is set before finish so the caller receives it.
		setResult(1000, bundle);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences distance = this.getSharedPreferences("distance", MODE_PRIVATE);
		// commit writes synchronously, so the distance is stored before destruction completes.
		distance.edit().putString("distance", distanceView.getlastDistance()).commit();
	}
}
