/*
 * Crops the first selected image and returns the cropped file as the selection. onViewReady reads
 * output size, focus shape and the selected list from the ImagePicker singleton, then decodes the
 * image scaled to the screen with a two-pass decode. The top-bar confirm asks CropImageView to
 * save, and its save callback replaces the selection and closes every picker screen.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.imagepicker.view.CropImageView;
import cn.draberex.baseblock.logger.Logger;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

import java.io.File;
import java.util.ArrayList;

public class AlbumCropActivity extends AppBaseActivity implements View.OnClickListener, CropImageView.OnBitmapSaveCompleteListener {

    public CropImageView cropImageView;
    /**
     * Decoded once in onViewReady and recycled in onDestroy; stays null if the selection was
     * empty.
     */
    public Bitmap bitmap;
    public boolean saveRectangle;
    public int outputX;
    public int outputY;
    public ImagePicker imagePicker;

    /**
     * The picker's own list, so changes made in onBitmapSaveSuccess are visible to anything else
     * holding the picker.
     */
    public ArrayList<ImageItem> selectedImages;

    @Override
    public void assignViews() {
        super.assignViews();
        cropImageView = (CropImageView) findViewById(R.id.cv_crop_image);
    }

    /*缩放Bitmap*/
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int bm_height = options.outHeight;
        int bm_width = options.outWidth;
        int inSampleSize = 1;
        if (bm_height > reqHeight || bm_width > reqWidth) {
            if (bm_width > bm_height) {
                inSampleSize = bm_width / reqWidth;
            } else {
                inSampleSize = bm_height / reqHeight;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onBitmapSaveError(File file) {
        Logger.e("裁剪失败");
        BaseApplication.showToast(R.string.crop_message_error);
    }

    @Override
    public void onBitmapSaveSuccess(File file) {
        // The crop source was element 0; it is removed and the cropped file appended, so a
        // single-image selection becomes just the cropped file.
        selectedImages.remove(0);
        ImageItem imageItem = new ImageItem();
        imageItem.path = file.getAbsolutePath();
        imageItem.thumbPath = file.getAbsolutePath();
        imageItem.uri = "file:///" + file.getAbsolutePath();
        imageItem.thumbUri = "file:///" + file.getAbsolutePath();
        selectedImages.add(imageItem);

        // Tagged with the picker's class name so only the screen that opened the picker acts on
        // the crop result.
        eventBus.post(new AlbumEvent(imagePicker.getClassName(), "ALBUM_CROP_OK", selectedImages));
        // Closes this screen and every picker screen beneath it, so the user returns straight to
        // the caller.
        AppManager.finishActivity(AlbumCropActivity.class);
        AppManager.finishActivity(AlbumPreviewActivity.class);
        AppManager.finishActivity(AlbumGridActivity.class);
        AppManager.finishActivity(AlbumActivity.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // id of the confirm button in the top bar
        if (id == R.id.topbar_right_text1) {
            // Saving reports back through onBitmapSaveSuccess or onBitmapSaveError, which were
            // registered in onViewReady.
            cropImageView.saveBitmapToFile(imagePicker.getCropCacheFolder(this), outputX, outputY, saveRectangle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pixel memory at once instead of waiting for garbage collection; the null
        // check covers the early return in onViewReady.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("图片裁剪");
        topBarView.configRightTxtColor(R.color.color_primary);
        topBarView.configRight("确定", this);

        imagePicker = ImagePicker.getInstance();
        outputX = imagePicker.getOutPutX();
        outputY = imagePicker.getOutPutY();
        saveRectangle = imagePicker.isSaveRectangle();
        //从集合中获取选中的图片
        selectedImages = imagePicker.getSelectedImages();
        // With nothing selected the screen stays blank and no save listener is registered.
        if (Check.isEmpty(selectedImages)) return;
        String imagePath = selectedImages.get(0).path;

        cropImageView.setFocusStyle(imagePicker.getStyle());
        cropImageView.setFocusWidth(imagePicker.getFocusWidth());
        cropImageView.setFocusHeight(imagePicker.getFocusHeight());

        //缩放图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options); // 此处解析bitmap仅仅是为了得到bitmap的大小,避免直接解析出bitmap占用内存
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screen size sets the decode target, so a large photo is loaded at roughly display
        // size.
        options.inSampleSize = calculateInSampleSize(options, metrics.widthPixels, metrics.heightPixels);// 缩放比
        //这里一定要将其设置回false，因为之前我们将其设置成了true
        //因为上面进行了缩放的计算，所以我们需要从原图中得到Bitmap数据
        options.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeFile(imagePath, options);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setOnBitmapSaveCompleteListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_crop_act;
    }

    @Override
    public void onSuccessCallBack(Object object, boolean isNewDataOrMore, String url) {

    }
}
