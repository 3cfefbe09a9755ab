package cn.draberex.baseblock.common;

/**
 * 图片资源工具
 */
public class ImageUtils {

    /**
     * The resource at the given code's index, e.g. a grade icon; an empty, unknown or out of range
     * code gives the first one.
     */
    public static int getResourceId(int[] resIds, String code) {
        return getResourceId(resIds, FormatUtil.parseInt(code));
    }

    public static int getResourceId(int[] resIds, int code) {
        if (resIds == null || resIds.length == 0) {
            return 0;
        }
        return code >= 0 && code < resIds.length ? resIds[code] : resIds[0];
    }
}
