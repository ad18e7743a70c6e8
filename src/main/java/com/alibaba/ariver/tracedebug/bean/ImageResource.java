/*
 * Mutable bean for one image found on a page: its src, the isCss, isPicture and usesObjectFit
 * flags, its on-page rectangle, displayed and intrinsic sizes, and whether it is off screen.
 * ImageResourceCollector creates these by binding a JSON array, then fills in client size, natural
 * size and off-screen state for each item.
 */
package com.alibaba.ariver.tracedebug.bean;

public class ImageResource {

    private boolean isCss;
    private boolean isPicture;
    private boolean usesObjectFit;
    private String src;
    private boolean isOffScreen;

    /**
     * The collector derives clientWidth as right minus left and clientHeight as bottom minus top,
     * so left 10 and right 110 give a width of 100.
     */
    private ClientRect clientRect;
    private int clientWidth;
    private int clientHeight;
    /**
     * Set from the naturalWidth and naturalHeight keys of the per-image detail script, not from
     * the list parse.
     */
    private int naturalWidth;
    private int naturalHeight;
    private int height;
    private int width;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public ClientRect getClientRect() {
        return clientRect;
    }

    public void setClientRect(ClientRect clientRect) {
        this.clientRect = clientRect;
    }

    public int getClientHeight() {
        return clientHeight;
    }

    public void setClientHeight(int clientHeight) {
        this.clientHeight = clientHeight;
    }

    public int getClientWidth() {
        return clientWidth;
    }

    public void setClientWidth(int clientWidth) {
        this.clientWidth = clientWidth;
    }

    public int getNaturalHeight() {
        return naturalHeight;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public int getNaturalWidth() {
        return naturalWidth;
    }

    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * By JavaBean naming these accessors expose the properties css, picture and offScreen, not the
     * field names isCss, isPicture and isOffScreen.
     */
    public boolean isCss() {
        return isCss;
    }

    public void setCss(boolean css) {
        isCss = css;
    }

    public boolean isPicture() {
        return isPicture;
    }

    public void setPicture(boolean picture) {
        isPicture = picture;
    }

    public boolean isUsesObjectFit() {
        return usesObjectFit;
    }

    public void setUsesObjectFit(boolean usesObjectFit) {
        this.usesObjectFit = usesObjectFit;
    }

    public boolean isOffScreen() {
        return isOffScreen;
    }

    public void setOffScreen(boolean offScreen) {
        isOffScreen = offScreen;
    }
}
