/*
 * Makes compressed copies of picked images and keeps a shared list of their paths. compressImage
 * clears the list, then runs one background task per selected image. Network paths are first
 * mapped to a local cache file through getNetImagePath and getFrescoFile. Files of 120 KB or less
 * and GIFs are passed through unchanged; larger ones are written as JPEG into a "thumb_" file at a
 * quality picked by getImgOptions. Each non-empty result is appended to compressImagePaths on the
 * main thread and may be announced with an AlbumEvent, while takePicture turns a camera capture
 * into a selected item.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FileUtils;
import cn.draberex.baseblock.common.IntentUtil;
import cn.draberex.baseblock.image.BitMapUtil;
import cn.draberex.baseblock.image.ImageUtils;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.logger.Logger;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 压缩图片控制器，保存当前压缩图片集合
 */

public class CompressUtil {

    /**
     * Compared against the lower-cased path in getNetImagePath, so any path containing "http"
     * anywhere is treated as a network address.
     */
    public final String httpPrefix = "http";
    /**
     * Filled from onPostExecute as each task finishes, so entries follow completion order, not
     * selection order.
     */
    public ArrayList<String> compressImagePaths = new ArrayList<>();
    public CompressUtil() {

    }

    public static synchronized boolean isBitmapValid(final Bitmap bitmap) {
        if (bitmap == null)
            return false;
        if (bitmap.isRecycled())
            return false;
        return true;
    }

    public static CompressUtil instance = null;

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static CompressUtil getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new CompressUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Decodes the source, rotates it by the degree ImageUtils reads from the file, then writes it
     * through saveMyBitmap starting at quality 80. Returns dstPath on success and null if decoding
     * or rotation yields no bitmap.
     */
    public static String saveImageByCompress(String srcPath, String dstPath) throws IOException {
        Bitmap bitmap = BitMapUtil.getBitmap(srcPath);
        int degree = ImageUtils.getBitmapDegree(srcPath);
        bitmap = ImageUtils.rotateBitmapByDegree(bitmap, degree);
        if (bitmap == null)
            return null;
        if (saveMyBitmap(dstPath, bitmap, 80))
            return dstPath;
        else return null;
    }

    /**
     * 保存方法
     */
    public static boolean saveMyBitmap(String destFile, Bitmap mBitmap, int options) {
        // The in-memory buffer is used only to measure encoded sizes; only the final pass writes
        // to the file.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        File f = new File(destFile);
        try {
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Example: 250 KB at quality 80, 140 KB at 70 and 95 KB at 60 stops the loop, and the file
        // is written at 60. The loop never goes below quality 10.
        int sizeKB = baos.toByteArray().length / 1024;
        // 自定义压缩质量，最多减到10
        while (sizeKB > 100 && options > 10) {
            baos.reset();
            // 降低压缩质量
            options -= 10;
            mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            sizeKB = baos.toByteArray().length / 1024;
        }
        // 压缩保存到本地文件
        mBitmap.compress(Bitmap.CompressFormat.JPEG, options, fOut);
        boolean flag = (null != mBitmap);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
            // Recycles the bitmap after writing, so callers must not use it once this returns.
            if (isBitmapValid(mBitmap)) {
                mBitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        return flag;
    }

    /**
     * 保存压缩图片item信息
     *
     * @param path
     * @param isAdd
     */
    public void addCompressImageItem(String path, boolean isAdd) {
        // Adding does not check for duplicates; removing drops only the first matching entry.
        if (isAdd) {
            compressImagePaths.add(path);
        } else {
            compressImagePaths.remove(path);
        }
    }

    public void clear() {
        if (compressImagePaths != null)
            compressImagePaths.clear();
    }

    /**
     * 清除上次的压缩图片集合
     */
    public void clearCompressImages() {
        if (compressImagePaths != null)
            compressImagePaths.clear();
    }

    /**
     * 获取压缩图片list
     *
     * @param selectImages
     * @param isUploadEvent
     */
    public void compressImage(ArrayList<ImageItem> selectImages, boolean isUploadEvent) {
        if (Check.isEmpty(selectImages))
            return;
        // Results from any earlier batch are dropped first, so the list only reflects this call.
        clearCompressImages();
        for (ImageItem imageItem : selectImages) {
            String path = "" + imageItem.path;
            // Null means a network image with no usable local copy; that image is skipped.
            String canPath = getNetImagePath(path);
            if (canPath == null)
                continue;
            compressImage(canPath, isUploadEvent);
        }
    }

    /**
     * Compresses one local file off the main thread. The task returns the original path when the
     * file is missing, not a regular file, 120 KB or less, a GIF, or has no thumb location. It
     * returns an existing thumb without re-encoding, returns null when decoding or native
     * compression fails, and otherwise returns the new thumb path.
     */
    public void compressImage(final String path, final boolean isUploadEvent) {
        new AsyncTask<String, Integer, String>() {

            @Override
            public String doInBackground(String... params) {
                String canPath = path;
                File src = new File(path);
                if (!src.exists())
                    return path;
                if (!src.isFile())
                    return path;
                String type = ImageUtils.getImageType(src);
                int size = (int) (src.length() / 1024);
                if (size <= 120 || Check.compareString(type, "image/gif")) {
                    return path;
                }
                File compressFile = setCompressDir(path);
                if (compressFile == null)
                    return path;
                // The thumb name comes only from the source file name, so a thumb left by an
                // earlier run is reused as is.
                if (compressFile.exists()) {
                    canPath = compressFile.getAbsolutePath();
                    return canPath;
                }
                Bitmap bitmap = BitMapUtil.getBitmap(path);
                if (bitmap == null) {
                    Logger.e("压缩图片获取不到bitmap");
                    return null;
                }
                //将bitmap进行压缩
                int options = getImgOptions(bitmap);
                String result = NativeUtil.compressBitmap(bitmap, options, compressFile.getAbsolutePath(), true);
                // The native call reports success with the string "1"; any other result counts as
                // failure.
                if (!Check.compareString(result, "1")) {
                    Logger.e("压缩图片失败！！");
                    return null;
                }
                canPath = compressFile.getAbsolutePath();
                return canPath;
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);

                // Null or empty results are neither stored nor announced.
                if (!Check.isEmpty(s)) {
                    addCompressImageItem(s, true);
                    if (isUploadEvent)
                        EventBus.getDefault().post(new AlbumEvent(ImagePicker.getInstance().getClassName(), "ALBUM_COMPRESS_IMAGE", s));
                }
            }
        }.execute("");
    }

    public int getCompressImageCount() {
        if (compressImagePaths == null)
            return 0;
        else return compressImagePaths.size();
    }

    public ArrayList<String> getCompressImages() {
        return compressImagePaths;
    }

    /**
     * Only handles paths with the extension "cnt" and returns null for any other. It reuses the
     * thumb file if one exists, otherwise writes a compressed copy at the thumb path plus ".jpg".
     * If that write throws, path still holds the source, so the returned File points at the
     * original cache file.
     */
    public File getFrescoFile(String path) {
        File frescoFile = null;
        String suffix = FileUtils.getExtensionName(path);
        if (Check.isEmpty(suffix) || !"cnt".equals(suffix))
            return frescoFile;
        try {
            File tempFile = setCompressDir(path);
            if (tempFile == null)
                return frescoFile;
            if (tempFile.exists()) {
                path = tempFile.getAbsolutePath();
            } else {
                path = saveImageByCompress(path, tempFile.getAbsolutePath() + ".jpg");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!Check.isEmpty(path)) {
            frescoFile = new File(path);
        }
        return frescoFile;
    }

    /**
     * Same "cnt" check as the one-argument form, but always re-encodes into the given dst with no
     * lookup of an existing thumb.
     */
    public File getFrescoFile(String path, String dst) {
        File frescoFile = null;
        String suffix = FileUtils.getExtensionName(path);
        if (Check.isEmpty(suffix) || !"cnt".equals(suffix))
            return frescoFile;
        try {
            path = saveImageByCompress(path, dst);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!Check.isEmpty(path)) {
            frescoFile = new File(path);
        }
        return frescoFile;
    }

    /**
     * Picks a JPEG quality for the native encoder: it starts at 90 and steps down by 10 while the
     * encoded size is over 120 KB. Example: 300 KB at 90, 180 KB at 80 and 110 KB at 70 returns
     * 70. The lowest value returned is 10.
     */
    public int getImgOptions(Bitmap bitMap) {
        // 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        bitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 将字节换成KB
        int mid = baos.toByteArray().length / 1024;
        // 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
        while (mid > 120) {
            baos.reset();
            // 最多减到10
            if (options <= 10)
                break;
            // 重新设置压缩值
            options -= 10;
            if (options > 0) {
                bitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            mid = baos.toByteArray().length / 1024;
        }
        return options;
    }

    /**
     * 根据网络地址获取本地图片路径
     *
     * @param path
     * @return
     */
    public String getNetImagePath(String path) {
        // Only network paths are resolved; anything else is returned unchanged.
        if (path.toLowerCase().contains(httpPrefix)) {
            File file = AppContext.context().imageConfig.getDiskCacheFile(path);
            String canPath = null;
            if (file != null) {
                canPath = file.getAbsolutePath();
                // The result is null when the image is not in the disk cache or getFrescoFile
                // cannot produce a file.
                if (getFrescoFile(canPath) != null) {
                    canPath = getFrescoFile(canPath).getAbsolutePath();
                } else {
                    canPath = null;
                }
            }
            return canPath;
        }
        return path;
    }

    /**
     * 是否已包含该压缩图片路径
     *
     * @param path
     * @return
     */
    public boolean isSelect(String path) {
        return compressImagePaths.contains(path);
    }

    /**
     * Returns null when no thumb directory is available; callers then keep the original path.
     */
    public File setCompressDir(String path) {
        File compressFile = null;
        // Returns null when the app directory is unavailable.
        if (Func.checkAppPath(".LLThumb") != null) {
            File ComDir = Func.checkAppPath(".LLThumb");
            String fileName = "thumb_" + FileUtils.getFileName(path);
            compressFile = new File(ComDir, fileName);
        }
        return compressFile;
    }

    /**
     * 拍照后调用
     *
     * @param activity
     */
    public void takePicture(Activity activity) {
        // Does nothing if the activity is not running or no capture file is recorded in
        // ImagePicker.
        if (IntentUtil.activityNotRunning(activity))
            return;
        //通知图库图片增加了
        ImagePicker instance = ImagePicker.getInstance();
        if (instance.getTakeImageFile() == null) {
            return;
        }
        ImagePicker.galleryAddPic(activity, instance.getTakeImageFile());

        // 直接封装拍照文件为ImageItem返回
        ImageItem imageItem = new ImageItem();
        imageItem.path = instance.getTakeImageFile().getAbsolutePath();
        imageItem.thumbPath = instance.getTakeImageFile().getAbsolutePath();
        imageItem.uri = "file:///" + instance.getTakeImageFile().getAbsolutePath();
        imageItem.thumbUri = "file:///" + instance.getTakeImageFile().getAbsolutePath();
        // The item is marked selected before the single-item list is posted as ALBUM_CHOOSE_OK.
        instance.addSelectedImageItem(imageItem, true);
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        imageItems.add(imageItem);
        EventBus.getDefault().post(new AlbumEvent(instance.getClassName(), "ALBUM_CHOOSE_OK", imageItems));
    }
}
