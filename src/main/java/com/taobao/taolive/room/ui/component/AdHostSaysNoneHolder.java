/*
 * A list row holder that shows nothing of its own. Its bindData, pauseBmpLoading and
 * resumeBmpLoading do nothing unless the static $ipChange hook is set, in which case each call is
 * forwarded to that hook. TaoliveRoomViewHolderFactory creates it for view type 1014. It inherits
 * the scroll handling of BaseViewHolder, which calls the pause and resume methods here, so those
 * scroll-driven requests have no effect.
 */
package com.taobao.taolive.room.ui.component;

import android.app.Activity;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.business.common.TypedObject;

public class AdHostSaysNoneHolder extends BaseViewHolder {
    /**
     * Static hook shared by all instances. When it is non-null, each method passes its call and
     * arguments to ipc$dispatch instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public AdHostSaysNoneHolder(View view, Activity activity) {
        super(view, activity);
    }

    /**
     * Handles no method names, so every call ends in InstantReloadException, which rethrow$ passes
     * on unchanged.
     */
    public static Object ipc$super(AdHostSaysNoneHolder adHostSaysNoneHolder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/component/AdHostSaysNoneHolder"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override // com.taobao.taolive.room.ui.component.BaseViewHolder
    public void bindData(TypedObject typedObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("bindData.(Lcom/taobao/taolive/room/business/common/TypedObject;)V", new Object[]{this, typedObject});
        }
    }

    @Override // com.taobao.taolive.room.ui.component.BaseViewHolder
    public void pauseBmpLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("pauseBmpLoading.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.taolive.room.ui.component.BaseViewHolder
    public void resumeBmpLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("resumeBmpLoading.()V", new Object[]{this});
        }
    }

    /**
     * Throws the given throwable as is. The unchecked generic cast lets checked exceptions escape
     * without wrapping, and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
