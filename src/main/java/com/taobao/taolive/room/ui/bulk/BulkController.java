/*
 * Shows a single group-buy product card in the live room and hides it again. Either initView
 * inflates the layout and runs init, which binds the child views, subscribes to type-1009 messages
 * and replays the current item list. showProducts is fed both by that replay and by incoming
 * messages. It fills the card, reports visibility and schedules an auto-hide on mWeakHandler,
 * whose message reaches handleMessage and then hide. destroy cancels that pending message and
 * unsubscribes.
 */
package com.taobao.taolive.room.ui.bulk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.weexcomponent.OnViewVisible;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.taolive.sdk.utils.MsgUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 拼团显示组件
 */
public class BulkController implements IHandler {
    public Context mContext;
    /**
     * The msg.what code mWeakHandler uses for the delayed auto-hide; handleMessage reacts only to
     * this code, and destroy and showProducts remove pending messages by the same value.
     */
    private static final int MSG_HIDE_SHOWCASE = 1001;
    /*
     *是否为横屏
     */
    private boolean mLandscape;
    /*
     *拼团显示Containter
     * */
    private View mContainer;
    private AliUrlImageView mSingleGoodIcon;
    private TextView mSingleGoodName;
    private TextView mBulkPrice;
    /*
     * 拼团结束时间
     * */
    private TextView mBulkEndTime;
    /**
     * 拼团商品原价
     */
    private TextView mOriginPrice;
    private View mJoinBulk;
    private WeakHandler mWeakHandler = new WeakHandler(this);

    private OnViewVisible mOnViewVisible;
    private boolean mIsVisible;
    /**
     * Card height in a 750-unit-wide coordinate space, passed to mOnViewVisible; showProducts sets
     * it and hide resets it to 0.
     */
    private int mVisibleHeightForWeex = 0;

    public BulkController(Context mContext, boolean landscape) {
        this.mContext = mContext;
        this.mLandscape = landscape;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_HIDE_SHOWCASE) {
            hide();
        }
    }

    public void setOnViewVisible(OnViewVisible onViewVisible) {
        mOnViewVisible = onViewVisible;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public int getVisibleHeight() {
        return mVisibleHeightForWeex;
    }

    /**
     * Inflates the layout in the stub's place and binds it; with a null stub nothing is inflated
     * and the current mContainer, null before any inflation, is returned.
     */
    public View initView(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.xm);
            mContainer = stub.inflate();
            init();
        }
        return mContainer;
    }

    public View initView(ViewGroup parent) {
        if (parent != null) {
            // attachToRoot is false, so the caller must add the returned view to a parent itself;
            // parent only supplies layout params.
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.xm, parent, false);
            init();
        }
        return mContainer;
    }

    /**
     * Resets the visibility state, tells mOnViewVisible the height is 0 and posts the
     * showcase-close event carrying the container; the container's own visibility is not changed
     * here.
     */
    public void hide() {
        mIsVisible = false;
        mVisibleHeightForWeex = 0;
        if (mOnViewVisible != null) {
            mOnViewVisible.visible(false, 0);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.showcase_close", mContainer);
    }

    public void destroy() {
        // Drops any pending auto-hide so hide does not run after teardown, and unsubscribes the
        // listener that init registered.
        mWeakHandler.removeMessages(MSG_HIDE_SHOWCASE);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {

        @Override
        public void onMessageReceived(int type, Object msg) {
            // 1009: shared goods list message
            if (type == 1009) {
                ShareGoodsListMessage shareGoodsListMessage = (ShareGoodsListMessage) msg;
                if (shareGoodsListMessage != null && shareGoodsListMessage.goodsList != null) {
                    List<LiveItem> showProducts = new ArrayList<LiveItem>();
                    // Each goods entry is parsed in order; the resulting list goes to
                    // showProducts, which acts only when it holds exactly one item.
                    for (int i = 0; i < shareGoodsListMessage.goodsList.length; i++) {
                        LiveItem item = MsgUtil.parseLiveItem(shareGoodsListMessage.goodsList[i]);
                        showProducts.add(item);
                    }
                    showProducts(showProducts);
                }
            }
        }
    };

    private void init() {
        // Starts hidden; only a qualifying single item in showProducts makes it visible.
        mContainer.setVisibility(View.GONE);
        if (mLandscape) {
            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            if (params != null) {
                params.width = DensityUtil.dip2px(mContext, 350);
            }
        }
        mSingleGoodIcon = (AliUrlImageView) mContainer.findViewById(R.id.bp9);
        mSingleGoodName = (TextView) mContainer.findViewById(R.id.bpc);
        mBulkPrice = (TextView) mContainer.findViewById(R.id.bp7);
        mBulkEndTime = (TextView) mContainer.findViewById(R.id.bhu);
        mJoinBulk = mContainer.findViewById(R.id.bp_);
        mOriginPrice = (TextView) mContainer.findViewById(R.id.bpd);
        // Strikes through the original price so it reads as the crossed-out price next to the
        // group price.
        if (null != mOriginPrice.getPaint()){
            mOriginPrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The filter passes only type 1009, so the listener never sees other message types.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                return type == 1009;
            }
        });

        // Replays the item list already known when the view is created, so a group-buy card can
        // show without waiting for the next 1009 message.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.curItemList != null && videoInfo.curItemList.size() > 0) {
            showProducts(videoInfo.curItemList);
        }
    }

    public void showProducts(final List<LiveItem> showProducts) {
        if (mContainer == null) {
            return;
        }

        int count = (showProducts != null) ? showProducts.size() : 0;
        // Zero or several items leave the card as it is; it is neither filled nor hidden.
        if (count == 1) {
            final LiveItem product = showProducts.get(0);
            // An item marked itemPick, or one whose extendVal is null or not marked isBulk,
            // returns before any state or view changes.
            boolean isSmallWindow = (product.extendVal != null && StringUtil.parseBoolean(product.extendVal.itemPick));
            if (isSmallWindow) {
                return;
            }

            boolean isBulk = (product.extendVal != null && StringUtil.parseBoolean(product.extendVal.isBulk));
            if (!isBulk) {
                return;
            }

            mIsVisible = true;
            // Converts the 120dp card height to a 750-unit width scale: if dip2px returns 360 and
            // getScreenMinWidth returns 1080, the result is 360 / 1080 * 750 = 250.
            mVisibleHeightForWeex = (int) ((float) AndroidUtils.dip2px(mContext, 120) / AndroidUtils.getScreenMinWidth() * 750);
            if (mOnViewVisible != null) {
                mOnViewVisible.visible(mIsVisible, mVisibleHeightForWeex);
            }
            mContainer.setVisibility(View.VISIBLE);
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.gotodetail", product);
                }
            });

            mJoinBulk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casting mContext requires the controller to be built with an Activity
                    // context; the tag marks this click for tracking.
                    ActionUtils.goToCommonDetail((Activity) mContext, product, "itemwindow_group_click");
                }
            });

            mSingleGoodIcon.setImageUrl(product.itemPic);
            mSingleGoodName.setText(product.itemName);

            mOriginPrice.setText(NumberUtils.formatPrice(product.itemPrice));

            //拼团结束时间，拼团价格
            if (null != product.extendVal) {
                if (!TextUtils.isEmpty(product.extendVal.bulkEndTime)) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        // A value that does not match yyyy-MM-dd HH:mm:ss throws ParseException,
                        // which hides the end-time view instead of showing stale text.
                        date = formatter.parse(product.extendVal.bulkEndTime);
                        SimpleDateFormat dateformat = new SimpleDateFormat("拼团结束时间: MM月dd日 HH:mm");
                        mBulkEndTime.setText(dateformat.format(date));
                        mBulkEndTime.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        mBulkEndTime.setVisibility(View.GONE);
                    }
                } else {
                    mBulkEndTime.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(product.extendVal.bulkPrice)) {
                    // bulkPrice is a string parsed to float before formatting, while itemPrice
                    // above is formatted directly.
                    mBulkPrice.setText(NumberUtils.formatPrice(StringUtil.parseFloat(product.extendVal.bulkPrice)));
                    mBulkPrice.setVisibility(View.VISIBLE);
                } else {
                    mBulkPrice.setVisibility(View.GONE);
                }
            }

            /**
             * 统计
             */
            {
                Map<String, String> item_map = new HashMap<String, String>();
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                // The show event is tracked only when both the video info and its broadcaster
                // exist; is_fans becomes 1 or 0 from follow, and is_group is always 1.
                if (videoInfo != null && videoInfo.broadCaster != null) {
                    item_map.put("item_id", "" + product.itemId);
                    item_map.put("feed_id", videoInfo.liveId);
                    item_map.put("is_fans", videoInfo.broadCaster.follow ? "" + 1 : "" + 0);
                    item_map.put("is_group", "" + 1);
                    TrackUtils.trackShow("Show-watchshowdetail", item_map);
                }
            }
            int autoHideBulkTime = TaoLiveConfig.getAutoHideBulkTime();
            if (autoHideBulkTime > 0) {
                // Removing first leaves one pending auto-hide, restarted for each shown item; the
                // config value is in seconds, so 5 gives a 5000 ms delay, and 0 or less disables
                // auto-hide.
                mWeakHandler.removeMessages(MSG_HIDE_SHOWCASE);
                mWeakHandler.sendEmptyMessageDelayed(MSG_HIDE_SHOWCASE, autoHideBulkTime * 1000);
            }
        }
    }
}
