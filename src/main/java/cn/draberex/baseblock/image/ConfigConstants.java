/*
 * Builds and keeps the Fresco pipeline configuration and supplies shared defaults for image views.
 * createPipelineConfig first runs init to settle the cache folder names and the main cache root in
 * static fields. It then reads those fields to build a bitmap memory cache limit, a small-image
 * disk cache under the app's internal cache dir and a main disk cache under the chosen root.
 * getImagePipelineConfig keeps the first config it builds in pipelineConfig. The static
 * placeholder and error drawables feed the hierarchies built here, and the request helpers send
 * full images to the main (DEFAULT) disk cache and thumbnails to the small (SMALL) one.
 */
package cn.draberex.baseblock.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import cn.draberex.baseblock.R;
import cn.draberex.baseblock.common.Check;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * 用于统一管理生成Pipeline的配置，如果需要个性化配置建议看ImageConfig类
 */
public class ConfigConstants {

    /**最大可用内存*/
    public static final int maxMemoryBytes = (int) Runtime.getRuntime().maxMemory();
    /*内存缓存大小，为最大可用内存的三分之一*/
    public static final int MAX_MEMORY_CACHE_SIZE = maxMemoryBytes / 3;

    /**
     * 主磁盘缓存在磁盘空间极低时的最大值
     */
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * 1024 * 1024;
    /**
     * 主磁盘缓存在磁盘空间较低时的最大值
     */
    public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * 1024 * 1024;
    /**
     * 主磁盘缓存的最大值
     */
    public static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * 小图磁盘缓存在磁盘空间极低时的最大值
     */
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * 小图磁盘缓存在磁盘空间较低时的最大值
     */
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 15 * 1024 * 1024;
    /**
     * 小图磁盘缓存的最大值
     */
    public static final int MAX_SMALL_DISK_CACHE_SIZE = 20 * 1024 * 1024;

    /**
     * Folder name of the small-image disk cache inside the app's internal cache dir; init replaces
     * it only when given a non-empty name.
     */
    public static String imageSmallCacheDir = "BaseBlock";

    /**
     * Folder name of the main disk cache under the root picked by getMainCacheBasePath; init
     * replaces it under the same non-empty rule.
     */
    public static String imageCacheDir = "BaseBlock";

    /**
     * Root of the main disk cache, rewritten by every init call; null makes getMainCacheBasePath
     * fall back to the app cache dirs.
     */
    public static File imageAbsolutePath;

    /**
     * Holds the first config built through getImagePipelineConfig; once set, later calls return it
     * and ignore their arguments.
     */
    public static ImagePipelineConfig pipelineConfig;

    /**
     * Fills the given builder with uri, caller context and the view's previous controller and
     * returns that same builder; handing over oldController lets Fresco reuse it.
     */
    public static SimpleDraweeControllerBuilder getSimpleDraweeControllerBuilder (SimpleDraweeControllerBuilder builder, Uri uri, Object callerContext, DraweeController oldController) {
        return builder.setUri(uri).setCallerContext(callerContext).setOldController(oldController);
    }

    /**
     * 配置ImagePipelineConfig
     * @param context 上下文
     * @param baseDirectoryPath 主磁盘缓存文件路径
     * @return ImagePipelineConfig
     */
    public static ImagePipelineConfig createPipelineConfig(Context context, File baseDirectoryPath, String smallImageCacheDir, String imageCacheFileDir){
        /*内存缓存 不同版本CacheParams要有区分*/
        init(baseDirectoryPath, smallImageCacheDir, imageCacheFileDir);
        // Total and evicted-item bytes are both capped at a third of the heap, while entry counts
        // and single-entry size are unbounded; both API branches pass these same limits. Example:
        // a 256 MB heap (268435456 bytes) gives a cap of 89478485 bytes.
        final MemoryCacheParams cacheParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cacheParams = new MemoryCacheParams(
                    MAX_MEMORY_CACHE_SIZE,                       // Max total memory cache size
                    Integer.MAX_VALUE,                           // Max entries in the cache
                    MAX_MEMORY_CACHE_SIZE,                       // Max total memory cache size for evicted items
                    Integer.MAX_VALUE,                           // Max entries in the evicted cache
                    Integer.MAX_VALUE);                          // Max cache entry size
        } else {
            cacheParams = new MemoryCacheParams(
                    MAX_MEMORY_CACHE_SIZE,                       // Max total memory cache size
                    Integer.MAX_VALUE,                           // Max entries in the cache
                    MAX_MEMORY_CACHE_SIZE,                       // Max total memory cache size for evicted items
                    Integer.MAX_VALUE,                           // Max entries in the evicted cache
                    Integer.MAX_VALUE);                          // Max cache entry size
        }

        // The supplier returns the same params object on every call, so the memory limits stay
        // fixed once the config is built.
        Supplier<MemoryCacheParams> supplier = new Supplier<MemoryCacheParams>() {
            @Override public MemoryCacheParams get() {
                return cacheParams;
            }
        };
        /*小图片磁盘配置 setBaseDirectoryPath 设置本地文件路径 setBaseDirectoryName 设置目录名称*/
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(ConfigConstants.imageSmallCacheDir)
                .setMaxCacheSize(MAX_SMALL_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .build();
        //设置大一点图片磁盘缓存
        DiskCacheConfig mainImageDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(getMainCacheBasePath(context))
                .setBaseDirectoryName(ConfigConstants.imageCacheDir)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .build();
        //配置内存和磁盘缓存
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true) /*开启缩略图*/
                .setBitmapMemoryCacheParamsSupplier(supplier)
                .setMainDiskCacheConfig(mainImageDiskCacheConfig)
                .setSmallImageDiskCacheConfig(diskCacheConfig)
                .build();

        // The config is not stored here; getImagePipelineConfig keeps it and returns it on later
        // calls.
        return imagePipelineConfig;
    }

    /**
     * Picks the main disk cache root: imageAbsolutePath if init left one, else the app's external
     * cache dir, else the internal cache dir.
     */
    private static File getMainCacheBasePath(Context context) {
        if (ConfigConstants.imageAbsolutePath != null) {
            return ConfigConstants.imageAbsolutePath;
        }
        // getExternalCacheDir returns null when shared storage is unavailable, which is why the
        // internal cache dir is the last fallback.
        File external = context.getApplicationContext().getExternalCacheDir();
        return external != null ? external : context.getApplicationContext().getCacheDir();
    }

    /**
     * 缓存目录初始化
     */
    public static void init (File baseDirectoryPath, String smallImageCacheDir, String imageCacheFileDir) {
        // A null or empty name keeps the current value, so a call with all nulls leaves the
        // "BaseBlock" defaults in place.
        if (!Check.isEmpty(smallImageCacheDir)) {
            ConfigConstants.imageSmallCacheDir = smallImageCacheDir;
        }
        // A non-null path that does not exist is swapped for the external storage root. A null
        // path or an existing one is stored as given, so null clears imageAbsolutePath. Example: a
        // missing directory under external storage becomes the storage root itself.
        if (baseDirectoryPath != null && !baseDirectoryPath.isFile() && !baseDirectoryPath.exists()) {
            ConfigConstants.imageAbsolutePath = Environment.getExternalStorageDirectory().getAbsoluteFile();
        } else {
            ConfigConstants.imageAbsolutePath = baseDirectoryPath;
        }

        if (!Check.isEmpty(imageCacheFileDir)) {
            ConfigConstants.imageCacheDir = imageCacheFileDir;
        }
    }

    /**
     * 默认图片
     */
    public static Drawable sPlaceholderDrawable;
    public static Drawable sErrorDrawable;
    public static Drawable defaultCircleDrawable;

    /**
     * Only drawables that are still null get filled, so values set earlier through
     * ImageConfig.setDefaultImage are kept; the placeholder and the circle default both come from
     * the placeholder color.
     */
    public static void init (Resources res) {
        if (sPlaceholderDrawable == null) {
            sPlaceholderDrawable = res.getDrawable(R.color.placeholder);
        }

        if (sErrorDrawable == null) {
            sErrorDrawable = res.getDrawable(R.color.error);
        }
        if (defaultCircleDrawable == null) {
            defaultCircleDrawable = res.getDrawable(R.color.placeholder);
        }
    }

    /**
     * Uses CENTER_CROP for the loaded image.
     */
    public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context) {
        return getGenericDraweeHierarchy(context, ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * The shared placeholder and error drawables are read when this runs and drawn CENTER.
     * Drawables changed later do not affect hierarchies that were already built.
     */
    public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context, ScalingUtils.ScaleType actualImageScaleType) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(actualImageScaleType)
                .setFailureImage(sErrorDrawable, ScalingUtils.ScaleType.CENTER)
                .setPlaceholderImage(sPlaceholderDrawable, ScalingUtils.ScaleType.CENTER);
        return builder.build();
    }

    /**
     * Rounds all four corners with the same radius of 7, which Fresco treats as pixels.
     */
    public static RoundingParams getRoundingParams() {
        // 圆角角度
        float corner = 7;
        return RoundingParams.fromCornersRadius(corner);
    }

    /**
     * getImagePipelineConfig ImagePipelineConfig创建或者重新获取
     * @param context 上下文
     * @param baseDirectoryPath 本地缓存文件路径
     * @return ImagePipelineConfig
     */
    public static ImagePipelineConfig getImagePipelineConfig (Context context, File baseDirectoryPath, String smallImageCacheDir, String imageCacheFileDir) {
        // Builds the config only on the first call. A later call with different directories still
        // gets the stored config.
        if (pipelineConfig == null) {
            pipelineConfig = createPipelineConfig(context, baseDirectoryPath, smallImageCacheDir, imageCacheFileDir);
        }
        return pipelineConfig;
    }

    /**
     * 获取ImagePipelineConfig 创建或者获取
     * @param context 上下文
     * @return ImagePipelineConfig
     */
    public static ImagePipelineConfig getImagePipelineConfig (Context context) {
        // On a first call this passes all nulls, so the folder names keep their current values and
        // imageAbsolutePath is cleared. The main cache then lands in the external or internal app
        // cache dir.
        if (pipelineConfig == null) {
            pipelineConfig = createPipelineConfig(context, null, null, null);
        }
        return pipelineConfig;
    }

    /**
     * Builds a controller for the given request and reuses the view's current one; the caller
     * still has to set the result on the view.
     */
    public static DraweeController getDraweeController (ImageRequest request, SimpleDraweeView simpleDraweeView) {
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController())
                .build();
    }

    /**
     * Full-image request: decoded toward 1080x1920 (downsampling is enabled in the pipeline
     * config), EXIF rotation applied, stored in the main disk cache. FULL_FETCH allows fetching
     * from the source when no cache holds the image.
     */
    public static ImageRequest getImageRequest (String uri) {
        return  ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(1080, 1920)) /*调整图片大小*/
                .setAutoRotateEnabled(true)/*自动旋转图片*/
                .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH) /*请求等级*/
                .build();
    }

    /**
     * Parses the string and delegates to the Uri overload.
     */
    public static ImageRequest getSmallImageRequest (String uri) {
        return getSmallImageRequest(Uri.parse(uri));
    }

    /**
     * Thumbnail request: the same settings as getImageRequest, but decoded toward 200x200 and kept
     * in the small-image disk cache set up in createPipelineConfig.
     */
    public static ImageRequest getSmallImageRequest (Uri uri) {
        return  ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(200, 200)) /*调整图片大小*/
                .setAutoRotateEnabled(true)/*自动旋转图片*/
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH) /*请求等级*/
                .build();
    }
}
