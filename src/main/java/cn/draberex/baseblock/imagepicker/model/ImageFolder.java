package cn.draberex.baseblock.imagepicker.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of pictures: its name, its path, the picture shown for it and all its pictures.
 */
public class ImageFolder implements Serializable {
    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageFolder)) {
            return false;
        }
        ImageFolder other = (ImageFolder) o;
        return path != null && path.equals(other.path) && name != null && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
