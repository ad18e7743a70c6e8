/*
 * Holds title, subtitle, image, spm and src strings for a title-with-image cell; parse fills them
 * from a SafeJSONObject and the getters read them. parse copies six keys through setters,
 * including the inherited cell type. Each accessor in this class checks its own static $ipChange
 * and, when it holds an IpChange, forwards to ipc$dispatch with a signature string instead of
 * using the field. The inherited data stays null after parse.
 */
package com.taobao.etao.dynamic.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class TitleImageItem extends BaseItem {
    /**
     * Hides BaseItem.$ipChange, so setCellType inside parse is checked against BaseItem's field,
     * not this one.
     */
    public static transient volatile IpChange $ipChange;

    private String subTitle;

    /**
     * Stored as img but exposed through getImage and setImage, the same accessor names
     * ImagePromotionItem uses.
     */
    private String img;

    private String spm;

    private String src;

    private String title;

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public String getSubTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSubTitle.()Ljava/lang/String;", new Object[]{this});
        }
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSubTitle.(Ljava/lang/String;)V", new Object[]{this, subTitle});
            return;
        }
        this.subTitle = subTitle;
    }

    public String getImage() {
        // The dispatch signature uses the accessor name getImage, not the field name img.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getImage.()Ljava/lang/String;", new Object[]{this});
        }
        return img;
    }

    public void setImage(String img) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImage.(Ljava/lang/String;)V", new Object[]{this, img});
            return;
        }
        this.img = img;
    }

    public String getSpm() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSpm.()Ljava/lang/String;", new Object[]{this});
        }
        return spm;
    }

    public void setSpm(String spm) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSpm.(Ljava/lang/String;)V", new Object[]{this, spm});
            return;
        }
        this.spm = spm;
    }

    public String getSrc() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSrc.()Ljava/lang/String;", new Object[]{this});
        }
        return src;
    }

    public void setSrc(String src) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSrc.(Ljava/lang/String;)V", new Object[]{this, src});
            return;
        }
        this.src = src;
    }

    /**
     * Maps "title" to title, lowercase "subtitle" to subTitle, and "img" to the image field, then
     * copies "src", "spm" and "cellType". On the local path a null argument throws
     * NullPointerException at the first optString call.
     */
    public static TitleImageItem parse(SafeJSONObject safeJSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TitleImageItem) ipChange.ipc$dispatch("parse.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/etao/dynamic/item/TitleImageItem;", new Object[]{safeJSONObject});
        }
        TitleImageItem titleImageItem = new TitleImageItem();
        titleImageItem.setTitle(safeJSONObject.optString("title"));
        // The key is all lowercase here, unlike "leftSubTitle" and "rightSubTitle" in
        // ImagePromotionItem.
        titleImageItem.setSubTitle(safeJSONObject.optString("subtitle"));
        titleImageItem.setImage(safeJSONObject.optString("img"));
        titleImageItem.setSrc(safeJSONObject.optString("src"));
        titleImageItem.setSpm(safeJSONObject.optString("spm"));
        titleImageItem.setCellType(safeJSONObject.optString("cellType"));
        return titleImageItem;
    }

    /**
     * Never returns normally. It throws an InstantReloadException carrying the method name, its
     * hash code and this class path, or a NullPointerException for a null name, and rethrows
     * either unchecked.
     */
    public static Object ipc$super(TitleImageItem titleImageItem, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/dynamic/item/TitleImageItem"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // Because T is erased, the cast is unchecked and the throwable keeps its own type. The
        // RuntimeException return type exists for the throw rethrow$(th) call form.
        throw (T) th;
    }
}
