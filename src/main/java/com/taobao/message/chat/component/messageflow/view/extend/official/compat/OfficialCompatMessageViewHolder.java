/*
 * Looks up the subviews of a compatibility card row once, when the holder is created, and caches
 * them so binding code can fill them without repeated lookups.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class OfficialCompatMessageViewHolder extends RecyclerView.ViewHolder {
    public TextView mNewTimeTextView;
    public ImageView mNewMsgDot;
    public TextView mTitleView;
    public TextView mMailNum;
    public TextView mContentView;
    public TUrlImageView mMainPicView;
    public TUrlImageView mIconView;
    public TextView mMainDescView;
    public TextView mSubPointView;
    public View mView;

    public OfficialCompatMessageViewHolder(View view) {
        super(view);
        // Views are found by resource id, and only the two image views are null-checked before
        // they are configured, so any text view is null if the layout lacks its id.
        mNewTimeTextView = (TextView) view.findViewById(R.id.ayb);
        mNewMsgDot = (ImageView) view.findViewById(R.id.aya);
        mIconView = (TUrlImageView) view.findViewById(R.id.axq);
        //计算网络图片，比如头像等的时候，需要开启此项
        if (mIconView != null) {
            // Lets the image view take its size from its layout params when loading the remote
            // image.
            mIconView.enableSizeInLayoutParams(true);
        }
        mTitleView = (TextView) view.findViewById(R.id.ay1);
        mContentView = (TextView) view.findViewById(R.id.axm);
        mMailNum = (TextView) view.findViewById(R.id.axo);
        mMainPicView = (TUrlImageView) view.findViewById(R.id.ay8);
        if (mMainPicView != null) {
            mMainPicView.enableSizeInLayoutParams(true);
        }
        mMainDescView = (TextView) view.findViewById(R.id.ay7);
        mSubPointView = (TextView) view.findViewById(R.id.ay0);
        mView = view;
    }

    /**
     * Returns the root item view, which is the same object as itemView.
     */
    public View getContentView() {
        return mView;
    }
}
