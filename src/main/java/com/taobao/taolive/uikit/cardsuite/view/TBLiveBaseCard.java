/*
 * Binds one live-room card: JSON text becomes a TBLiveData, and its fields fill the title, cover,
 * avatar, nickname and status views. setParams parses the data, builds an optional MediaLiveInfo
 * from the stream list, then calls setViewParams, which picks one of three display paths by
 * roomStatus. The views are looked up once in init from the layout named by mLayoutResId, and any
 * may be absent. The four hide flags persist a caller's choice and are reapplied after each bind.
 * Click and exposure events navigate and report analytics tagged with the card's type, subtype and
 * scene.
 */
package com.taobao.taolive.uikit.cardsuite.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.model.QualityLiveItem;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.uikit.cardsuite.data.QualitySelectItem;
import com.taobao.taolive.uikit.cardsuite.data.TBLiveData;
import com.taobao.taolive.uikit.favor.FavorLayout;
import com.taobao.taolive.uikit.mtop.LiveItem;
import com.taobao.taolive.uikit.utils.NumberUtils;
import com.taobao.taolive.uikit.utils.ResourceManager;
import com.taobao.taolive.uikit.utils.StringUtil;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TBLiveBaseCard extends RelativeLayout {

    /**
     * String keys for the card sizes; the card reports mCardType as given and does not compare it
     * with these here.
     */
    public static final String TBLIVE_CARD_SUITE_BIG_CARD = "bigcard";
    public static final String TBLIVE_CARD_SUITE_MIDDLE_CARD = "middlecard";
    public static final String TBLIVE_CARD_SUITE_SMALL_CARD = "smallcard";

    /**
     * Must be set before init, because init inflates this resource into the card.
     */
    public int mLayoutResId;

    /**
     * Filled by setParams and read by every bind, hide and click method; each of them returns
     * early while it is null.
     */
    public TBLiveData mLiveData;
    public Context mContext;
    public TextView mTitle;
    public TUrlImageView mCoverView;// 背景封面图
    public TIconFontTextView mLocNameView;   //地区名
    public TextView mNick;                   // 主播名
    public TUrlImageView mAvatorView;       // 头像

    public TextView mWatchNum;         // 观看人数
    public TextView mFavorNum;         // 人气值
    public TextView mReplayWatchNum;  // 回放观看次数

    public TextView mPreliveStartTime;  // 直播开始日期和时间

    public ImageView mPreliveLogo;  // 预告logo
    public ImageView mReplayLogo;   // 回放logo
    public ImageView mLiveLogo;     // 正在直播logo

    public TUrlImageView mCustomLogo;    //定制图片
    public FavorLayout mFavorView;       // 点赞动效面板
    public LinearLayout mFavorBlock;     // 点赞人气面板
    /**
     * Optional extra widget set; when present it is told about each state switch so its own views
     * follow the card.
     */
    public TBLiveCardWidgets mCardWidgets;
    public TBLiveGoodBubbleComponent mGoodBubbleComponent;
    /**
     * Type, subtype and scene are only passed through to the click and exposure analytics
     * payloads.
     */
    public String mCardType;
    public String mSceneType;
    public String mSubType;
    public String getSubType() {
        return mSubType;
    }

    public String getSceneType() {
        return mSceneType;
    }

    public String getCardType() {
        return mCardType;
    }

    public void setWidth(int width) {
        mInputWidth = width;
    }

    public void setHeight(int height) {
        mInputHeight = height;
    }

    /**
     * Returns the layout-params height of the view that holds mContentView, not mInputHeight; with
     * no content view or no parent it gives 0.
     */
    public int getInputHeight() {
        if (mContentView != null && mContentView.getParent() != null) {
            int hgt =  ((View)mContentView.getParent()).getLayoutParams().height;
            return hgt;
        }
        return 0;
    }

    public int getInputWidth() {
        return mInputWidth;
    }

    private int mInputWidth;
    private int mInputHeight;

    public ViewGroup mContentView;
    public ViewGroup mBottomLayout;
    public View mLiveStateInfoView;//预约、回放、直播状态View

    /**
     * The three hide helpers use GONE, so hidden state views take no space, unlike the INVISIBLE
     * used by the public hide methods.
     */
    private void hidePrelive(){
        if(mPreliveLogo!=null){
            mPreliveLogo.setVisibility(GONE);
        }
        if(mPreliveStartTime!=null){
            mPreliveStartTime.setVisibility(GONE);
        }
    }

    private void hideLive(){
        if(mFavorBlock!=null){
            mFavorBlock.setVisibility(GONE);
        }
        if(mFavorView!=null){
            mFavorView.setVisibility(GONE);
            // Hiding the favor panel also stops its animation, so a card leaving the live state
            // does not keep animating.
            mFavorView.stopFakeFavor();
        }
        if(mWatchNum!=null){
            mWatchNum.setVisibility(GONE);
        }
        if(mLiveLogo!=null){
            mLiveLogo.setVisibility(GONE);
        }
        if(mCardWidgets!=null) {
            mCardWidgets.hideLive();
        }
    }

    private void hideReplay() {
        if(mReplayWatchNum!=null){
            mReplayWatchNum.setVisibility(GONE);
        }
        if(mReplayLogo!=null){
            mReplayLogo.setVisibility(GONE);
        }
        if(mCardWidgets!=null) {
            mCardWidgets.hideReplay();
        }
    }

    /**
     * Shows the start time parsed from liveData.startTime beside the preview logo.
     */
    private void setPreLiveParams(TBLiveData liveData){
        if(liveData==null)return;

        if(mPreliveLogo!=null){
            mPreliveLogo.setVisibility(VISIBLE);
        }
        if(mPreliveStartTime!=null){
            mPreliveStartTime.setText(StringUtil.parseDateAndTime(liveData.startTime));
            mPreliveStartTime.setVisibility(VISIBLE);
        }
    }

    private void setReplayParams(TBLiveData liveData){
        if(liveData==null)return;

        if(mReplayLogo!=null){
            mReplayLogo.setVisibility(VISIBLE);
        }
        if(mReplayWatchNum!=null) {
            mReplayWatchNum.setVisibility(VISIBLE);
            // The formatted view count gets the " 观看" suffix; the same text is built for the live
            // watch count.
            mReplayWatchNum.setText(NumberUtils.formatOverTenMillionNumber(liveData.viewCount) + " 观看");
        }
        if(mCardWidgets!=null) {
            mCardWidgets.showReplay();
        }
    }

    /**
     * Besides the watch count it shows the favor block, starts the fake favor animation and shows
     * the formatted praise count.
     */
    private void setLiveParams(TBLiveData liveData) {
        if(liveData==null)return;

        if(mLiveLogo!=null){
            mLiveLogo.setVisibility(VISIBLE);
        }
        if(mWatchNum!=null) {
            mWatchNum.setVisibility(VISIBLE);
            mWatchNum.setText(NumberUtils.formatOverTenMillionNumber(liveData.viewCount) + " 观看");
        }
        if(mFavorBlock!=null){
            mFavorBlock.setVisibility(VISIBLE);
        }
        if(mFavorView!=null) {
            mFavorView.setVisibility(VISIBLE);
            mFavorView.startFakeFavor();
        }
        if(mFavorNum!=null) {
            mFavorNum.setText(NumberUtils.formatOverTenMillionNumber(liveData.praiseCount));
        }
        if(mCardWidgets!=null) {
            mCardWidgets.showLive();
        }
    }

    /**
     * Each bind first hides the other two states' views and then shows the current one, so a
     * reused card never keeps views from an earlier status. For example roomStatus 2 hides preview
     * and live, then shows replay; any other value changes no state views.
     */
    public void setViewParams() {
        if (mLiveData == null) {
            return;
        }
        if(mLiveData.roomStatus==0){
            hideLive();
            hideReplay();
            setPreLiveParams(mLiveData);
        }else if(mLiveData.roomStatus==1){
            hidePrelive();
            hideReplay();
            setLiveParams(mLiveData);
        }else if(mLiveData.roomStatus == 2){
            hidePrelive();
            hideLive();
            setReplayParams(mLiveData);
        }

        if(mCoverView!=null) {
            mCoverView.setImageUrl(mLiveData.coverImg);
        }

        // Avatar and nickname both need broadCaster, so a payload without it leaves whatever the
        // views already showed.
        if(mAvatorView!=null && mLiveData.broadCaster!=null) {
            mAvatorView.setImageUrl(mLiveData.broadCaster.headImg);
        }

        if(mNick!=null && mLiveData.broadCaster!=null) {
            mNick.setText(mLiveData.broadCaster.accountName);
        }

        if(mTitle!=null){
            mTitle.setText(mLiveData.title);
        }
        if(mCardWidgets!=null) {
            mCardWidgets.setViewParams(mLiveData);
        }

        // The show methods above set views VISIBLE again, so the stored hide flags are reapplied
        // last; without this a new bind would undo setHideFavor and the others.
        if (mHideFavor) {
            hideFavor(true);
        }

        if (mHideAccountInfo) {
            hideAccountInfo(true);
        }

        if (mHideTitle) {
            hideTitle(true);
        }

        if (mHideLiveStateInfo) {
            hideLiveStatusInfo(true);
        }
    }

    /**
     * Empty input is ignored and the earlier data stays bound. A parse or bind exception is only
     * printed, which can leave mLiveData updated while views are partly bound.
     */
    public void setParams(String info) {
        if (TextUtils.isEmpty(info)){
            return;
        }
        try {
            mLiveData = JSON.parseObject(info, TBLiveData.class);
            if (mLiveData == null) {
                return;
            }

            // mMediaLiveInfo is replaced on every successful parse and becomes null when the
            // payload has no stream list.
            mMediaLiveInfo = convert(mLiveData);
            setViewParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null unless liveUrlList has at least one entry. Only for roomStatus 1 are h265,
     * rateAdapte and a copied stream list filled; for other statuses an empty MediaLiveInfo is
     * returned.
     */
    private MediaLiveInfo convert(TBLiveData info){
        if (info != null && info.liveUrlList != null && info.liveUrlList.size() > 0){
            MediaLiveInfo data = new MediaLiveInfo();
            if (info.roomStatus == 1){
                int size = info.liveUrlList.size();
                data.h265 = info.h265;
                data.rateAdapte = info.rateAdapte;
                data.liveUrlList = new ArrayList<>();
                // Copies each QualitySelectItem field by field into a new QualityLiveItem, keeping
                // order; three input items give three output items.
                for(int i = 0;i < size; i++){
                    QualitySelectItem item = info.liveUrlList.get(i);
                    QualityLiveItem item1 = new QualityLiveItem();
                    item1.artpUrl = item.artpUrl;
                    item1.definition = item.definition;
                    item1.flvUrl = item.flvUrl;
                    item1.h265Url = item.h265Url;
                    item1.hlsUrl = item.hlsUrl;
                    item1.name = item.name;
                    item1.wholeH265FlvUrl = item.wholeH265FlvUrl;
                    data.liveUrlList.add(item1);
                }
            }
            return data;
        }
        return null;
    }

    /**
     * Stream info derived in setParams for a player; it is exposed as a public field and not used
     * elsewhere in this class.
     */
    public MediaLiveInfo mMediaLiveInfo;

    /**
     * 停止点赞动效
     */
    public void stopFavor() {
        if (mFavorView != null) {
            mFavorView.stopFakeFavor();
        }
    }

    /**
     * 开始点赞动效
     */
    public void startFavor() {
        if (mFavorView != null) {
            mFavorView.startFakeFavor();
        }
    }

    /**
     * 暂停加载
     */
    public void pauseAvatorLoading() {
        if (mAvatorView!=null) {
            mAvatorView.pause();
        }
    }

    /**
     * 重新开始加载
     */
    public void resumeAvatorLoading() {
        if (mAvatorView!=null) {
            mAvatorView.resume();
        }
    }

    /**
     * 暂停加载封面
     */
    public void pauseCoverLoading() {
        if (mCoverView!=null) {
            mCoverView.pause();
        }
    }

    /**
     * 重新开始加载封面
     */
    public void resumeCoverLoading() {
        if (mCoverView!=null) {
            mCoverView.resume();
        }
    }

    /**
     * Remembered hide choice for the favor panel, applied by setViewParams after each bind.
     */
    public boolean mHideFavor = false;

    public void hideFavor(boolean hide) {
        // Favor views only matter in the live state, so this does nothing before data arrives or
        // when roomStatus is not 1.
        if (mLiveData == null || mLiveData.roomStatus != 1) {
            return;
        }
        if (!hide) {
            if (mFavorBlock != null) {
               mFavorBlock.setVisibility(VISIBLE);
            }
            if (mFavorView != null) {
                mFavorView.setVisibility(VISIBLE);
            }
        } else {
            // INVISIBLE keeps the panel's space, so the card layout does not shift when favor is
            // hidden.
            if (mFavorView != null) {
                mFavorView.setVisibility(INVISIBLE);
            }
            if (mFavorBlock != null) {
                mFavorBlock.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Unlike hideFavor, this acts whether or not data is bound, toggling avatar and nickname
     * between VISIBLE and INVISIBLE.
     */
    public void hideAccountInfo(boolean hide) {
        if (!hide) {
            if (mAvatorView != null) {
                mAvatorView.setVisibility(VISIBLE);
            }
            if (mNick != null) {
                mNick.setVisibility(VISIBLE);
            }
        } else {
            if (mAvatorView != null) {
                mAvatorView.setVisibility(INVISIBLE);
            }
            if (mNick != null) {
                mNick.setVisibility(INVISIBLE);
            }
        }
    }

    public boolean mHideLiveStateInfo = false;

    //状态条，根据直播间不同状态，显示观看人数、直播时间和回放次数
    public void hideLiveStatusInfo(boolean hide) {
        // Only the logo and text of the current roomStatus are touched; with no bound data, or a
        // status outside 0 to 2, nothing changes.
        if (mLiveData == null) {
            return;
        }
        if (!hide) {
            if (mLiveData.roomStatus == 1) {
                if (mLiveLogo != null) {
                    mLiveLogo.setVisibility(VISIBLE);
                }
                if (mWatchNum != null) {
                    mWatchNum.setVisibility(VISIBLE);
                }
            } else if (mLiveData.roomStatus == 0) {
                if (mPreliveLogo != null) {
                    mPreliveLogo.setVisibility(VISIBLE);
                }
                if (mPreliveStartTime != null) {
                    mPreliveStartTime.setVisibility(VISIBLE);
                }
            } else if (mLiveData.roomStatus == 2) {
                if (mReplayLogo != null) {
                    mReplayLogo.setVisibility(VISIBLE);
                }
                if (mReplayWatchNum != null) {
                    mReplayWatchNum.setVisibility(VISIBLE);
                }
            }
        } else {
            if (mLiveData.roomStatus == 1) {
                if (mLiveLogo != null) {
                    mLiveLogo.setVisibility(INVISIBLE);
                }
                if (mWatchNum != null) {
                    mWatchNum.setVisibility(INVISIBLE);
                }
            } else if (mLiveData.roomStatus == 0) {
                if (mPreliveLogo != null) {
                    mPreliveLogo.setVisibility(INVISIBLE);
                }
                if (mPreliveStartTime != null) {
                    mPreliveStartTime.setVisibility(INVISIBLE);
                }
            } else if (mLiveData.roomStatus == 2) {
                if (mReplayLogo != null) {
                    mReplayLogo.setVisibility(INVISIBLE);
                }
                if (mReplayWatchNum != null) {
                    mReplayWatchNum.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Toggles the title between VISIBLE and INVISIBLE, keeping its space in the layout.
     */
    public void hideTitle(boolean hide) {
        if (!hide) {
            if (mTitle != null) {
                mTitle.setVisibility(VISIBLE);
            }
        } else {
            if (mTitle != null) {
                mTitle.setVisibility(INVISIBLE);
            }
        }
    }

    public boolean mHideTitle = false;

    /**
     * Each setter stores the flag for later binds and applies it at once; before any data is bound
     * the immediate call may do nothing, and the flag then takes effect on the next setViewParams.
     */
    public void setHideFavor(boolean hideFavor) {
        mHideFavor = hideFavor;
        hideFavor(hideFavor);
    }

    public boolean mHideAccountInfo = false;

    public void setHideAccountInfo(boolean hideAccountInfo) {
        mHideAccountInfo = hideAccountInfo;
        hideAccountInfo(hideAccountInfo);
    }

    public void setHideLiveStateInfo(boolean hideLiveStateInfo) {
        mHideLiveStateInfo = hideLiveStateInfo;
        hideLiveStatusInfo(mHideLiveStateInfo);
    }

    public void setHideTitle(boolean hide) {
        mHideTitle = hide;
        hideTitle(hide);
    }

    /**
     * Navigates to nativeFeedDetailUrl and then records a click event with the card's type,
     * subtype and scene; with no bound data neither happens.
     */
    public void clickEvent(){
        if(mLiveData==null) {
            return;
        }
        // Only the first item of itemList is sent, as a serialized map under "goodInfoWeitao";
        // with an empty or null list the page opens with no extras.
        if(mLiveData.itemList!=null && mLiveData.itemList.size()>0){
            LiveItem goodItem = mLiveData.itemList.get(0);
            Bundle b = new Bundle();
            HashMap<String, String> info = new HashMap<String, String>();
            info.put("itemUrl", goodItem.itemUrl);
            // The price is sent as text, so 19.5f becomes "19.5".
            info.put("itemPrice", Float.toString(goodItem.itemPrice));
            info.put("itemTitle", goodItem.itemName);
            info.put("itemImg", goodItem.itemPic);
            b.putSerializable("goodInfoWeitao", info);
            Nav nav = Nav.from(mContext).withExtras(b);
            nav.toUri(mLiveData.nativeFeedDetailUrl);
        }else{
            Nav.from(mContext).toUri(mLiveData.nativeFeedDetailUrl);
        }

        // 卡片被点击事件
        TBS.Adv.ctrlClicked("Page_TBLiveUIKit", CT.Button, "GardeLixCardClick",
                "card_type=" + mCardType,
                "card_subtype=" + mSubType,
                "card_scenetype=" + mSceneType);
    }

    /**
     * Sends a custom exposure hit to the default UT tracker with the three card tags; fields never
     * set are put in the map as null values.
     */
    public  void exposureEvent(){
        Map<String, String> uTMap = new HashMap<String, String>();
        uTMap.put("cardType", mCardType);  //卡片类型
        uTMap.put("subType", mSubType);//卡片子类型
        uTMap.put("sceneType", mSceneType);  //场景
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("Page_TBLiveUIKit", 2201, "Show-GardeLixCardExposure", "", "0", uTMap);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public void setSceneType(String type) {
        mSceneType = type;
    }

    public void setSubType(String type) {
        mSubType = type;
    }

    /**
     * Delegates to the widget set; returns null when the card has none.
     */
    public View getWidgetView(String type) {
        if (mCardWidgets != null) {
            return mCardWidgets.getWidgetView(type);
        }
        return null;
    }

    /**
     * Loads favor bubble images from the given zip through ResourceManager and gives them to the
     * favor view only when the list is non-empty; a failure keeps the current images.
     */
    public void setBubbleZip(String zip){
        if (mFavorView == null || TextUtils.isEmpty(zip)) {
            return;
        }
        ResourceManager.getInstance().getDrawables(zip, new ResourceManager.IGetDrawablesListener() {
            @Override
            public void onGetSuccess(ArrayList<Drawable> drawables ) {
                if (drawables != null) {
                    if (drawables.size() > 0) {
                        mFavorView.setDrawables(drawables);
                    }
                }
            }

            @Override
            public void onGetFail() {
            }
        });
    }

    /**
     * All constructors only store the context; views stay null until init is called.
     */
    public TBLiveBaseCard(Context context) {
        super(context);
        mContext = context;
    }

    public TBLiveBaseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TBLiveBaseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Must run after mLayoutResId is set and before any bind, since every view field starts null.
     * A view missing from the layout stays null, which is why each use is null-checked.
     */
    public void init(Context context) {
        mContext = context;
        // inflate with this as root attaches the layout to the card and returns the card itself,
        // so mContentView is this view.
        mContentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(mLayoutResId, this);

        mCoverView = (TUrlImageView) findViewById(R.id.bi0);
        mTitle = (TextView) findViewById(R.id.bii);
        mNick = (TextView) findViewById(R.id.bhw);
        mFavorView = (FavorLayout) findViewById(R.id.bi2);
        if (mFavorView != null) {
            // The favor view gets its duration and scale once at creation; later binds only start
            // or stop it.
            mFavorView.setFavorDuration(2000);
            mFavorView.setScaleFactor(0.5);
        }
        mFavorNum = (TextView) findViewById(R.id.bi4);
        mWatchNum = (TextView) findViewById(R.id.bij);
        mAvatorView = (TUrlImageView) findViewById(R.id.bhy);
        mFavorBlock = (LinearLayout) findViewById(R.id.bi3);

        mLocNameView = (TIconFontTextView) findViewById(R.id.bie);

        mCustomLogo = (TUrlImageView) findViewById(R.id.bi1);
        mBottomLayout = (ViewGroup) findViewById(R.id.bqt);

        mGoodBubbleComponent = (TBLiveGoodBubbleComponent) findViewById(R.id.bi8);

        // The goods bubble starts hidden; nothing in this class shows it again.
        if(mGoodBubbleComponent!= null) {
            mGoodBubbleComponent.hide();
        }

        mPreliveLogo = (ImageView) findViewById(R.id.big);
        mReplayLogo = (ImageView) findViewById(R.id.bif);
        mPreliveStartTime = (TextView) findViewById(R.id.bhx);
        mReplayWatchNum = (TextView) findViewById(R.id.bih);
        mLiveLogo = (ImageView) findViewById(R.id.bib);
        mLiveStateInfoView = findViewById(R.id.bid);
    }
}
