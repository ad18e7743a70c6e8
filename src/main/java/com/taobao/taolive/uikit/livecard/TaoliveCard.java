/*
 * Renders one live-room card: a cover image, live or replay badges with formatted view and like
 * counts, a looping like animation, and an optional product bubble. setParams sizes the card and
 * sets its room id and cover, then fills it from the LiveDataManager cache or fetches it through
 * LiveInfoBusiness. setCardParams picks the live elements (roomStatus "1") or the replay elements
 * ("2") and records which middle icon is current. onLiveCardEvent then hides or restores that icon
 * and the cover as playback events arrive. pause, resume and destroy pass through to the cover
 * image and the like layout.
 */
package com.taobao.taolive.uikit.livecard;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.uikit.favor.FavorLayout;
import com.taobao.taolive.uikit.mtop.LiveInfoBusiness;
import com.taobao.taolive.uikit.mtop.LiveInfoResponse;
import com.taobao.taolive.uikit.mtop.VideoInfo;
import com.taobao.taolive.uikit.utils.LiveDataManager;
import com.taobao.taolive.uikit.utils.NumberUtils;
import com.taobao.taolive.uikit.utils.StringUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TaoliveCard extends RelativeLayout implements LiveEventCenter.EventListener {
    private View mBottomLayout;
    private TUrlImageView mCoverImg;
    private ImageView mLiveLogo;
    private TextView mWatchNum;
    private ImageView mLiveMiddleIcon;
    private FavorLayout mFavorLayout;
    private TextView mFavorNum;
    private LinearLayout mFavorBlock;
    private String mLiveUrl;
    private String mFavorImgUrl;
    public String mCurLiveId;

    public VideoInfo mVideoInfo = null;
    public GoodRightsBubbleFrame mBubbleFrame;

    private ImageView mReplayLogo;
    private TextView mReplayWatchNum;
    private ImageView mCurMiddleIcon;//当前中间按钮,直播或者回放
    private ImageView mReplayMiddleIcon;
    private Context mContext;

    /**
     * Opens the detail URL of the loaded room, so it does nothing until mVideoInfo is set by a
     * cache hit or a matching network response.
     */
    public void onNav() {
        if (mVideoInfo != null) {
            Bundle bundle = new Bundle();
            Nav.from(mContext).toUri(mVideoInfo.nativeFeedDetailUrl);
        }
    }

    @Override
    public void onLiveCardEvent(LiveEvent event) {
        // Event types are bit flags: bit 1 (playback started) hides cover and icon so the video
        // shows through, while 0x1e covers bits 2, 4, 8 and 16 (stop, surface gone, destroy) and
        // brings them back. mCurMiddleIcon stays null until setCardParams has run for a live or
        // replay room, hence the check.
        if ((event.curEventType & 1) != 0) {//视频开始播放
            if (mCurMiddleIcon != null) {
                mCurMiddleIcon.setVisibility(View.GONE);
            }
            mCoverImg.setVisibility(View.GONE);
        } else if ((event.curEventType & 0x1e) != 0) {//其他视频事件
            if (mCurMiddleIcon != null) {
                mCurMiddleIcon.setVisibility(View.VISIBLE);
            }
            mCoverImg.setVisibility(View.VISIBLE);
        }
    }

    public void pause() {
        if (mCoverImg != null) {
            mCoverImg.pause();
        }
        if (mFavorLayout != null) {
            mFavorLayout.stopFakeFavor();
        }
    }

    public void resume() {
        if (mCoverImg != null) {
            mCoverImg.resume();
        }
        if (mFavorLayout != null) {
            mFavorLayout.startFakeFavor();
        }
    }

    public void destroy() {
        if (mFavorLayout != null) {
            mFavorLayout.destroy();
        }
    }

    public TaoliveCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TaoliveCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaoliveCard(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the layout and resolves every child view once. The bubble frame is built from a
     * ViewStub and hidden at once, so it appears only when showGood is called.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.a07, this);
        mLiveMiddleIcon = (ImageView) findViewById(R.id.bqu);
        mReplayMiddleIcon = (ImageView) findViewById(R.id.br0);
        mReplayLogo = (ImageView) findViewById(R.id.bhk);
        mReplayWatchNum = (TextView) findViewById(R.id.bhl);
        mLiveLogo = (ImageView) findViewById(R.id.bhj);
        mCoverImg = (TUrlImageView) findViewById(R.id.bqz);
        mFavorLayout = (FavorLayout) findViewById(R.id.bjq);
        mFavorNum = (TextView) findViewById(R.id.bqv);
        mWatchNum = (TextView) findViewById(R.id.br4);
        mFavorBlock = (LinearLayout) findViewById(R.id.bqs);
        mBottomLayout = findViewById(R.id.bqt);

        ViewStub viewStub = (ViewStub) findViewById(R.id.bht);
        mBubbleFrame = new GoodRightsBubbleFrame(mContext);
        mBubbleFrame.onCreateView(viewStub);
        mBubbleFrame.hide();
    }

    /**
     * Does nothing once mBubbleFrame has been dropped by hideLiveElement or by a live room without
     * items.
     */
    public void showGood() {
        if (mBubbleFrame != null) {
            mBubbleFrame.startShowAnimation();
        }
    }

    public void hideGood() {
        if (mBubbleFrame != null) {
            mBubbleFrame.startHideAnimation();
        }
    }

    /**
     * The bottom bar shows for any non-null info, but a roomStatus other than "1" or "2" leaves
     * the live and replay elements as they were.
     */
    public void setCardParams(VideoInfo info) {
        if (info == null) {
            return;
        }
        mBottomLayout.setVisibility(View.VISIBLE);
        if ("1".equals(info.roomStatus)) {
            hideReplay();
            setLiveStatusParams(info);
        } else if ("2".equals(info.roomStatus)) {
            hideLiveElement();
            //设置回放相关
            setReplayParams(info);
        }

    }

    /**
     * Reuses the existing layout params when present, so other fields set by the parent are kept
     * and only width and height change.
     */
    public void setParams(int cardWidth, int cardHeight, String liveId, String coverImg) {
        mCurLiveId = liveId;
        mCoverImg.setImageUrl(coverImg);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(cardWidth, cardHeight);
        } else {
            layoutParams.height = cardHeight;
            layoutParams.width = cardWidth;
        }
        setLayoutParams(layoutParams);
        // A cached entry is applied at once; otherwise mVideoInfo is cleared so onNav cannot open
        // the previous room's URL while the fetch runs.
        VideoInfo data = LiveDataManager.getInstance().getLiveData(liveId);//获取缓存
        if (data != null) {
            setCardParams(data);
            mVideoInfo = data;
        } else {//拉取网络
            mVideoInfo = null;
            LiveInfoBusiness business = new LiveInfoBusiness(new LiveDetailInfoListener());
            business.getLiveInfo(mCurLiveId, "0");
        }
    }


    /**
     * Non-static inner class, so it holds the card and writes into its fields when the request
     * returns.
     */
    public class LiveDetailInfoListener implements IRemoteBaseListener {
        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            VideoInfo info = ((LiveInfoResponse) baseOutDo).getData();
            if (info != null) {
                // The card may have been rebound to another liveId before this response arrived; a
                // stale result is not drawn but is still cached for later.
                if (mCurLiveId.equals(info.liveId)) {
                    mVideoInfo = info;
                    setCardParams(info);
                }
                LiveDataManager.getInstance().addLiveData(info.liveId, info);
            }

        }

        /**
         * Failures are ignored: the card keeps its previous visible state and mVideoInfo stays
         * null, so onNav does nothing.
         */
        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {

        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

        }
    }


    private void hideReplay() {
        mReplayWatchNum.setVisibility(View.GONE);
        mReplayLogo.setVisibility(View.GONE);
        mReplayMiddleIcon.setVisibility(View.GONE);
    }

    private void setReplayParams(VideoInfo info) {
        mReplayLogo.setVisibility(View.VISIBLE);
        mReplayWatchNum.setVisibility(View.VISIBLE);
        mReplayMiddleIcon.setVisibility(View.VISIBLE);
        mReplayWatchNum.setText(NumberUtils.formatOverTenMillionNumber(StringUtil.parseLong(info.viewCount)) + " 观看");
        // Replay rooms use the replay middle icon for later playback events.
        mCurMiddleIcon = mReplayMiddleIcon;
    }


    private void setLiveStatusParams(VideoInfo info) {
        mLiveLogo.setVisibility(View.VISIBLE);
        mWatchNum.setVisibility(View.VISIBLE);
        mFavorLayout.setVisibility(View.VISIBLE);
        mFavorBlock.setVisibility(View.VISIBLE);
        mLiveMiddleIcon.setVisibility(View.VISIBLE);
        mCurMiddleIcon = mLiveMiddleIcon;
        mFavorNum.setText(NumberUtils.formatOverTenMillionNumber(StringUtil.parseLong(info.praiseCount)));
        mWatchNum.setText(NumberUtils.formatOverTenMillionNumber(StringUtil.parseLong(info.viewCount)) + " 观看");
        // Like animation settings (2000 duration, 0.5 scale) are reapplied and the animation
        // restarted each time live info is applied.
        mFavorLayout.setFavorDuration(2000);
        mFavorLayout.setScaleFactor(0.5D);
        mFavorLayout.startFakeFavor();
        if (mBubbleFrame != null) {
            // Only the first item of showItemList feeds the bubble; an empty or null list hides it
            // and nulls the field, and nothing recreates it for this card.
            if (info.showItemList != null && info.showItemList.size() > 0) {
                mBubbleFrame.setGoodInfo(info.showItemList.get(0));
            } else {
                mBubbleFrame.hide();
                mBubbleFrame = null;
            }
        }
    }

    private void hideLiveElement() {
        mFavorBlock.setVisibility(View.GONE);
        mFavorLayout.setVisibility(View.GONE);
        // Stops the fake-like loop as well as hiding it, so replay cards do not keep animating off
        // screen.
        mFavorLayout.stopFakeFavor();
        mLiveLogo.setVisibility(View.GONE);
        mWatchNum.setVisibility(View.GONE);
        mLiveMiddleIcon.setVisibility(View.GONE);
        if (mBubbleFrame != null) {
            mBubbleFrame.hide();
            mBubbleFrame = null;
        }
    }

}
