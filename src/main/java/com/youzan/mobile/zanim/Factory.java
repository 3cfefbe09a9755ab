/*
 * Holds the process-wide Factory that supplies the application Context, the ZanIM API and the
 * shared Gson; setInstance fails a junit assertion once registered is true.
 */
package com.youzan.mobile.zanim;

import android.content.Context;

import com.google.gson.Gson;

import junit.framework.Assert;

public abstract class Factory {
    public static volatile Factory instance;
    public static boolean registered;

    public static Factory get(){
        return instance;
    }

    public static void setInstance(Factory factory){
        Assert.assertTrue(!registered);
        instance = factory;
    }

    public abstract Context getApplicationContext();

    public abstract ZanIM getAPI();

    public abstract Gson getGson();
}
