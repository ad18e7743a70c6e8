/*
 * A clickable share-channel cell with an icon and title, inflated into this vertical LinearLayout.
 * render stores the channel's settings, and a click turns them into a UCShareOnClickEvent posted
 * through EventCenter, then reports the tracking name and save flag to an optional callback. Items
 * that are clicked before render is called post an event with null factory and package name and
 * channel 0.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.event.UCShareOnClickEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.share.BaseShareActionFactory;

public class UCShareChannelItemView extends LinearLayout implements View.OnClickListener {

    private View mTopView;
    private ImageView mImage;
    private TextView mTitle;
    private boolean isNeedTaoPassword;
    private boolean isNeedSave;
    private String mUT;
    private String mPackageName;
    private BaseShareActionFactory mFactory;
    private OnClickCallBack mOnClickCallBack;

    private int mShareChannel;


    /**
     * Receives the item's tracking name and its needSave flag after each click, once the event has
     * been posted.
     */
    public interface OnClickCallBack {
        void channelClicked(String ut, boolean isNeedSaveImg);
    }

    public UCShareChannelItemView(Context context) {
        this(context, null);
    }

    public UCShareChannelItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns this so it can be chained after the constructor or render.
     */
    public UCShareChannelItemView setChannelClickListener(OnClickCallBack callBack) {
        mOnClickCallBack = callBack;
        return this;
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root attaches the layout to the item, so the returned view is
        // the item itself.
        mTopView = LayoutInflater.from(getContext()).inflate(R.layout.uc_share_channel_item_layout, this);
        mImage = (ImageView) mTopView.findViewById(R.id.uc_share_item_img);
        mTitle = (TextView) mTopView.findViewById(R.id.uc_share_item_title);
        setOnClickListener(this);
    }

    /**
     * Sets the icon and title and stores the values the click event will carry; returns this so
     * the item can be built and added in one expression.
     */
    public UCShareChannelItemView render(int imgRes, String title
            , String packageName, BaseShareActionFactory factory, boolean needSave, boolean needTaoPassword,String ut,int shareChannel) {
        mImage.setImageDrawable(getContext().getResources().getDrawable(imgRes));
        mTitle.setText(title);
        mPackageName = packageName;
        mFactory = factory;
        isNeedSave = needSave;
        isNeedTaoPassword = needTaoPassword;
        mUT = ut;
        mShareChannel = shareChannel;
        return this;
    }

    @Override
    public void onClick(View v) {
        UCShareOnClickEvent event = new UCShareOnClickEvent();
        event.isNeedSaveImg = isNeedSave;
        event.isNeedTaoPassword = isNeedTaoPassword;
        event.factory = mFactory;
        event.packageName = mPackageName;
        event.shareChannel = mShareChannel;
        // The event is posted before the callback runs, so the event listener sees the click
        // first.
        EventCenter.getInstance().post(event);
        if (mOnClickCallBack != null) {
            mOnClickCallBack.channelClicked(mUT, isNeedSave);
        }
    }
}
