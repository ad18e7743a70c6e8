/*
 * Like button for a video: it shows an icon and a count, and toggles like or unlike through an
 * IDWLikeAdapter when tapped or when a DWLikeEvent or DWUnlikeEvent arrives. bindModel takes the
 * activity, video id and DWContext from the model's parent and subscribes to video lifecycle and
 * like events, while setNoDWContextMode supplies the activity, adapter and video id directly.
 * render either shows a count and status already on the model or asks the adapter for them, and
 * the three IDWLikeListener fields write adapter results back into the model and the views. The
 * model's mAddLikeRequesting flag lets only one like or unlike request be in flight, and a stored
 * event callback is completed and cleared when its request answers. getView must run before render
 * or any listener result, since those write to the views it inflates.
 */
package com.taobao.android.interactive.ui.ictcontainer.subitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.ui.ictcontainer.container.IctCommonContainer;
import com.taobao.android.interactive.ui.ictcontainer.model.IctStarModel;
import com.taobao.android.interactive.utils.StringUtils;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWUserTrackAdapter;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.common.IDWLikeAdapter;
import com.taobao.avplayer.common.IDWLikeListener;
import com.taobao.avplayer.event.DWEvent;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.DWEventSubscriber;
import com.taobao.avplayer.event.events.DWLikeEvent;
import com.taobao.avplayer.event.events.DWUnlikeEvent;
import com.taobao.avplayer.playercontrol.hiv.UserTrackUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * -----------------------------
 * 功能描述     : 点赞
 * -----------------------------
 */

public class IctStarSubItem<T extends IctCommonContainer.IctCommonContainerUtils> extends IctSubItem<IctStarModel, T>
        implements View.OnClickListener, IDWVideoLifecycleListener2, DWEventSubscriber<DWEvent> {

    /**
     * Set from the DWContext in bindModel or by setNoDWContextMode, and used only as the context
     * for dip-to-pixel conversion in getView.
     */
    private Activity mActivity;
    private LinearLayout mContentView;
    private TextView mStarCount;
    private ImageView mStarView;
    /**
     * Icons are kept both as drawables and as resource ids: the like and unlike result listeners
     * set the drawable objects, while render, getView and the status listener set the resource
     * ids, so each pair must name the same image.
     */
    private Drawable mLikeDrawable;
    private Drawable mUnLikeDrawable;
    private int mLikeDrawableId;
    private int mUnLikeDrawableId;

    /**
     * When true, adapter calls use the fixed namespace 1312 instead of mModel.namespace, and a
     * like commits a VideoDetailLike UT event with item and seller ids instead of the DWContext
     * button events.
     */
    private boolean mIsCustomizedMode = false;
    /**
     * Notified only after a successful like or unlike, with the new status and the updated count.
     */
    private OnGetStarResultCallback mOnGetStarResultCallback = null;

    /**
     * Checked on every getView call, so a change takes effect the next time the view is fetched.
     */
    private boolean mCustomizedStyleFlag = false;

    public void setOnGetStarResultCallback(OnGetStarResultCallback onGetStarResultCallback) {
        this.mOnGetStarResultCallback = onGetStarResultCallback;
    }

    /**
     * Each icon is replaced only if its resource loads; a failed lookup keeps the earlier drawable
     * and id, so one of the pair can change while the other stays. Views already on screen keep
     * their old image until the next render, status response or like result.
     */
    public void updateStarIconDrawable(int liked, int unliked) {
        Drawable btnLiked = null;
        Drawable btnBack = null;
        try {
            btnLiked = ContextCompat.getDrawable(mContext, liked);
        } catch (Throwable throwable) {
            throwable.toString();
        }
        if (btnLiked != null) {
            mLikeDrawable = btnLiked;
            mLikeDrawableId = liked;
        }
        try {
            btnBack = ContextCompat.getDrawable(mContext, unliked);
        } catch (Throwable throwable) {
            throwable.toString();
        }
        if (btnBack != null) {
            mUnLikeDrawable = btnBack;
            mUnLikeDrawableId = unliked;
        }
    }

    public void setTextToCustomizedStyle(boolean isCustomizedStyle) {
        this.mCustomizedStyleFlag = isCustomizedStyle;
    }

    private IDWLikeAdapter mLikeAdapter;
    private String mVideoId;
    private DWEventCallback<DWEventResult> mLikeCallback;
    private DWEventCallback<DWEventResult> mUnlikeCallback;
    private DWContext mDWContext;

    //定制化页面下使用
    private String mItemId;
    private String mSellerId;

    private IDWUserTrackAdapter mUTAdapter;

    final String CUSTOMIZED_FLAG = "detailvideofeed";

    public void setUserTrackAdapter(IDWUserTrackAdapter adapter) {
        mUTAdapter = adapter;
    }

    /**
     * Only stores the values; likeOrNot, render and the status listener read them later, so call
     * this before render for the namespace choice to apply to the first fetch.
     */
    public void setCustomizedMode(boolean isCustomized, String itemId, String sellerId) {
        mIsCustomizedMode = isCustomized;
        mItemId = itemId;
        mSellerId = sellerId;
    }

    /**
     * Starts with the built-in appreciate icons; updateStarIconDrawable can swap them later.
     */
    public IctStarSubItem(Context context) {
        super(context);
        mLikeDrawable = ContextCompat.getDrawable(context, R.drawable.ict_appreciate_light_btn);
        mUnLikeDrawable = ContextCompat.getDrawable(context, R.drawable.ict_appreciate_btn);
        mLikeDrawableId = R.drawable.ict_appreciate_light_btn;
        mUnLikeDrawableId = R.drawable.ict_appreciate_btn;
    }

    /**
     * The base class shows or hides the view from the model's display config and the current
     * screen type.
     */
    @Override
    public void onVideoStart() {
        super.onVideoStart();
    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPause(boolean isComplete) {

    }


    @Override
    public void onVideoSeekTo(int position) {

    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoProgressChanged(int totalDuration, int videoDuration, int currentPosition) {

    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType dwVideoScreenType) {
        super.onVideoScreenChanged(dwVideoScreenType);
    }

    @Override
    public void onVideoError(Object player, int what, int extra) {

    }

    @Override
    public void onVideoPrepared(Object o) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoInfo(Object player, long code, long extra1, long extra2, Object bundle) {

    }

    @Override
    public int getType() {
        return 2003;
    }

    /**
     * Runs when the adapter confirms a like: clears the in-flight flag, marks the model liked,
     * adds one to the count, refreshes icon and label, then completes and drops any stored
     * DWLikeEvent callback so it fires only once.
     */
    private IDWLikeListener mAddLikeRequestListener = new IDWLikeListener() {
        @Override
        public void onSuccess(Object respone) {
            mModel.mAddLikeRequesting = false;
            mModel.status = true;
            mModel.status = true;
            mStarView.setImageDrawable(mLikeDrawable);
            mModel.count += 1;
            mStarCount.setText(getCountNum(mModel.count));
            if (mLikeCallback != null) {
                mLikeCallback.onEventComplete(DWEventResult.SUCCESS, IctStarSubItem.this);
                mLikeCallback = null;
            }

            if (mOnGetStarResultCallback != null) {
                mOnGetStarResultCallback.onSuccess(true, mModel.count);
            }
        }

        @Override
        public void onError(String errorCodeAndMsg) {
            mModel.mAddLikeRequesting = false;
            if (mLikeCallback != null) {
                mLikeCallback.onEventException(IctStarSubItem.this);
                mLikeCallback = null;
            }
        }
    };

    /**
     * Counterpart for unlike: the count drops by one, e.g. 11 becomes 10 and is shown as 10, and
     * the same in-flight flag as for liking is cleared.
     */
    private IDWLikeListener mCancelLikeRequestListener = new IDWLikeListener() {
        @Override
        public void onSuccess(Object respone) {
            mModel.mAddLikeRequesting = false;
            mModel.status = false;
            mStarView.setImageDrawable(mUnLikeDrawable);
            mModel.count -= 1;
            mStarCount.setText(getCountNum(mModel.count));
            if (mUnlikeCallback != null) {
                mUnlikeCallback.onEventComplete(DWEventResult.SUCCESS, IctStarSubItem.this);
                mUnlikeCallback = null;
            }

            if (mOnGetStarResultCallback != null) {
                mOnGetStarResultCallback.onSuccess(false, mModel.count);
            }
        }

        @Override
        public void onError(String errorCodeAndMsg) {
            mModel.mAddLikeRequesting = false;
            if (mUnlikeCallback != null) {
                mUnlikeCallback.onEventException(IctStarSubItem.this);
                mUnlikeCallback = null;
            }
        }
    };

    /**
     * 赞or取消赞
     */
    public void likeOrNot() {
        // A single in-flight guard covers both directions: while a request is outstanding, taps
        // and events do nothing, and the result listeners clear it again.
        if (mModel.mAddLikeRequesting) {
            return;
        }
        if (mLikeAdapter != null) {
            mModel.mAddLikeRequesting = true;
            // mVideoId must hold a decimal number such as 123; Long.parseLong throws
            // NumberFormatException for null or non-numeric text.
            long videoid = Long.parseLong(mVideoId);
            //点赞|取消点赞
            if (!mModel.status) {
                // The track flags are a fixed prefix followed by the follow flags UserTrackUtils
                // builds from the current DWContext.
                String mTrackFlags = "tbduanshipin|full_screen" + UserTrackUtils.getFollowFlags(mDWContext, null).toString();
                // The namespace is mModel.namespace parsed by StringUtils.parseLong in normal mode
                // and 1312 in customized mode; cancelLike, render and the status listener make the
                // same choice.
                mLikeAdapter.like((!mIsCustomizedMode ? StringUtils.parseLong(mModel.namespace) : 1312), videoid, mTrackFlags, mAddLikeRequestListener);
                // Customized mode with a UT adapter sends one VideoDetailLike event with item,
                // seller and video ids; otherwise, given a DWContext, two button events are
                // committed, each with freshly fetched extra UT params.
                if (mIsCustomizedMode && mUTAdapter != null) {
                    //定制化页面点赞使用video的UT
                    Map<String, String> params = new HashMap<>();
                    params.put("item_id", mItemId);
                    params.put("seller_id", mSellerId);
                    params.put("video_id", mVideoId);
                    mUTAdapter.commit("Detail", "Button", "VideoDetailLike", params, params);
                } else {
                    if (null != mDWContext) {
                        Map<String, String> utParams = UserTrackUtils.getExtraUTParams(mDWContext, null);
                        UserTrackUtils.commitButtonUT(mDWContext, "videolikes", utParams);
                        Map<String, String> fullInteractParams = UserTrackUtils.getExtraUTParams(mDWContext, null);
                        UserTrackUtils.commitButtonUT(mDWContext, "fullInteractDig", fullInteractParams);
                    }
                }
            } else {
                // Unlike sends UT events only in normal mode with a DWContext; customized mode
                // commits nothing here.
                mLikeAdapter.cancelLike((!mIsCustomizedMode ? StringUtils.parseLong(mModel.namespace) : 1312), videoid, mCancelLikeRequestListener);
                if (null != mDWContext && !mIsCustomizedMode) {
                    Map<String, String> cancelUtParams = UserTrackUtils.getExtraUTParams(mDWContext, null);
                    UserTrackUtils.commitButtonUT(mDWContext, "cancelvideolikes", cancelUtParams);
                    Map<String, String> cancelFullInteractParams = UserTrackUtils.getExtraUTParams(mDWContext, null);
                    UserTrackUtils.commitButtonUT(mDWContext, "fullInteractcancelDig", cancelFullInteractParams);
                }
            }
        }
    }

    /**
     * A like event when already liked, or an unlike event when not liked, completes at once with
     * SUCCESS and sends no request. Otherwise the callback is stored for the result listener and
     * likeOrNot toggles; likeOrNot flips whatever status the model holds, so the event type only
     * decides the early return, and any other event type goes straight to likeOrNot.
     */
    @Override
    public void handleEvent(DWEvent dwEvent, @Nullable DWEventCallback dwEventCallback) {
        if (dwEvent instanceof DWLikeEvent) {
            if (mModel.status) {
                if (dwEventCallback != null) {
                    dwEventCallback.onEventComplete(DWEventResult.SUCCESS, this);
                }
                return;
            }
            mLikeCallback = (DWEventCallback<DWEventResult>) dwEventCallback;
        } else if (dwEvent instanceof DWUnlikeEvent) {
            if (!mModel.status) {
                if (dwEventCallback != null) {
                    dwEventCallback.onEventComplete(DWEventResult.SUCCESS, this);
                }
                return;
            }
            mUnlikeCallback = (DWEventCallback<DWEventResult>) dwEventCallback;
        }
        likeOrNot();
    }

    @Override
    public View getView() {
        // Inflates the layout once and caches it with its icon and count views; later calls reuse
        // them.
        if (null == mContentView) {
            mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ict_star_sub_item, null);
            mStarView = mContentView.findViewById(R.id.iv_appreciate);
            mStarCount = mContentView.findViewById(R.id.tv_appreciate_text);
            mStarView.setOnClickListener(this);
        }
        // Applied on each call: grey count text with a 6dp top margin, and a 24dp square icon set
        // to the unliked resource.
        if (mCustomizedStyleFlag) {
            if (null != mStarCount) {
                mStarCount.setTextColor(Color.parseColor("#666666"));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStarCount.getLayoutParams();
                params.setMargins(0, DWViewUtil.dip2px(mActivity, 6), 0, 0);
                mStarCount.requestLayout();
            }
            if (null != mStarView) {
                mStarView.setImageResource(mUnLikeDrawableId);
                mStarView.getLayoutParams().width = DWViewUtil.dip2px(mActivity, 24);
                mStarView.getLayoutParams().height = DWViewUtil.dip2px(mActivity, 24);
                mStarView.setScaleType(ImageView.ScaleType.FIT_XY);
                mStarView.requestLayout();
            }
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // Clears the three listener fields; like, unlike or status requests made afterwards pass
        // null listeners to the adapter.
        mAddLikeRequestListener = null;
        mGetLikeStatusListener = null;
        mCancelLikeRequestListener = null;
    }

    @Override
    public void render() {
        // A count of -1 means no data was supplied, so status and count are fetched from the
        // adapter; any other value, including 0, is shown as is. With no adapter, the views keep
        // their inflated state.
        if (mModel.count != -1) {
            //外部手动设置了点赞数据
            mStarCount.setText(getCountNum(mModel.count));
            mStarView.setImageResource(mModel.status ? mLikeDrawableId : mUnLikeDrawableId);
            mStarView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            //access获取点赞数据
            if (null != mLikeAdapter) {
                mLikeAdapter.getCountAndStatus((mIsCustomizedMode ? 1312 : StringUtils.parseLong(mModel.namespace)), mVideoId, mGetLikeStatusListener);
            }
        }
    }

    @Override
    public void bindModel(IctStarModel model) {
        // parentModel is read without a check, so the model must carry one. If its DWContext is
        // null, nothing is registered and the activity and video id keep their earlier values.
        mDWContext = model.parentModel.dwContext;
        if (null != mDWContext) {
            mActivity = mDWContext.getActivity();
            mVideoId = mDWContext.getVideoId();
            mDWContext.getVideo().registerIVideoLifecycleListener(this);
            mDWContext.registerSubscriber(new DWLikeEvent(), this);
            mDWContext.registerSubscriber(new DWUnlikeEvent(), this);
        }
        super.bindModel(model);
    }

    //可单独使用，不依赖容器中的Container和Screen
    //必须传入Activity,VideoId,LikeAdapter
    public void setNoDWContextMode(Activity activity, IDWLikeAdapter likeAdapter, String videoId) {
        mActivity = activity;
        // The only assignment of the like adapter in this class; without it likeOrNot and render
        // send no request.
        mLikeAdapter = likeAdapter;
        mVideoId = videoId;
    }

    /**
     * Expects a JSONObject keyed by video id whose entry is keyed by namespace (1312 in customized
     * mode) and holds a boolean link and an int count, e.g. {"42":{"7":{"link":true,"count":15}}}
     * with namespace 7 sets status true and count 15.
     */
    private IDWLikeListener mGetLikeStatusListener = new IDWLikeListener() {
        @Override
        public void onSuccess(Object s) {
            if (s != null && s instanceof JSONObject) {
                JSONObject o = (JSONObject) s;
                try {
                    JSONObject videoRefObject = o.getJSONObject(String.valueOf(mVideoId));
                    JSONObject dataObject = videoRefObject.getJSONObject(mIsCustomizedMode ? "1312" : mModel.namespace);
                    mModel.status = dataObject.getBoolean("link");
                    mModel.count = dataObject.getInt("count");
                } catch (Throwable throwable) {
                    // A missing key or wrong type is logged and the earlier status and count stay;
                    // the views are still refreshed below, so a count still at -1 shows the
                    // placeholder label.
                    DWLogUtils.e(throwable.toString());
                }
                mStarCount.setText(getCountNum(mModel.count));
                mStarView.setImageResource(mModel.status ? mLikeDrawableId : mUnLikeDrawableId);
                mStarView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public void onError(String errorCodeAndMsg) {

        }
    };

    /**
     * Zero or negative gives the 点赞 label, 10000 or less is printed as is, 10001 to 990000 gives
     * one decimal in units of ten thousand (12345 gives 1.2万, 990000 gives 99.0万), and anything
     * above 990000 is capped at 99万+.
     */
    private String getCountNum(int count) {
        if (count <= 0) {
            return "点赞";
        } else if (count > 990000) {
            return "99万+";
        } else if (count > 10000) {
            // String.format uses the default locale, so the decimal separator follows it.
            return String.format("%.1f", count / 10000f) + "万";
        } else {
            return String.valueOf(count);
        }
    }

    @Override
    public void onClick(View v) {
        likeOrNot();
    }

    /**
     * Receives the outcome of a successful toggle; the second argument is the count after the
     * change.
     */
    public interface OnGetStarResultCallback {
        /**
         * @param isLiked true - 点赞, false - 取消点赞
         * @param margin  点赞数
         */
        void onSuccess(boolean isLiked, int margin);

        void onFail();
    }

}
