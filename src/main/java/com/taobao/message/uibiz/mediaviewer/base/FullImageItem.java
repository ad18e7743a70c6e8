/*
 * Extends ImageItem with the data a full-size image view needs: whether the original or the large
 * version is meant, that version's size, and its path. Each getter and setter gives way to the
 * $ipChange hook when one is set. Otherwise it works on fields that start as false, 0 and an empty
 * string, so a new item's getBigPath returns an empty string, not null.
 */
package com.taobao.message.uibiz.mediaviewer.base;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.uikit.media.query.bean.ImageItem;

public class FullImageItem extends ImageItem {
    public static transient volatile IpChange $ipChange;

    /*是否查看原图  true是原图  false是大图*/
    private boolean hasOriginal = false;
    /*原图或者大图的大小*/
    private long fileSize = 0;
    /*原图或者大图的地址*/
    private String bigPath = "";

    public FullImageItem() {
    }


    public long getFileSize() {
        // The static hook is read through this, which Java resolves to the same class-wide field.
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getFileSize.()J", new Object[]{this})).longValue();
        }
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            // The long is boxed so that it fits the Object array the hook takes.
            ipChange.ipc$dispatch("setFileSize.(J)V", new Object[]{this, new Long(fileSize)});
            // Returns here so the field is left to the hook and not also written.
            return;
        }
        this.fileSize = fileSize;
    }

    public boolean isHasOriginal() {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isHasOriginal.()Z", new Object[]{this})).booleanValue();
        }

        return this.hasOriginal;
    }

    public void setHasOriginal(boolean hasOriginal) {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHasOriginal.(Z)V", new Object[]{this, new Boolean(hasOriginal)});
            return;
        }
        this.hasOriginal = hasOriginal;
    }

    public String getBigPath() {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getBigPath.()Ljava/lang/String;", new Object[]{this});
        }
        return this.bigPath;
    }

    public void setBigPath(String bigPath) {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBigPath.(Ljava/lang/String;)V", new Object[]{this, bigPath});
            return;
        }
        this.bigPath = bigPath;
    }

    public static Object ipc$super(FullImageItem item, String name, Object... args) {
        try {
            // No names are handled, so this always throws, and the catch passes the
            // InstantReloadException on unchecked through rethrow$.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/message/uibiz/mediaviewer/base/FullImageItem"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }


}
