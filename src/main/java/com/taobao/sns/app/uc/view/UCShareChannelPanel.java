/*
 * A horizontal row of share-channel items laid out with equal weights. The channel constants are
 * distinct bit flags, so setChannels can take any combination as a mask, while addChannel accepts
 * items the caller has already rendered. Click callbacks are attached to the items already in the
 * row, and disable removes their click listeners.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.share.JustOpenShareAction;
import com.taobao.sns.app.uc.share.SaveTaoPasswordAction;
import com.taobao.sns.app.uc.share.SinaImgShareAction;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.web.share.JustSaveImgAction;

public class UCShareChannelPanel extends LinearLayout {

    /**
     * Powers of two, so channels combine with bitwise OR; for example 5 means SHARE_CHANNEL_WEIXIN
     * plus SHARE_CHANNEL_WEIBO.
     */
    public static final int SHARE_CHANNEL_WEIXIN = 1;
    public static final int SHARE_CHANNEL_QQ = 2;
    public static final int SHARE_CHANNEL_WEIBO = 4;
    public static final int SHARE_CHANNEL_TAOPASSWORD = 8;
    public static final int SHARE_CHANNEL_SAVE_IMAGE = 16;

    public UCShareChannelPanel(Context context) {
        this(context,null);
    }

    public UCShareChannelPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(getContext());
    }

    private void initView(Context context){
        setOrientation(HORIZONTAL);
        int padding = LocalDisplay.dp2px(10);
    }

    /**
     * Adds one item for each bit set in the mask, always in the order weixin, QQ, Weibo, password,
     * save image, whatever order the bits were combined in. Mask 0 adds nothing. With mask 24 only
     * the password and save-image items are added, each with weight 1, so they split the row width
     * equally.
     */
    public void setChannels(int shareChannelMask){
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        if((shareChannelMask&SHARE_CHANNEL_WEIXIN)>0) {
            addView(new UCShareChannelItemView(getContext()).render(R.drawable.is_lib_social_icon_weixin,
                    "微信", "com.tencent.mm", JustOpenShareAction.FACTORY,
                    true, false,"Wechat",SHARE_CHANNEL_WEIXIN), params);
        }
        if((shareChannelMask&SHARE_CHANNEL_QQ)>0){
            addView(new UCShareChannelItemView(getContext()).render(R.drawable.is_lib_social_icon_qzone,
                    "QQ", "com.tencent.mobileqq", JustOpenShareAction.FACTORY,
                    true, false,"QQ",SHARE_CHANNEL_QQ), params);
        }
        if((shareChannelMask&SHARE_CHANNEL_WEIBO)>0){
            addView(new UCShareChannelItemView(getContext()).render(R.drawable.is_lib_social_icon_weibo,
                    "微博", "", SinaImgShareAction.FACTORY,
                    false, false,"Weibo",SHARE_CHANNEL_WEIBO), params);
        }
        if((shareChannelMask&SHARE_CHANNEL_TAOPASSWORD)>0){
            addView(new UCShareChannelItemView(getContext()).render(R.drawable.is_lib_copy_link,
                    "复制链接", "", SaveTaoPasswordAction.FACTORY,
                    false, true,"TaoPassword",SHARE_CHANNEL_TAOPASSWORD), params);
        }
        if((shareChannelMask&SHARE_CHANNEL_SAVE_IMAGE)>0){
            addView(new UCShareChannelItemView(getContext()).render(R.drawable.is_share_save,
                    "保存图片", "", JustSaveImgAction.FACTORY,
                    true, false,"SavePic",SHARE_CHANNEL_SAVE_IMAGE), params);
        }
    }

    /**
     * Gives the item weight 1 like the items from setChannels, so all items share the row width
     * equally.
     */
    public void addChannel(UCShareChannelItemView channelItemView){
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(channelItemView,params);
    }

    /**
     * Only reaches items present when it is called; items added later get no callback unless this
     * is called again.
     */
    public void setChannelClickListener(UCShareChannelItemView.OnClickCallBack callBack) {
        for(int i =0;i<getChildCount();i++){
            if(getChildAt(i) instanceof UCShareChannelItemView) {
                ((UCShareChannelItemView) getChildAt(i)).setChannelClickListener(callBack);
            }
        }
    }

    /**
     * Clears the click listener of every child, so item views stop posting share events.
     */
    public void disable(){
        for(int i =0;i<getChildCount();i++){
            getChildAt(i).setOnClickListener(null);
        }
    }

}
