/*
 * Describes one swipe-menu button: title, icon, background, title size and colour, width and id.
 * The context is used only by the resource-id overloads, which resolve a string or drawable when
 * set and store that result, so the getters return resolved values. The int fields stay 0 until
 * they are set.
 */
package com.lorvatia.net.linlibang.app.ui.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleSize;
    private int titleColor;
    private int width; //the width of the button
    private int id;
    /**
     * Needed only by the int setters; a null context makes them throw NullPointerException.
     */
    private Context context;

    public SwipeMenuItem(Context context){
    	this.context = context;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    
    /**
     * Resolves the string now and delegates to the String setter, so getTitle returns the text,
     * not the id.
     */
    public void setTitle(int resId) 
    {
    	this.setTitle(context.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    
    /**
     * Loads the drawable at once, so the stored icon stays the same even if resources are read
     * again later.
     */
    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }
    
    public void setBackground(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
