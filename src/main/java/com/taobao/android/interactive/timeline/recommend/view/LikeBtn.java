/*
 * Text-and-icon like button that toggles the like state for one video through an IDWLikeAdapter
 * and redraws itself from an IctStarModel. init stores the ids and registers the click handler,
 * and bindModel supplies the model; both must be set before a click, because likeOrNot reads the
 * model. A click sends either like or cancelLike, and the matching listener flips model.status,
 * changes count by one, reformats the label and reports the new state to the optional callback.
 */
package com.taobao.android.interactive.timeline.recommend.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.ui.ictcontainer.model.IctStarModel;
import com.taobao.avplayer.IDWUserTrackAdapter;
import com.taobao.avplayer.common.IDWLikeAdapter;
import com.taobao.avplayer.common.IDWLikeListener;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.HashMap;
import java.util.Map;

public class LikeBtn extends AppCompatTextView implements View.OnClickListener {

    private IctStarModel mModel;
    private IDWUserTrackAdapter mUTAdapter;
    private IDWLikeAdapter mLikeAdapter;
    private String mVideoId;
    private String mItemId;
    private String mSellerId;
    /**
     * Optional; receives the new state and count after each successful like or cancel.
     */
    private OnGetStarResultCallback mOnGetStarResultCallback;

    @Override
    public void onClick(View v) {
        likeOrNot();
    }

    public interface OnGetStarResultCallback {
        void onSuccess(boolean likeOrNot, int likeNum);

        void onFail();
    }

    public LikeBtn(Context context) {
        super(context);
    }

    public LikeBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clicks do nothing until this runs, because this is where the click listener is registered;
     * videoId must later parse as a long.
     */
    public void init(IDWLikeAdapter model, String videoId, String itemId, String sellerId) {
        mLikeAdapter = model;
        mVideoId = videoId;
        mItemId = itemId;
        mSellerId = sellerId;

        setOnClickListener(this);
    }

    public void setUserTrackAdapter(IDWUserTrackAdapter model) {
        mUTAdapter = model;
    }

    public void setOnGetstarResultCallback(OnGetStarResultCallback callback) {
        mOnGetStarResultCallback = callback;
    }

    /**
     * Sets a 24dp-square left icon, lit when status is true, and shows the precomputed countNum,
     * or the placeholder text when count is zero or less.
     */
    public void bindModel(IctStarModel model) {
        mModel = model;

        if (mModel.status) {
            Drawable drawable = getResources().getDrawable(R.drawable.ict_hiv_appreciate_light_btn);
            drawable.setBounds(0, 0, DWViewUtil.dip2px(getContext(), 24), DWViewUtil.dip2px(getContext(), 24));
            this.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ict_hiv_appreciate_btn);
            drawable.setBounds(0, 0, DWViewUtil.dip2px(getContext(), 24), DWViewUtil.dip2px(getContext(), 24));
            this.setCompoundDrawables(drawable, null, null, null);
        }

        if (mModel.count > 0) {
            setText(mModel.countNum);
        } else {
            this.setText("点赞");
        }
    }

    /**
     * Examples: 0 gives the placeholder, 8000 gives "8000", 10000 gives "10000" since only values
     * above 10000 switch form, 12345 gives "1.2万", 990000 gives "99.0万", and 990001 gives "99万+".
     */
    private String getCountNum(int mCount) {
        if (mCount <= 0) {
            return "点赞";
        } else if (mCount > 990000) {
            return "99万+";
        } else if (mCount > 10000 && mCount <= 990000) {
            return String.format("%.1f", (float) mCount / 10000) + "万";
        } else {
            return String.valueOf(mCount);
        }
    }

    /**
     * Chooses the request from the current model status, so each click asks for the opposite of
     * what the model holds.
     */
    private void likeOrNot() {
        // The in-flight flag drops repeated clicks until a listener clears it, which happens on
        // both success and error.
        if (mModel.mAddLikeRequesting || mLikeAdapter == null) {
            return;
        }

        mModel.mAddLikeRequesting = true;
        // Long.parseLong throws NumberFormatException if mVideoId is not a decimal number, after
        // the flag has already been set.
        long id = Long.parseLong(mVideoId);
        if (!mModel.status) {
            mLikeAdapter.like(1312, id, "tbduanshipin|full_screen", new AddLikeRequestListener());
            // Tracking is sent only when a like is requested, not when one is cancelled.
            if (mUTAdapter != null) {
                Map<String, String> mUT = new HashMap<>();
                mUT.put("item_id", mItemId);
                mUT.put("seller_id", mSellerId);
                mUT.put("video_id", mVideoId);
                mUTAdapter.commit("Detail", "Button", "VideoDetailLike", mUT, mUT);
            }
        } else {
            mLikeAdapter.cancelLike(1312, id, new CancelLikeRequestListener());
        }
    }

    /**
     * Applies a confirmed like to the model and the view; the model's state is changed only here
     * and in CancelLikeRequestListener.
     */
    private class AddLikeRequestListener implements IDWLikeListener {

        @Override
        public void onSuccess(Object args) {
            mModel.mAddLikeRequesting = false;
            mModel.status = true;
            Drawable drawable = getResources().getDrawable(R.drawable.ict_hiv_appreciate_light_btn);
            drawable.setBounds(0, 0, DWViewUtil.dip2px(getContext(), 24), DWViewUtil.dip2px(getContext(), 24));
            LikeBtn.this.setCompoundDrawables(drawable, null, null, null);
            // countNum is recomputed from the new count, so bindModel will later show the same
            // label.
            mModel.count++;
            mModel.countNum = getCountNum(mModel.count);
            LikeBtn.this.setText(mModel.countNum);

            if (mOnGetStarResultCallback != null) {
                mOnGetStarResultCallback.onSuccess(true, mModel.count);
            }
        }

        @Override
        public void onError(String errorMessage) {
            // Only the in-flight flag is cleared, leaving icon, status and count unchanged so the
            // user can retry.
            mModel.mAddLikeRequesting = false;
        }
    }

    private class CancelLikeRequestListener implements IDWLikeListener {

        @Override
        public void onSuccess(Object args) {
            mModel.mAddLikeRequesting = false;
            mModel.status = false;
            Drawable drawable = getResources().getDrawable(R.drawable.ict_hiv_appreciate_btn);
            drawable.setBounds(0, 0, DWViewUtil.dip2px(getContext(), 24), DWViewUtil.dip2px(getContext(), 24));
            LikeBtn.this.setCompoundDrawables(drawable, null, null, null);
            // Mirrors the like path: count drops by one and the label falls back to the
            // placeholder once it reaches zero.
            mModel.count--;
            mModel.countNum = getCountNum(mModel.count);
            LikeBtn.this.setText(mModel.countNum);

            if (mOnGetStarResultCallback != null) {
                mOnGetStarResultCallback.onSuccess(false, mModel.count);
            }
        }

        @Override
        public void onError(String errorMessage) {
            mModel.mAddLikeRequesting = false;
        }
    }
}
