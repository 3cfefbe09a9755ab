/*
 * Grid page of AlbumActivity that loads images through ImageDataSource: album_type "1" scans all
 * images with a camera cell first, "2" scans the DCIM folder with no camera cell. onViewReady
 * resets the shared ImagePicker and starts the load; onImagesLoaded stores the folders, pushes
 * them into the picker and shows the first folder. Taps go to the multi-select pager or a single
 * selection, and AlbumActivity forwards camera results here. Because every page shares the picker
 * singleton, the folder lists kept here are put back into it before opening the pager.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.imagepicker.ImageDataSource;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.model.ImageFolder;
import cn.draberex.baseblock.imagepicker.model.ImageItem;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.adapter.AlbumGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumGridFragment extends AppBaseFragment implements ImageDataSource.OnImagesLoadedListener, AlbumGridAdapter.OnImageItemClickListener {

    public ImagePicker imagePicker;

    public GridView gridView;
    //图片展示部分
    public AlbumGridAdapter adapter;

    /**
     * Images of the first loaded folder; single-mode taps index into this list.
     */
    public ArrayList<ImageItem> currentImages;

    //type=1代表手机所有图片，type=2代表Camera相册图片
    public String albumType = "1";

    /**
     * Copies of this page's load result, kept because another page may since have replaced the
     * folders in the shared picker.
     */
    public List<ImageFolder> albumFolders = new ArrayList<>();
    public List<ImageFolder> dcimFolders = new ArrayList<>();

    @Override
    public void assignViews(View rootView) {
        super.assignViews(rootView);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1001 is handled; any other result leaves the
        // activity open.
        if (resultCode == AlbumActivity.RESULT_OK && requestCode == 1001) {

            if (imagePicker != null) {
                // Adds the new file to the system gallery before it is used as the selection.
                ImagePicker.galleryAddPic(activity, imagePicker.getTakeImageFile());//通知系统新图片的到达

                ImageItem imageItem = new ImageItem();
                imageItem.path = imagePicker.getTakeImageFile().getAbsolutePath();
                imageItem.thumbPath = imagePicker.getTakeImageFile().getAbsolutePath();
                imageItem.uri = "file:///" + imagePicker.getTakeImageFile().getAbsolutePath();
                imageItem.thumbUri = "file:///" + imagePicker.getTakeImageFile().getAbsolutePath();

                // A captured image replaces any earlier selection, so the result holds exactly one
                // image.
                imagePicker.clearSelectedImages();
                imagePicker.addSelectedImageItem(imageItem, true);

                if (imagePicker.isCrop()) {
                    startActivity(new Intent(activity, AlbumCropActivity.class));
                } else {
                    eventBus.post(new AlbumEvent(imagePicker.getClassName(), "ALBUM_CHOOSE_OK", imagePicker.getSelectedImages()));
                }
            }
            // Runs after either branch, including when imagePicker is null.
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in onViewReady, because onViewReady and loadImages branch on it.
        albumType = getArguments().getString("album_type");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        if (Check.compareString(event.tag, "ALBUM_CHOOSE_IMAGE")) {
            adapter.updateWithoperation(event.imageItem);
        }
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        if (Check.compareString(albumType, "1")) {
            // The type "1" grid puts the camera cell at index 0, so image indices are one less;
            // for example a tap at position 3 opens image 2.
            position = position - 1;
        }
        if (imagePicker.isMultiMode()) {
            if (Check.compareString(albumType, "1")) {
                // Puts back this page's folders so the pager opened next shows the same images as
                // this grid.
                imagePicker.setImageFolders(albumFolders);
            } else {
                imagePicker.setImageFolders(dcimFolders);
            }
            ShowHelper.jumpViewPager(albumType, position, null);
        } else {
            imagePicker.clearSelectedImages();
            // Uses currentImages; with no folders loaded it is null.
            imagePicker.addSelectedImageItem(currentImages.get(position), true);
            if (imagePicker.isCrop()) {
                AppManager.finishActivity(AlbumPreviewActivity.class);
                Intent intent = new Intent(activity, AlbumPreviewActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        onSuccess();
        if (Check.compareString(albumType, "1")) {
            albumFolders = imageFolders;
        } else {
            dcimFolders = imageFolders;
        }
        // Also pushed into the shared picker so the selection and pager code see the folders of
        // the most recently loaded page.
        imagePicker.setImageFolders(imageFolders);
        // An empty scan still installs the adapter, just with no data.
        if (imageFolders.size() == 0) {
            adapter.refreshData(null);
        } else {
            currentImages = imageFolders.get(0).images;
            adapter.refreshData(currentImages);
        }
        adapter.setOnImageItemClickListener(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        imagePicker = ImagePicker.getInstance();
        // Resets shared picker state; AlbumListFragment does the same, so with all pages created
        // together the order they start in decides what survives.
        imagePicker.clear();
        if (Check.compareString(albumType, "2")) {
            // The camera flag lives on the shared picker, so it holds whichever value the last
            // page to start set.
            imagePicker.setShowCamera(false);
        } else {
            imagePicker.setShowCamera(true);
        }
        adapter = new AlbumGridAdapter(AppManager.getClassName(context), activity, null);
        // Shows a loading state that onSuccess in onImagesLoaded ends.
        onBeforeCallBack(true, "加载中...");
        loadImages();
    }

    /**
     * 加载所有图片
     */
    private void loadImages() {
        if (Check.compareString(albumType, "2")) {
            File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);//相机文件的位置
            // The DCIM absolute path limits the scan to camera photos; null in the other branch
            // scans all images.
            new ImageDataSource(this, dcimFile.getAbsolutePath(), this);
        } else {
            new ImageDataSource(this, null, this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_grid_act;
    }

    @Override
    public void onSuccessCallBack(Object object, boolean isNewDataOrMore, String url) {

    }
}
