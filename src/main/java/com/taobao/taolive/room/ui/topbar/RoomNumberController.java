/*
 * Builds a horizontal row of an optional image and a white label inside a given RelativeLayout,
 * and fills the label from the current live's room number. initView must run first: until then,
 * and again after destroy, updateRoomNumber and the view setters do nothing. The size setters may
 * also be called before initView, since it builds the image's layout params from the stored
 * values. The whole row hides when the live has no room number.
 */
package com.taobao.taolive.room.ui.topbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * Shows the room number of the current live ("房间号 12345"), with an optional picture in front
 * of it, inside the layout it is given.
 */
public class RoomNumberController {
    private final Context mContext;
    private final boolean mLandscape;
    private LinearLayout mLayout;
    private AliUrlImageView mImage;
    private TextView mText;
    /**
     * Pixel sizes or WRAP_CONTENT, kept here so that sizes set before initView still reach the
     * image.
     */
    private int mImageWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int mImageHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

    public RoomNumberController(Context context, boolean landscape) {
        mContext = context;
        mLandscape = landscape;
    }

    /**
     * A null root leaves all views null, so the controller stays inert.
     */
    public void initView(RelativeLayout root) {
        if (root == null) {
            return;
        }
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mImage = new AliUrlImageView(mContext);
        mImage.setVisibility(View.GONE);
        mLayout.addView(mImage, new LinearLayout.LayoutParams(mImageWidth, mImageHeight));
        mText = new TextView(mContext);
        mText.setTextColor(Color.WHITE);
        // Landscape gets the smaller 10sp text, portrait 12sp.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLandscape ? 10 : 12);
        mLayout.addView(mText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With no layout rules the row sits at the root's top-left corner.
        root.addView(mLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        updateRoomNumber();
    }

    public void updateRoomNumber() {
        if (mText == null) {
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Reads the live at call time, so this must be called again when the live changes; the
        // whole row hides, the image included.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.roomNum)) {
            mText.setText("");
            mLayout.setVisibility(View.GONE);
        } else {
            mText.setText("房间号 " + videoInfo.roomNum);
            mLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setTextColor(int color) {
        if (mText != null) {
            mText.setTextColor(color);
        }
    }

    /**
     * Needs initView first: the cast relies on mText having been added to mLayout with
     * LinearLayout params.
     */
    public void setTextMargin(int left, int top, int right, int bottom) {
        if (mText != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mText.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            mText.setLayoutParams(params);
        }
    }

    public void setImageWidth(int width) {
        mImageWidth = width;
        applyImageSize();
    }

    public void setImageHeight(int height) {
        mImageHeight = height;
        applyImageSize();
    }

    private void applyImageSize() {
        if (mImage != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImage.getLayoutParams();
            params.width = mImageWidth;
            params.height = mImageHeight;
            mImage.setLayoutParams(params);
        }
    }

    public void setRoomNumberImage(String url) {
        if (mImage == null) {
            return;
        }
        // An empty url hides only the image; the text stays.
        if (TextUtils.isEmpty(url)) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageUrl(url);
        }
    }

    public void destroy() {
        // Removes the row only from a RelativeLayout parent; nulling the fields then turns later
        // calls into no-ops.
        if (mLayout != null && mLayout.getParent() instanceof RelativeLayout) {
            ((RelativeLayout) mLayout.getParent()).removeView(mLayout);
        }
        mLayout = null;
        mImage = null;
        mText = null;
    }
}
