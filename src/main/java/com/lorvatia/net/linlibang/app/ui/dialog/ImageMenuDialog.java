/*
 * Offers a two-row list for choosing an image source. Row 0 launches the camera through
 * ImagePicker with request code 1001 on the current activity, and row 1 opens the album through
 * ShowHelper with the configured albumType. config must be called after construction, because it
 * builds the rows, sets the adapter and registers this dialog as the item click listener. Either
 * choice then closes the dialog with its animation.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.view.dialog.BaseListDialog;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.ArrayList;

/**
 * 选择图片Dialog
 */
public class ImageMenuDialog extends BaseListDialog implements
		BaseListDialog.OnDialogListItemClickListener {

	public Context context;
	public MenuItemAdapter adapter;
	public int albumType;
	public ArrayList<String> menuItems = new ArrayList<>();

	public ImageMenuDialog(Context context) {
		super(context);
		this.context = context;
		setTitleText("选择图片方式");
		showTitleRightTv(true);
	}

	/**
	 * The positions checked in onDialogItemClick rely on this order: index 0 is the camera and
	 * index 1 is the album.
	 */
	private void initMenuItems() {
		menuItems = new ArrayList<>();
		menuItems.add(0, "拍照");
		menuItems.add(1, "相册");
	}

	public ImageMenuDialog config(int albumType) {
		this.albumType = albumType;
		initMenuItems();
		adapter = new MenuItemAdapter(this.context);
		adapter.setDatas(menuItems);
		setListAdapter(adapter);
		this.setListItemClickListener(this);
		return this;
	}

	@Override
	public void onDialogItemClick(BaseListDialog dialog, int position) {
		if (position == 0) {
			ImagePicker.getInstance().takePicture(AppManager.currentActivity(),
					1001);
		} else if (position == 1) {
			ShowHelper.showAlbum(context, albumType);
		} 
		// The dialog closes after any tapped row, including positions that match neither branch.
		dismissWithAnimation();
	}

	/**
	 * Binds each menu string to the tv_title view of the base text list-item layout.
	 */
	public class MenuItemAdapter extends BaseViewAdapter<String> {

		public MenuItemAdapter(Context context) {
			super(context, R.layout.base_list_item_txt);
		}

		@Override
		public void fillData(ViewHolderHelper helper, int position,
				String itemData) {
			TextView titleView = (TextView) helper
					.getView(R.id.tv_title);
			titleView.setText(itemData);
		}

	}

}
