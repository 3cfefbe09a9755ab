/*
 * Loads images into Fresco drawee views through one process-wide ImageConfig. getInstance creates
 * it once with the first context, and init must then start Fresco with a pipeline config before
 * any display call builds a controller. Most display methods take the same three steps: set a
 * hierarchy with placeholder, failure image and rounding; build an ImageRequest through
 * ConfigConstants only when the uri is non-empty; then set a new controller that reuses the view's
 * old one. Full images use the main disk cache, while thumbnails and circles use the small-image
 * cache. The zoomable photo methods resize the PhotoDraweeView once the final image arrives, and
 * the cache lookups find downloaded files on disk.
 */
package cn.draberex.baseblock.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.R;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.image.photodraweeview.PhotoDraweeView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * ImageConfig：基于Fresco的图片加载工具
 * 提供默认加载、小图加载、本地文件加载、圆形图加载以及可缩放大图加载等方式，
 * 普通图片使用主磁盘缓存，小图使用小图磁盘缓存
 */
public class ImageConfig {

    /**
     * volatile so the double-checked getInstance only publishes a fully constructed object to
     * other threads.
     */
    public volatile static ImageConfig instance;

    /**
     * This is the context from the first getInstance call. It is used for resources and to
     * initialize Fresco, and it stays referenced for the life of the singleton.
     */
    public Context context;

    /**
     * Set by init, or lazily by getPipeline when init was never called.
     */
    public ImagePipeline pipeline;

    /**
     * Config given to init; getPipeline reuses it if it has to initialize Fresco itself.
     */
    public ImagePipelineConfig pipelineConfig;

    public ImageConfig(Context context) {
        this.context = context;
    }

    /**
     * Shortcut to displayBase with the shared default hierarchy and CENTER_CROP, varying only the
     * disk cache.
     */
    private void displayWithCacheChoice(String uri, SimpleDraweeView draweeview, ImageRequest.CacheChoice cacheChoice) {
        displayBase(uri, draweeview, cacheChoice, ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * The unlocked check serves the common case, and the locked recheck keeps two threads from
     * each constructing an instance. Contexts passed on later calls are ignored.
     */
    public static ImageConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageConfig.class) {
                if (instance == null) {
                    instance = new ImageConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Fresco.initialize has to run before getImagePipeline, which is fetched right after and
     * stored.
     */
    public void init(ImagePipelineConfig pipelineConfig) {
        this.pipelineConfig = pipelineConfig;
        Fresco.initialize(context, pipelineConfig);
        pipeline = Fresco.getImagePipeline();
    }

    /**
     * 获取储存管道
     *
     * @return ImagePipeline
     */
    public ImagePipeline getPipeline() {
        // pipeline is null here only if init was skipped; Fresco is then initialized with whatever
        // pipelineConfig currently holds.
        if (pipeline == null) {
            Fresco.initialize(context, pipelineConfig);
            pipeline = Fresco.getImagePipeline();
        }
        return pipeline;
    }

    /**
     * 设置默认图片
     *
     * @param sPlaceholderDrawable 占位图
     * @param sErrorDrawable       错误图
     * @param defaultCircleDrawable 默认圆形图
     */
    public void setDefaultImage(@Nullable Drawable sPlaceholderDrawable, @Nullable Drawable sErrorDrawable, @Nullable Drawable defaultCircleDrawable) {
        // All three shared defaults are overwritten, nulls included; a later
        // ConfigConstants.init(Resources) refills only the ones left null.
        ConfigConstants.sPlaceholderDrawable = sPlaceholderDrawable;
        ConfigConstants.sErrorDrawable = sErrorDrawable;
        ConfigConstants.defaultCircleDrawable = defaultCircleDrawable;
    }

    /**
     * 加载带圆角的横幅图片
     *
     * @param uri                  图片地址
     * @param draweeview           控件
     * @param actualImageScaleType 缩放类型
     * @param radius               圆角半径
     */
    public void displayBannerImage(String uri, SimpleDraweeView draweeview, ScalingUtils.ScaleType actualImageScaleType, float radius) {
        // The same bg_f2f2f2 drawable serves as both placeholder and failure image.
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.context(), R.drawable.bg_f2f2f2);
        // displayImage already sets a hierarchy with the px16dp rounding and a controller. Both
        // are replaced by the ones built below, so the final view uses radius and
        // actualImageScaleType.
        displayImage(uri, draweeview, drawable);
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(radius);
        draweeview.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(actualImageScaleType)
                .setFailureImage(drawable, actualImageScaleType)
                .setPlaceholderImage(drawable, actualImageScaleType)
                .setRoundingParams(roundingParams)
                .build());

        // For an empty uri no request is built. A controller is still set, so only the drawables
        // configured above can appear.
        ImageRequest request = null;
        if (!Check.isEmpty(uri)) {
            request = ConfigConstants.getImageRequest(uri);
        }

        // The old controller is handed over for reuse, and auto-play starts animated images as
        // soon as they load.
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeview.getController());
        builder.setAutoPlayAnimations(true);
        if (request != null) {
            builder.setImageRequest(request);
        }
        draweeview.setController(builder.build());
    }

    /**
     * 按缓存类型加载图片，占位图和错误图使用默认图片
     *
     * @param uri                  图片地址
     * @param draweeview           控件
     * @param cacheChoice          DEFAULT使用主磁盘缓存，SMALL使用小图磁盘缓存
     * @param actualImageScaleType 缩放类型
     */
    public void displayBase(String uri, SimpleDraweeView draweeview, ImageRequest.CacheChoice cacheChoice, ScalingUtils.ScaleType actualImageScaleType) {
        // This hierarchy uses the shared ConfigConstants drawables drawn CENTER, with no rounding.
        draweeview.setHierarchy(ConfigConstants.getGenericDraweeHierarchy(context, actualImageScaleType));

        ImageRequest request = null;
        if (!Check.isEmpty(uri)) {
            // Only DEFAULT and SMALL map to a request; any other CacheChoice leaves the request
            // null, the same as an empty uri.
            if (cacheChoice == ImageRequest.CacheChoice.DEFAULT) {
                request = ConfigConstants.getImageRequest(uri);
            } else if (cacheChoice == ImageRequest.CacheChoice.SMALL) {
                request = ConfigConstants.getSmallImageRequest(uri);
            }
        }

        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeview.getController());
        builder.setAutoPlayAnimations(true);
        if (request != null) {
            builder.setImageRequest(request);
        }
        draweeview.setController(builder.build());
    }

    /**
     * displayImage 加载图片，以默认背景作为占位图和错误图
     *
     * @param uri             uri
     * @param draweeview      控件
     */
    public void displayImage(String uri, SimpleDraweeView draweeview) {
        // bg_f2f2f2 becomes both placeholder and failure image, with CENTER_CROP.
        displayImage(uri, draweeview, ContextCompat.getDrawable(BaseApplication.context(), R.drawable.bg_f2f2f2));
    }

    /**
     * Unlike the Drawable overloads, this goes through displayBase, so it uses the shared default
     * drawables and applies no rounding.
     */
    public void displayImage(String uri, SimpleDraweeView draweeview, ScalingUtils.ScaleType actualImageScaleType) {
        displayBase(uri, draweeview, ImageRequest.CacheChoice.DEFAULT, actualImageScaleType);
    }

    /**
     * Defaults the scale type to CENTER_CROP.
     */
    public void displayImage(String uri, SimpleDraweeView draweeview, Drawable drawable) {
        displayImage(uri, draweeview, drawable, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public void displayImage(String uri, SimpleDraweeView draweeview, Drawable drawable, ScalingUtils.ScaleType actualImageScaleType) {
        // A null drawable falls back to the shared error drawable, used as both placeholder and
        // failure image.
        if (drawable == null) {
            drawable = ConfigConstants.sErrorDrawable;
        }
        RoundingParams roundingParams = new RoundingParams();
        // The corner radius comes from the px16dp dimension resource, converted to pixels by
        // getDimension.
        roundingParams.setCornersRadius(context.getResources().getDimension(R.dimen.px16dp));
        draweeview.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(actualImageScaleType)
                .setFailureImage(drawable, actualImageScaleType)
                .setPlaceholderImage(drawable, actualImageScaleType)
                .setRoundingParams(roundingParams)
                .build());

        // Empty uri leaves the request null, so the controller below carries no image request.
        ImageRequest request = null;
        if (!Check.isEmpty(uri)) {
            request = ConfigConstants.getImageRequest(uri);
        }

        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeview.getController());
        builder.setAutoPlayAnimations(true);
        if (request != null) {
            builder.setImageRequest(request);
        }
        draweeview.setController(builder.build());
    }

    /**
     * Thumbnail with one radius on all corners. A null drawable falls back to the shared
     * placeholder, unlike the three-argument overload, which falls back to the error drawable.
     * Animations do not auto-play here.
     */
    public void displaySmallImage(String uri, SimpleDraweeView draweeview, Drawable drawable, float radius) {
        if (drawable == null) {
            drawable = ConfigConstants.sPlaceholderDrawable;
        }
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(radius);
        draweeview.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(roundingParams)
                .build());

        ImageRequest request = null;
        if (!Check.isEmpty(uri)) {
            request = ConfigConstants.getSmallImageRequest(uri);
        }

        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeview.getController());
        if (request != null) {
            builder.setImageRequest(request);
        }
        draweeview.setController(builder.build());
    }

    /**
     * 加载小图，topCornersOnly为true且地址不为空时只给上方两个角设置圆角
     */
    public void displaySmallImage(String uri, SimpleDraweeView draweeview, Drawable drawable, float radius, boolean topCornersOnly) {
        if (drawable == null) {
            drawable = ConfigConstants.sPlaceholderDrawable;
        }
        RoundingParams roundingParams = new RoundingParams();
        // Example: radius 8 with topCornersOnly and a non-empty uri gives 8 on top-left and
        // top-right and 0 on bottom-right and bottom-left. Otherwise the params stay at their
        // defaults and radius is unused.
        if (topCornersOnly && !Check.isEmpty(uri)) {
            roundingParams.setCornersRadii(radius, radius, 0.0F, 0.0F);
        }
        draweeview.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(roundingParams)
                .build());

        ImageRequest request = null;
        if (!Check.isEmpty(uri)) {
            request = ConfigConstants.getSmallImageRequest(uri);
        }

        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeview.getController());
        if (request != null) {
            builder.setImageRequest(request);
        }
        draweeview.setController(builder.build());
    }

    /**
     * Uses the shared default drawables drawn CENTER_CROP (via displayBase) and the small-image
     * cache.
     */
    public void displaySmallImage(String uri, SimpleDraweeView draweeview) {
        displayWithCacheChoice(uri, draweeview, ImageRequest.CacheChoice.SMALL);
    }

    /**
     * No rounding here; a null drawable falls back to the shared error drawable.
     */
    public void displaySmallImage(String uri, SimpleDraweeView draweeview, Drawable drawable) {
        if (drawable == null) {
            drawable = ConfigConstants.sErrorDrawable;
        }
        draweeview.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                .build());

        ImageRequest request = null;
        if (!Check.isEmpty(uri)) {
            request = ConfigConstants.getSmallImageRequest(uri);
        }

        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeview.getController());
        if (request != null) {
            builder.setImageRequest(request);
        }
        draweeview.setController(builder.build());
    }

    /**
     * Circular thumbnail with a border. stokeRes is a color resource id resolved through the
     * context, stokeWidth is in pixels, and a null drawable falls back to defaultCircleDrawable.
     */
    public void displaySmallImage(String uri, SimpleDraweeView draweeview, int stokeRes, float stokeWidth, Drawable drawable) {
        if (drawable == null) {
            drawable = ConfigConstants.defaultCircleDrawable;
        }

        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        roundingParams.setBorder(ContextCompat.getColor(context, stokeRes), stokeWidth);

        draweeview.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(roundingParams)
                .build());

        ImageRequest request = null;
        if (!Check.isEmpty(uri)) {
            request = ConfigConstants.getSmallImageRequest(uri);
        }

        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeview.getController());
        if (request != null) {
            builder.setImageRequest(request);
        }
        draweeview.setController(builder.build());
    }

    /**
     * Passes defaultCircleDrawable explicitly; if that is still null, the five-argument overload
     * reads the same field again.
     */
    public void displaySmallImage(String uri, SimpleDraweeView draweeview, int stokeRes, float stokeWidth) {
        displaySmallImage(uri, draweeview, stokeRes, stokeWidth, ConfigConstants.defaultCircleDrawable);
    }

    /**
     * Circle without border, loaded through the small-image request, so it is decoded toward
     * 200x200.
     */
    public void displayCircleImage(String uri, SimpleDraweeView draweeview, Drawable drawable) {
        if (drawable == null) {
            drawable = ConfigConstants.defaultCircleDrawable;
        }
        draweeview.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(RoundingParams.asCircle())
                .build());

        ImageRequest request = null;
        if (!Check.isEmpty(uri)) {
            request = ConfigConstants.getSmallImageRequest(uri);
        }

        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeview.getController());
        if (request != null) {
            builder.setImageRequest(request);
        }
        draweeview.setController(builder.build());
    }

    /**
     * displayImage 加载本地图片 or 根据文件地址加载大图
     *
     * @param file       图片文件
     * @param draweeview 控件
     */
    public void displayImage(File file, SimpleDraweeView draweeview) {
        // A null scale type leaves the view's current hierarchy untouched.
        displayImage(file, draweeview, null);
    }

    public void displayImage(File file, SimpleDraweeView draweeview, ScalingUtils.ScaleType type) {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(file))
                .setAutoPlayAnimations(true)
                .build();
        if (type != null) {
            // This edits the view's existing hierarchy in place rather than building a new one, so
            // its placeholder and rounding are kept.
            GenericDraweeHierarchy hierarchy = draweeview.getHierarchy();
            hierarchy.setActualImageScaleType(type);
            draweeview.setHierarchy(hierarchy);
        }
        draweeview.setController(controller);
    }

    /**
     * Delegates with no low-resolution image.
     */
    public void displayPhotoImage(String uri, PhotoDraweeView draweeview) {
        displayPhotoImage(null, uri, draweeview);
    }

    /**
     * 加载可缩放的大图，先显示低分辨率图片
     *
     * @param lowResUri  低分辨率图片地址
     * @param uri        图片地址
     * @param draweeview 控件
     */
    public void displayPhotoImage(String lowResUri, String uri, final PhotoDraweeView draweeview) {
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeview.getController());
        builder.setAutoPlayAnimations(true);
        // When the final image is set, its decoded width and height go to draweeview.update. A
        // null imageInfo skips the call.
        builder.setControllerListener(new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo == null) {
                    return;
                }
                draweeview.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        // The settings match ConfigConstants.getImageRequest: 1080x1920 target, auto-rotate, main
        // disk cache.
        ImageRequest request = null;
        if (!Check.isEmpty(uri)) {
            request =  ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                    .setResizeOptions(new ResizeOptions(1080, 1920)) /*调整图片大小*/
                    .setAutoRotateEnabled(true)/*自动旋转图片*/
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH) /*请求等级*/
                    .build();
        }
        // The low-res request is a plain fromUri with no resize; Fresco shows it until the main
        // request finishes.
        if (!Check.isEmpty(lowResUri)) {
            builder.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
        }
        if (request != null) {
            builder.setImageRequest(request);
        }
        draweeview.setController(builder.build());
    }

    /**
     * The same flow as the low-res overload, but with no low-resolution image.
     */
    public void displayPhotoImage(String uri, final PhotoDraweeView draweeview, Drawable drawable) {
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeview.getController());
        builder.setAutoPlayAnimations(true);
        builder.setControllerListener(new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo == null) {
                    return;
                }
                draweeview.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        ImageRequest request = null;
        if (!Check.isEmpty(uri)) {
            request =  ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                    .setResizeOptions(new ResizeOptions(1080, 1920)) /*调整图片大小*/
                    .setAutoRotateEnabled(true)/*自动旋转图片*/
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH) /*请求等级*/
                    .build();
        }
        if (request != null) {
            builder.setImageRequest(request);
        }
        draweeview.setController(builder.build());
    }

    /**
     * 获取缓存文件地址
     * @param uri 地址
     * @return  File
     */
    public File getDiskCacheFile(String uri) {
        // Builds a default request for the uri and takes the cache key for its encoded bytes, with
        // a null caller context.
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(imageRequest, null);
        return getCachedImageOnDisk(cacheKey);
    }

    /**
     * 获取缓存文件地址
     * @param cacheKey  CacheKey
     * @return  File
     */
    public File getCachedImageOnDisk(CacheKey cacheKey) {
        // Searches the small-image cache first, then the main one, and returns null when the key
        // is null or neither cache holds it. It needs Fresco initialized first, and the cast
        // expects file-backed disk storage.
        File file = null;
        if (cacheKey != null) {
            if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
                file = ((FileBinaryResource) resource).getFile();
            } else if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                file = ((FileBinaryResource) resource).getFile();
            }
        }
        return file;
    }
}
