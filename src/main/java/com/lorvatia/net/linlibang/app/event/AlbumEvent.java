/*
 * Carries image-picker results between components. Each constructor sets className and tag plus at
 * most one payload: a path, an image list with or without isDel, or a single ImageItem. It leaves
 * the rest null and isDel false. It does not extend BaseEvent, so it has no actionFlag or
 * isAction.
 */
package com.lorvatia.net.linlibang.app.event;

import cn.draberex.baseblock.imagepicker.model.ImageItem;

import java.util.ArrayList;

public class AlbumEvent{
	public static final String CHECKED = "CHECKED";
    public static final String NOT__CHECKED = "NOT__CHECKED";
    // 相册选图
    public static final String ALBUM_CHOOSE_IMAGE = "ALBUM_CHOOSE_IMAGE";
    // 相册裁剪后结果
    public static final String ALBUM_CROP_OK = "ALBUM_CROP_OK";
    public static final String ALBUM_CHOOSE_OK = "ALBUM_CHOOSE_OK";
    // 压缩照片
    public static final String ALBUM_COMPRESS_IMAGE = "ALBUM_COMPRESS_IMAGE";
	/**
	 * tag and className are set by every constructor, and nothing checks them against the
	 * constants above.
	 */
	public String tag;
	public String className;
    public String path;
    public boolean isDel;
    public ArrayList<ImageItem> images;
    public ImageItem imageItem;

    //选择照片
    public AlbumEvent(String className,String tag){
		this.tag = tag;
		this.className = className;
	}

    //裁剪后的照片
    public AlbumEvent(String className,String tag,String path){
        this.tag = tag;
        this.className = className;
        this.path = path;
    }

    //压缩和生成缩略图完成
    public AlbumEvent(String className,String tag,ArrayList<ImageItem> images){
        this.className = className;
        this.tag = tag;
        this.images = images;
    }

    /**
     * This is the only constructor that sets isDel; every other one leaves it false.
     */
    public AlbumEvent(String className,String tag,ArrayList<ImageItem> images,boolean isDel){
        this.className = className;
        this.tag = tag;
        this.isDel = isDel;
        this.images = images;
    }

    /**
     * images stays null here, so a receiver of this form has to read imageItem.
     */
    public AlbumEvent(String className, String tag, ImageItem imageItem) {
        this.imageItem = imageItem;
        this.tag = tag;
        this.className = className;
    }

}
