/*
 * Holds four lists of UserModule, each null until its setter runs; the getters return the stored
 * list object itself, so changes made through a returned list show up in this instance.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * Description: 页面模块
 */
public class UserPageInfo extends Base {
    public ArrayList<UserModule> one;
    public ArrayList<UserModule> two;
    public ArrayList<UserModule> three;
    public ArrayList<UserModule> four;

    public ArrayList<UserModule> getFour() {
        return four;
    }

    public ArrayList<UserModule> getOne() {
        return one;
    }

    public ArrayList<UserModule> getThree() {
        return three;
    }

    public ArrayList<UserModule> getTwo() {
        return two;
    }

    public void setFour(ArrayList<UserModule> four) {
        this.four = four;
    }

    public void setOne(ArrayList<UserModule> one) {
        this.one = one;
    }

    public void setThree(ArrayList<UserModule> three) {
        this.three = three;
    }

    public void setTwo(ArrayList<UserModule> two) {
        this.two = two;
    }
}
