/*
 * Binds one entry of a host-says list: a timestamp, an optional text line, an optional single
 * image, and lines above and below the entry that are hidden for the first and last entries.
 * pause/resumeBmpLoading pass on to the image view when it exists.
 */
package com.taobao.taolive.room.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.common.AdLayerHostSaysItem;
import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.room.utils.StringUtil;

public class AdHostSaysItemHolder extends BaseViewHolder {
    public static transient volatile IpChange $ipChange;
    public AliUrlImageView mImg;
    public TextView mDescription;
    public TextView mTime;
    public View mDivider;
    public View mTopLine;

    public AdHostSaysItemHolder(View convertView, Activity ctx) {
        super(convertView, ctx);
        // Views are looked up on itemView from the base holder, once per holder, and reused on
        // every bind.
        mImg = itemView.findViewById(R.id.bh5);
        mDescription = itemView.findViewById(R.id.bh6);
        mTime = itemView.findViewById(R.id.bh7);
        mDivider = itemView.findViewById(R.id.bh3);
        mTopLine = itemView.findViewById(R.id.bh8);
    }

    public void resumeBmpLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resumeBmpLoading.()V", new Object[]{this});
        } else if (null != mImg) {
            mImg.resume();
        }
    }

    public void pauseBmpLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pauseBmpLoading.()V", new Object[]{this});
        } else if (null != mImg) {
            mImg.pause();
        }
    }

    public void bindData(TypedObject data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindData.(Lcom/taobao/taolive/room/business/common/TypedObject;)V", new Object[]{this, data});
        } else if (data instanceof AdLayerHostSaysItem) {
            AdLayerHostSaysItem item = (AdLayerHostSaysItem) data;
            // The timestamp string is shown as given, with no formatting.
            mTime.setText(item.timestamp);
            // The description is hidden when empty and shown again on the next bind that has text,
            // so reused holders stay correct.
            if (StringUtil.isEmpty(item.txtInfo)) {
                mDescription.setVisibility(View.GONE);
            } else {
                mDescription.setVisibility(View.VISIBLE);
                mDescription.setText(item.txtInfo);
            }
            // A null or empty list hides the image; otherwise only the first URL is shown, so
            // three URLs still show one picture.
            if (item.imgUrlList == null || item.imgUrlList.size() <= 0) {
                mImg.setVisibility(View.GONE);
            } else {
                mImg.setImageUrl(item.imgUrlList.get(0));
                mImg.setVisibility(View.VISIBLE);
            }
            // The flags are boxed numbers compared by byte value, and any value other than 1 shows
            // the line. INVISIBLE rather than GONE keeps the line's space in the layout.
            if (item.mLstItemFlg.byteValue() == 1) {
                mDivider.setVisibility(View.INVISIBLE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
            // The same rule applies to the line above the first entry.
            if (item.mFirstItemFlg.byteValue() == 1) {
                mTopLine.setVisibility(View.INVISIBLE);
            } else {
                mTopLine.setVisibility(View.VISIBLE);
            }
        }
    }

    // Instant-reload hook: no super methods are dispatched through here.
    public static Object ipc$super(AdHostSaysItemHolder instance, String name, Object... args) {
        // This method always throws: no name matches, and a null name fails at hashCode with a
        // NullPointerException that is rethrown unchanged.
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/ui/component/AdHostSaysItemHolder"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked generic cast rethrows the original Throwable without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
