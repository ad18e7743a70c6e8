/*
 * Binds a two-slot advertising banner row. bindData fills each slot's title, subtitle, image and
 * click URL from a banner list of exactly two items. onClick opens the URL stored for the tapped
 * slot and logs the tap with the live room and broadcaster ids. The holder is its own click
 * listener for both slot containers, so onClick reads back the URLs saved in bindData, while
 * pause/resumeBmpLoading pass on to both image views.
 */
package com.taobao.taolive.room.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.common.AdLayerBannerDataObj;
import com.taobao.taolive.room.business.common.AdLayerBannerItem;
import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

public class ADBannerHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * When set, each method hands its call to this hook instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public AliUrlImageView mImage1;
    public AliUrlImageView mImage2;
    public View mItem1;
    public View mItem2;
    public View mConvertView;
    public TextView mSubTitle1;
    public TextView mSubTitle2;
    public TextView mTitle1;
    public TextView mTitle2;
    /**
     * Filled by bindData from each item's adUrl and read by onClick.
     */
    public String mClickUrl1;
    public String mClickUrl2;

    public ADBannerHolder(View convertView, Activity ctx) {
        super(convertView, ctx);
        mTitle1 = convertView.findViewById(R.id.bh1);
        mTitle2 = convertView.findViewById(R.id.bh2);
        mSubTitle1 = convertView.findViewById(R.id.bgz);
        mSubTitle2 = convertView.findViewById(R.id.bh0);
        mImage1 = convertView.findViewById(R.id.bgv);
        mImage2 = convertView.findViewById(R.id.bgw);
        mConvertView = convertView;
        mItem1 = convertView.findViewById(R.id.bgx);
        mItem2 = convertView.findViewById(R.id.bgy);
        // Both slot containers send their taps to this holder's onClick, which tells them apart by
        // view id.
        mItem1.setOnClickListener(this);
        mItem2.setOnClickListener(this);
    }

    public void resumeBmpLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resumeBmpLoading.()V", new Object[]{this});
        } else if (null != mImage1 && null != mImage2) {
            mImage1.resume();
            mImage2.resume();
        }
    }

    public void pauseBmpLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pauseBmpLoading.()V", new Object[]{this});
        } else if (null != mImage1 && null != mImage2) {
            mImage1.pause();
            mImage2.pause();
        }
    }

    public void bindData(TypedObject data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindData.(Lcom/taobao/taolive/room/business/common/TypedObject;)V", new Object[]{this, data});
        } else if (data instanceof AdLayerBannerDataObj) {
            AdLayerBannerDataObj dataObj = (AdLayerBannerDataObj) data;
            // A null list or any size other than two hides the whole row; a list of three items,
            // for example, is not trimmed to two.
            if (dataObj.bannerList != null && 2 == dataObj.bannerList.size()) {
                mConvertView.setVisibility(View.VISIBLE);
                AdLayerBannerItem item = dataObj.bannerList.get(0);
                // A null entry skips its slot, so that slot keeps whatever was set on it earlier.
                if (item != null) {
                    mTitle1.setText(item.title);
                    mSubTitle1.setText(item.subTitle);
                    mImage1.setImageUrl(item.picUrl);
                    mClickUrl1 = item.adUrl;
                }
                item = dataObj.bannerList.get(1);
                if (item != null) {
                    mTitle2.setText(item.title);
                    mSubTitle2.setText(item.subTitle);
                    mImage2.setImageUrl(item.picUrl);
                    mClickUrl2 = item.adUrl;
                }
            } else {
                mConvertView.setVisibility(View.GONE);
            }
        }
    }

    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // Read once per tap and shared by both branches.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (v.getId() == R.id.bgx) {
            // Navigation happens whether or not tracking data is available; mHostActivity comes
            // from BaseViewHolder.
            NavUtils.nav(mHostActivity, mClickUrl1);
            if (videoInfo != null && videoInfo.broadCaster != null) {
                Map<String, String> args = new HashMap<>();
                // The live id is sent under both "feedId" and "feed_id"; the event name tells
                // which slot was tapped.
                args.put("feedId", videoInfo.liveId);
                args.put("feed_id", videoInfo.liveId);
                args.put("account_id", videoInfo.broadCaster.accountId);
                TrackUtils.trackBtnWithExtras("BlackBoardAD1", args);
            }
        } else if (v.getId() == R.id.bgy) {
            // The second slot mirrors the first, with its own URL and event name.
            NavUtils.nav(mHostActivity, mClickUrl2);
            if (videoInfo != null && videoInfo.broadCaster != null) {
                Map<String, String> args = new HashMap<>();
                args.put("feedId", videoInfo.liveId);
                args.put("feed_id", videoInfo.liveId);
                args.put("account_id", videoInfo.broadCaster.accountId);
                TrackUtils.trackBtnWithExtras("BlackBoardAD2", args);
            }
        }
    }

    // Instant-reload hook: no super methods are dispatched through here.
    public static Object ipc$super(ADBannerHolder instance, String name, Object... args) {
        // This method always throws: no name matches, and a null name fails at hashCode with a
        // NullPointerException that is rethrown unchanged.
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/ui/component/ADBannerHolder"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, be rethrown as the same
     * object without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
