/*
 * Shows the images of one folder chosen in AlbumListFragment, using the folder that ImagePicker
 * holds as current. Taps either open the multi-select pager or, in single mode, replace the
 * selection and open a preview when cropping is on. ALBUM_CHOOSE_IMAGE events update both the
 * confirm button and the grid's selected marks. Confirming sends the selection to crop or posts
 * ALBUM_CHOOSE_OK, then closes this screen and AlbumActivity.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.model.ImageFolder;
import cn.draberex.baseblock.imagepicker.model.ImageItem;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.adapter.AlbumGridAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumGridActivity extends AppBaseActivity implements AlbumGridAdapter.OnImageItemClickListener, View.OnClickListener {

    public ImagePicker imagePicker;

    public View lineView;
    public GridView gridView;

    //图片展示部分
    public AlbumGridAdapter adapter;

    public ImageFolder currentFolder;

    public Button okButton;

    @Override
    public void assignViews() {
        super.assignViews();
        lineView = findViewById(R.id.view_line);
        gridView = (GridView) findViewById(R.id.gridview);
        okButton = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick(v)) return;
        if (v.getId() == R.id.btn_ok) {
            if (imagePicker.isCrop() && !Check.isEmpty(imagePicker.getSelectedImages())) {
                startActivity(new Intent(activity, AlbumCropActivity.class));
            } else {
                eventBus.post(new AlbumEvent(imagePicker.getClassName(), "ALBUM_CHOOSE_OK", imagePicker.getSelectedImages()));
            }
            okButton.setEnabled(false);
            // Closes both screens by class, because AlbumActivity is still open beneath this one.
            AppManager.finishActivity(AlbumGridActivity.class);
            AppManager.finishActivity(AlbumActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        if (Check.compareString(event.tag, "ALBUM_CHOOSE_IMAGE")) {
            if (imagePicker.getSelectImageCount() > 0) {
                okButton.setText(getString(R.string.select_complete, imagePicker.getSelectImageCount(), imagePicker.getSelectLimit()));
                okButton.setEnabled(true);
            } else {
                okButton.setText(getString(R.string.complete));
            }
            // Updates the grid's selected marks; adapter exists whenever this runs, because
            // registration happens only after the adapter is set up.
            adapter.updateWithoperation(event.imageItem);
        }
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        // Always false here, since onViewReady turns the camera cell off, so grid positions map
        // straight onto folder images.
        if (imagePicker.isShowCamera()) {
            position = position - 1;
        }
        if (imagePicker.isMultiMode()) {
            // Sets the folder again so the pager, opened as type "3", pages through this folder's
            // images.
            imagePicker.setCurrentImageFolder(currentFolder);
            ShowHelper.jumpViewPager("3", position, null);
        } else {
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem((ImageItem) imagePicker.getCurrentImageFolderItems().get(position), true);
            if (imagePicker.isCrop()) {
                // Closes any existing preview first so only one preview sits on the stack.
                AppManager.finishActivity(AlbumPreviewActivity.class);
                startActivity(new Intent(activity, AlbumPreviewActivity.class));
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        imagePicker = ImagePicker.getInstance();
        currentFolder = imagePicker.getCurrentImageFolder();

        topBarView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);

        // Without a current folder the screen shows only the bars and never registers for events.
        if (currentFolder == null) return;

        eventBus.register(this);

        // The folder images are passed in directly, so the grid must not shift positions by one
        // for a camera cell.
        imagePicker.setShowCamera(false);//传递数据进来是没有照相机的
        topBarView.config(currentFolder.name);
        adapter = new AlbumGridAdapter(AppManager.getClassName(this), this, null);
        adapter.refreshData(currentFolder.images);
        adapter.setOnImageItemClickListener(this);
        gridView.setAdapter(adapter);

        okButton.setOnClickListener(this);

        // Posted after registering, so this screen's own subscriber sets the button label from the
        // existing selection count at once.
        eventBus.post(new AlbumEvent(imagePicker.getClassName(), "ALBUM_CHOOSE_IMAGE"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_grid_act;
    }

    @Override
    public void onSuccessCallBack(Object object, boolean isNewDataOrMore, String url) {

    }

}
