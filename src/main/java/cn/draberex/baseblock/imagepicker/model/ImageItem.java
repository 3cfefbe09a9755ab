package cn.draberex.baseblock.imagepicker.model;

import java.io.Serializable;

/**
 * One picture: its file path, the URI Fresco shows it from, a thumbnail and an optional
 * low-resolution URI. Two items are the same picture when their paths match.
 */
public class ImageItem implements Serializable {
    public String path;
    public String uri;
    public String thumbPath;
    public String thumbUri;
    public String lowUri;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String other = ((ImageItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
