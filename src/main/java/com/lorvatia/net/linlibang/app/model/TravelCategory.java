/*
 * Represents one category entry with its own id, parent id, category id, name, icon URL, sort key
 * and can_up/can_down flags. All of them are strings behind plain getters and setters.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * <p>
 *  类别
 * </p>
 *
 */
public class TravelCategory extends Base {

    /**
     * id              版块id
     */

    public String id = "";
    public String parent_id = "";
    public String category_id = "";
    /**
     * Unlike the other text fields, which start empty, category_name starts as "0". An entry whose
     * name is never set therefore shows that value.
     */
    public String category_name = "0";
    public String icon_url = "";
    /**
     * sort is the only field with no default, so getSort returns null until setSort is called.
     */
    public String sort;
    public String can_up = "";
    public String can_down = "";

    public String getCan_down() {
        return can_down;
    }

    public String getCan_up() {
        return can_up;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getSort() {
        return sort;
    }

    public void setCan_down(String can_down) {
        this.can_down = can_down;
    }

    public void setCan_up(String can_up) {
        this.can_up = can_up;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
