/*
 * Plain public-field holder for a named group of ImageItem entries and their directory.
 */
package com.lorvatia.net.linlibang.app.bean;

import java.util.List;

/**
 * 相册
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	public String dir;
}
