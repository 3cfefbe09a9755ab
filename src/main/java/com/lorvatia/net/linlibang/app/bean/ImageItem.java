/*
 * Serializable public-field record of one image: its id, path, date and whether it is selected.
 */
package com.lorvatia.net.linlibang.app.bean;

import java.io.Serializable;

/**
 * 图片
 * 
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String imagePath;
	// 是否选中 默认不选中
	public boolean isSelected = false;
	public long imageDate;
}
