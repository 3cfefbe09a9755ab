package cn.draberex.baseblock.model;

/**
 * 通用的列表项：菜单、分享方式、分类、标签页等
 */
public class BaseItem extends BaseModel {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    /**
     * 本地图标资源
     */
    public int resId;
    /**
     * 网络或res:///图标地址
     */
    public String icon;
    public String num;

    public String category_id;
    public String category_name;
    public String icon_url;

    public BaseItem() {
    }

    public BaseItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "BaseItem{id='" + id + "', name='" + name + "'}";
    }
}
