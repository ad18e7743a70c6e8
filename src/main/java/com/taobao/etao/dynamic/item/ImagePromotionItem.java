/*
 * Holds the display strings for an image promotion cell; parse fills them from a SafeJSONObject
 * and the getters read them back. parse creates an empty item and copies nine keys, each through
 * its setter, so each copy passes the same $ipChange check as any other caller. Every accessor
 * copies this class's static $ipChange into a local. When that holds an IpChange, the accessor
 * forwards the call with a signature string to ipc$dispatch and skips the field. The inherited
 * data field is never set here.
 */
package com.taobao.etao.dynamic.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ImagePromotionItem extends BaseItem {
    /**
     * Hides BaseItem.$ipChange. The getters and setters declared in this class check this field,
     * while the inherited getCellType, setCellType, getData and setData check the one in BaseItem.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * parse fills this from the "img" key; it is exposed as getImage and setImage.
     */
    private String image;

    private String leftSubTitle;

    private String rightSubTitle;

    private String spm;

    private String src;

    private String tag;

    private String title;

    /**
     * parse fills this from the "titleImg" key, not "titleImage".
     */
    private String titleImage;

    public String getTitleImage() {
        // Reading the volatile field once into a local keeps the instanceof test and the dispatch
        // on the same value even if the field is replaced between them. A null field fails the
        // instanceof test, so the plain field access runs.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTitleImage.()Ljava/lang/String;", new Object[]{this});
        }
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitleImage.(Ljava/lang/String;)V", new Object[]{this, titleImage});
            return;
        }
        this.titleImage = titleImage;
    }

    public String getImage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getImage.()Ljava/lang/String;", new Object[]{this});
        }
        return image;
    }

    public void setImage(String image) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImage.(Ljava/lang/String;)V", new Object[]{this, image});
            return;
        }
        this.image = image;
    }

    public String getTag() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTag.()Ljava/lang/String;", new Object[]{this});
        }
        return tag;
    }

    public void setTag(String tag) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTag.(Ljava/lang/String;)V", new Object[]{this, tag});
            return;
        }
        this.tag = tag;
    }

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

    public String getLeftSubTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLeftSubTitle.()Ljava/lang/String;", new Object[]{this});
        }
        return leftSubTitle;
    }

    public void setLeftSubTitle(String leftSubTitle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLeftSubTitle.(Ljava/lang/String;)V", new Object[]{this, leftSubTitle});
            return;
        }
        this.leftSubTitle = leftSubTitle;
    }

    public String getRightSubTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRightSubTitle.()Ljava/lang/String;", new Object[]{this});
        }
        return rightSubTitle;
    }

    public void setRightSubTitle(String rightSubTitle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRightSubTitle.(Ljava/lang/String;)V", new Object[]{this, rightSubTitle});
            return;
        }
        this.rightSubTitle = rightSubTitle;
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

    /**
     * Builds a new item and copies keys one to one: "titleImg" to titleImage, "img" to image,
     * "tag", "title", "leftSubTitle", "rightSubTitle", "spm", "src", and "cellType" to the
     * inherited cell type. The result's data stays at its default of null, unlike BlankItem.parse,
     * which sets an empty object. On the local path a null argument throws NullPointerException at
     * the first optString call.
     */
    public static ImagePromotionItem parse(SafeJSONObject safeJSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ImagePromotionItem) ipChange.ipc$dispatch("parse.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/etao/dynamic/item/ImagePromotionItem;", new Object[]{safeJSONObject});
        }
        ImagePromotionItem imagePromotionItem = new ImagePromotionItem();
        imagePromotionItem.setTitleImage(safeJSONObject.optString("titleImg"));
        imagePromotionItem.setImage(safeJSONObject.optString("img"));
        imagePromotionItem.setTag(safeJSONObject.optString("tag"));
        imagePromotionItem.setTitle(safeJSONObject.optString("title"));
        imagePromotionItem.setLeftSubTitle(safeJSONObject.optString("leftSubTitle"));
        imagePromotionItem.setRightSubTitle(safeJSONObject.optString("rightSubTitle"));
        imagePromotionItem.setSpm(safeJSONObject.optString("spm"));
        imagePromotionItem.setSrc(safeJSONObject.optString("src"));
        // This goes through setCellType, so the check applied is BaseItem's $ipChange, not this
        // class's.
        imagePromotionItem.setCellType(safeJSONObject.optString("cellType"));
        return imagePromotionItem;
    }

    /**
     * Always throws. The InstantReloadException message names the requested method, its hash code
     * and this class path, and the catch rethrows it through rethrow$ without wrapping.
     */
    public static Object ipc$super(ImagePromotionItem imagePromotionItem, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/dynamic/item/ImagePromotionItem"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // T is erased at runtime, so the cast does nothing and the original throwable propagates.
        // The RuntimeException return type lets callers write throw rethrow$(th), so the compiler
        // treats the call as ending the path.
        throw (T) th;
    }
}
