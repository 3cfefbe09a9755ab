/*
 * Holds the paths for one media item: a full-size image, a small image, a root path, and a video
 * with its preview image. All five are plain strings that start null and sit behind getters and
 * setters.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * <p>
 * 小区圈图片素材
 * </p>
 */
public class UploadSingleFileBean extends Base {
    public String imgmin;
    public String img;

    /**
     * rootPath is stored apart from img, imgmin, video and videoImg, and nothing in this class
     * joins them into a full path.
     */
    public String rootPath;// 图片根路径
    public String videoImg;// 视频预览图
    public String video;// 视频

    public String getImg() {
        return img;
    }

    public String getImgmin() {
        return imgmin;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgmin(String imgmin) {
        this.imgmin = imgmin;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }
}
