package cn.draberex.baseblock.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.draberex.baseblock.okhttpserver.download.DownloadInfo;
import cn.draberex.baseblock.okhttpserver.download.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件与目录工具
 */
public class FileUtils {

    /**
     * SD卡是否可用
     */
    public static boolean checkSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储根目录下的文件夹, created when missing
     */
    public static File getSaveFolder(String folderName) {
        return getSaveFolder(Environment.getExternalStorageDirectory().getAbsolutePath(), folderName);
    }

    public static File getSaveFolder(String parent, String folderName) {
        File folder = new File(parent, folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * 缓存目录下的文件夹路径：外部缓存目录可用时用它，否则用内部缓存目录
     */
    public static String getCachePath(Context context, String folderName) {
        File cacheDir = checkSDcard() ? context.getExternalCacheDir() : null;
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File folder = new File(cacheDir, folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 文件名：路径最后一个'/'之后的部分, without a query
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 扩展名：最后一个'.'之后的部分，没有时为空
     */
    public static String getExtensionName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Whether a downloaded file is complete: the download manager writes to a temporary file and
     * moves it to its place only when finished, so an existing non-empty file is complete unless
     * its task is still running.
     */
    public static boolean adFileFinish(File file, DownloadInfo info) {
        if (file == null || !file.exists() || file.length() <= 0) {
            return false;
        }
        return info == null || info.getState() == DownloadManager.FINISH;
    }

    public static boolean bitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 删除文件夹里的所有文件与子文件夹（保留文件夹本身）
     */
    public static boolean deleteDirectoryFile(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    ok &= deleteDirectoryFile(file);
                }
                ok &= file.delete();
            }
        }
        return ok;
    }
}
