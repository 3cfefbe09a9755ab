/*
 * Carries the attributes of one configurable entry: several string fields, an untyped params
 * payload and two boolean flags, each read and written through a getter and setter pair and
 * otherwise unprocessed.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * Description:个人中心模块
 */
public class UserModule extends Base {
    public String className;
    public String description;
    public String id;
    public String img;
    public String jump_id;
    public String name;
    /**
     * Typed as Object, so any value can be stored here and callers must check or cast what they
     * read back.
     */
    public Object params;
    public String sid;
    /**
     * Primitive boolean, so it reads false until setUpdate is called.
     */
    public boolean update;
    /**
     * Also false by default; its accessors are isXiaoxizhongxin() and setXiaoxizhongxin(boolean),
     * without the "is" doubled.
     */
    public boolean isXiaoxizhongxin;

    public String getClassName() {
        return className;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getJump_id() {
        return jump_id;
    }

    public String getName() {
        return name;
    }

    public Object getParams() {
        return params;
    }

    public String getSid() {
        return sid;
    }

    public boolean isUpdate() {
        return update;
    }

    public boolean isXiaoxizhongxin() {
        return isXiaoxizhongxin;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJump_id(String jump_id) {
        this.jump_id = jump_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no "this."
     * qualifier.
     */
    public void setXiaoxizhongxin(boolean xiaoxizhongxin) {
        isXiaoxizhongxin = xiaoxizhongxin;
    }
}
