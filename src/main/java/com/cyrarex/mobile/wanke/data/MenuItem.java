/*
 * Describes one menu option: its id, icon value, title, optional size and text color, and whether
 * choosing it closes the menu. Each constructor fills a different subset of fields. Fields a
 * constructor leaves out stay at 0 or null, except isDismiss, which defaults to true.
 */
package com.cyrarex.mobile.wanke.data;

public class MenuItem {

    public int itemId;// 选项id
    public int itemIcon;// 选项icon值
    public int itemWidth;
    public int itemHeight;
    public String title;// 选项文字
    public int itemTextColor;
    public boolean isDismiss = true;//是否在点击item是消失，默认消失
    /**
     * No constructor sets url, so it can only be assigned directly.
     */
    public String url ;

    public MenuItem(int itemId, int itemIcon, String title) {
        this.itemId = itemId;
        this.itemIcon = itemIcon;
        this.title = title;
    }
    public MenuItem(int itemId, int itemIcon, String title,int itemTextColor) {
        this.itemId = itemId;
        this.itemIcon = itemIcon;
        this.title = title;
        this.itemTextColor = itemTextColor;
    }
    public MenuItem(int itemId, int itemIcon, String title,int itemTextColor,boolean isDismiss) {
        this.itemId = itemId;
        this.itemIcon = itemIcon;
        this.title = title;
        this.itemTextColor = itemTextColor;
        this.isDismiss = isDismiss;
    }
    public MenuItem(int itemId, String title,boolean isDismiss) {
        this.itemId = itemId;
        this.title = title;
        this.isDismiss = isDismiss;
    }
    
    public MenuItem(int itemId, String title) {
        this.itemId = itemId;
        this.title = title;
    }
    
    public MenuItem(int itemId, String title,int width,int height){
    	// Delegates with text color 0 and isDismiss true, which matches the field default.
    	this(itemId,title,width,height,0,true);
    }
    
    public MenuItem(int itemId, String title,int width,int height,int textColor,boolean isDismiss) {
        this.itemId = itemId;
        this.title = title;
        itemWidth = width;
        itemHeight = height;
        itemTextColor = textColor;
        this.isDismiss = isDismiss;
    }

}
