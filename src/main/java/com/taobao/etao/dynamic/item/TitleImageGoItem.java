/*
 * Holds the strings of one cell and fills them from JSON in parse; the getters and setters only
 * read and write the fields.
 */
package com.taobao.etao.dynamic.item;

import com.ixvanor.base.safejson.SafeJSONObject;

/**
 * Item of a title-image cell with a "go" image: title, subtitle, image, the jump image, spm and
 * src.
 */
public class TitleImageGoItem extends BaseItem {
    private String title;
    private String subTitle;
    private String img;
    private String jumpImg;
    private String spm;
    private String src;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * The accessors are named getImage and getJumpImage while the fields and JSON keys are img and
     * jumpImg.
     */
    public String getImage() {
        return img;
    }

    public void setImage(String img) {
        this.img = img;
    }

    public String getJumpImage() {
        return jumpImg;
    }

    public void setJumpImage(String jumpImg) {
        this.jumpImg = jumpImg;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Reads each value with optString under its own key; the JSON key is "subtitle" in lowercase
     * while the field is subTitle.
     */
    public static TitleImageGoItem parse(SafeJSONObject json) {
        TitleImageGoItem item = new TitleImageGoItem();
        item.setTitle(json.optString("title"));
        item.setSubTitle(json.optString("subtitle"));
        item.setImage(json.optString("img"));
        item.setJumpImage(json.optString("jumpImg"));
        item.setSrc(json.optString("src"));
        item.setSpm(json.optString("spm"));
        // The cell type is stored on BaseItem; BigImageViewHolder passes it to
        // CellViewFactory.create to pick the view that draws this item.
        item.setCellType(json.optString("cellType"));
        return item;
    }
}
