/*
 * Holds four display strings for an image-and-text cell plus the inherited cell type. parse copies
 * "src", "img", "leftTxt" and "rightTxt" straight into the private fields and sets the cell type
 * through setCellType. The accessors forward to ipc$dispatch when this class's own $ipChange holds
 * an IpChange; otherwise they read or write the field.
 */
package com.taobao.etao.dynamic.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ImageTextItem extends BaseItem {
    /**
     * Hides BaseItem.$ipChange: this class's accessors check this field, while the inherited cell
     * type and data accessors check BaseItem's.
     */
    public static transient volatile IpChange $ipChange;

    private String img;

    private String leftTxt;

    private String rightTxt;

    private String src;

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

    public String getImg() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getImg.()Ljava/lang/String;", new Object[]{this});
        }
        return img;
    }

    public void setImg(String img) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImg.(Ljava/lang/String;)V", new Object[]{this, img});
            return;
        }
        this.img = img;
    }

    public String getLeftTxt() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLeftTxt.()Ljava/lang/String;", new Object[]{this});
        }
        return leftTxt;
    }

    public void setLeftTxt(String leftTxt) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLeftTxt.(Ljava/lang/String;)V", new Object[]{this, leftTxt});
            return;
        }
        this.leftTxt = leftTxt;
    }

    public String getRightTxt() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRightTxt.()Ljava/lang/String;", new Object[]{this});
        }
        return rightTxt;
    }

    public void setRightTxt(String rightTxt) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRightTxt.(Ljava/lang/String;)V", new Object[]{this, rightTxt});
            return;
        }
        this.rightTxt = rightTxt;
    }

    /**
     * Unlike the other item parsers, this one assigns its four own fields directly. Filling them
     * therefore skips setSrc, setImg, setLeftTxt and setRightTxt and their dispatch check; only
     * the cell type goes through a setter. data is left null.
     */
    public static ImageTextItem parse(SafeJSONObject safeJSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ImageTextItem) ipChange.ipc$dispatch("parse.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/etao/dynamic/item/ImageTextItem;", new Object[]{safeJSONObject});
        }
        ImageTextItem imageTextItem = new ImageTextItem();
        // On this path a null argument throws NullPointerException here, before any field is set.
        imageTextItem.src = safeJSONObject.optString("src");
        imageTextItem.img = safeJSONObject.optString("img");
        imageTextItem.leftTxt = safeJSONObject.optString("leftTxt");
        imageTextItem.rightTxt = safeJSONObject.optString("rightTxt");
        imageTextItem.setCellType(safeJSONObject.optString("cellType"));
        return imageTextItem;
    }

    /**
     * Every call ends in an exception, rethrown unchecked through rethrow$. It is an
     * InstantReloadException naming the method, its hash code and this class, or a
     * NullPointerException when methodName is null.
     */
    public static Object ipc$super(ImageTextItem imageTextItem, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/dynamic/item/ImageTextItem"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // The cast to the erased type T is not checked at runtime, so th leaves exactly as it
        // came. The declared RuntimeException return type exists only so callers can write throw
        // rethrow$(th).
        throw (T) th;
    }
}
