/*
 * Shows a text introduction in an ad layer. bindData reveals the intro container and its text when
 * the data string is non-empty, and hides the whole container when it is empty. The image pause
 * and resume hooks have no work to do here, because the holder shows no images.
 */
package com.taobao.taolive.room.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.common.AdLayerLiveIntroDataObj;
import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.room.utils.StringUtil;

public class ADIntroductionHolder extends BaseViewHolder {
    /**
     * When set, each method forwards its call to this hook instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public TextView mIntroduction;
    public View mHostSaysIntroPart;
    public TextView mNoIntroductionHint;

    public ADIntroductionHolder(View convertView, Activity ctx) {
        super(convertView, ctx);
        mIntroduction = convertView.findViewById(R.id.bh_);
        mNoIntroductionHint = convertView.findViewById(R.id.bh9);
        mHostSaysIntroPart = convertView.findViewById(R.id.bl4);
    }

    public void bindData(TypedObject data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindData.(Lcom/taobao/taolive/room/business/common/TypedObject;)V", new Object[]{this, data});
        } else if (data instanceof AdLayerLiveIntroDataObj) {
            AdLayerLiveIntroDataObj adLayerLiveIntroDataObj = (AdLayerLiveIntroDataObj) data;
            // Only the container is hidden here; the text and hint views keep whatever visibility
            // the previous bind gave them, while their container is gone.
            if (StringUtil.isEmpty(adLayerLiveIntroDataObj.data)) {
                mHostSaysIntroPart.setVisibility(View.GONE);
            } else {
                // mHostSaysIntroPart is made visible here, so a reused holder shows the
                // container again.
                mHostSaysIntroPart.setVisibility(View.VISIBLE);
                mIntroduction.setVisibility(View.VISIBLE);
                mIntroduction.setText(adLayerLiveIntroDataObj.data);
                // The hint for a missing introduction is hidden whenever there is text.
                mNoIntroductionHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * There is nothing to load here, so this method only forwards to the hook when one is set.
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
    public static Object ipc$super(ADIntroductionHolder instance, String name, Object... args) {
        // This method always throws: no name matches, and a null name fails at hashCode with a
        // NullPointerException that is rethrown unchanged.
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/ui/component/ADIntroductionHolder"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape without a throws clause, rethrown
     * as the same object.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
