/*
 * Header row of the host-says list that binds no data; each method only forwards to the hook when
 * one is set and otherwise does nothing.
 */
package com.taobao.taolive.room.ui.component;

import android.app.Activity;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.business.common.TypedObject;

public class AdHostSaysHeadHolder extends BaseViewHolder {
    public static transient volatile IpChange $ipChange;

    /**
     * All layout comes from the view passed in; no child views are looked up.
     */
    public AdHostSaysHeadHolder(View convertView, Activity ctx) {
        super(convertView, ctx);
    }

    /**
     * The data is ignored, so the row shows only what its layout defines.
     */
    public void bindData(TypedObject data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindData.(Lcom/taobao/taolive/room/business/common/TypedObject;)V", new Object[]{this, data});
        }
    }

    /**
     * With no images, the pause and resume calls have no work beyond forwarding to the hook.
     */
    public void resumeBmpLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resumeBmpLoading.()V", new Object[]{this});
        }
    }

    public void pauseBmpLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pauseBmpLoading.()V", new Object[]{this});
        }
    }

    // Instant-reload hook: no super methods are dispatched through here.
    public static Object ipc$super(AdHostSaysHeadHolder instance, String name, Object... args) {
        // This method always throws: no name matches, and a null name fails at hashCode with a
        // NullPointerException that is rethrown unchanged.
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/ui/component/AdHostSaysHeadHolder"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked generic cast rethrows the same Throwable without needing a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
