/*
 * Renders a cart group header row from a GroupComponent in one of three ways: a relation-item row
 * gets a fixed caption; a row with a GroupPromotion gets a title or subtitle, a background color,
 * an optional icon and a next link; a row with only a plain title gets that title. onViewCreated
 * must run first, because every later method uses the view fields it sets without null checks.
 * When the promotion animation switch is on and the body is being rebuilt or refreshed with a new
 * subtitle, onBind flips the ViewFlipper and posts MSG_SHOW_NEXT, and handleMessage flips again
 * and fills the row 600 ms later. onUnbind cancels that message and rewinds the flipper so a
 * recycled holder starts clean. Clicks open the promotion URL and post tracking events.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.core.RequestCode;
import com.alibaba.android.cart.kit.extra.crossshop.CrossShopManager;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.protocol.trigger.ACKSwitch;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.Image;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupPromotion;

import java.util.HashMap;
import java.util.Map;

/**
 * 组合活动ViewHolder
 */

public class RelationGroupViewHolder extends AbsCartViewHolder<View, GroupComponent> implements Handler.Callback, View.OnClickListener {
    /**
     * When this static field is non-null, each method that reads it forwards its call to it with a
     * signature string and its argument array and skips its own body; when it is null, the bodies
     * below run.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * What code of the delayed message: sent from onBind, handled in handleMessage and removed in
     * onUnbind.
     */
    private static final int MSG_SHOW_NEXT = 0;
    /**
     * Factory the cart engine uses to build holders; unless its own $ipChange redirects the call,
     * it always passes GroupComponent.class as the data class.
     */
    public static final IViewHolderFactory<View, GroupComponent, RelationGroupViewHolder> FACTORY =
            new IViewHolderFactory<View, GroupComponent, RelationGroupViewHolder>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public RelationGroupViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
                    IpChange ipChange$ = $ipChange;
                    if (ipChange$ instanceof IpChange) {
                        return (RelationGroupViewHolder) ipChange$.ipc$dispatch("create.(Landroid/content/Context;Lcom/alibaba/android/cart/kit/core/AbsCartEngine;)Lcom/alibaba/android/cart/kit/holder/RelationGroupViewHolder;", new Object[]{this, context, engine});
                    }
                    return new RelationGroupViewHolder(context, engine, GroupComponent.class);
                }
            };

    /**
     * Read once in the constructor, so it is fixed for the holder's life; when false, onBind never
     * animates and fills the row at once.
     */
    private boolean mEnablePromotionAnimation = false;

    public TextView mGroupTextView;
    public View mShowPromotionView;
    public ImageView mPromotionIcon;
    public ViewFlipper mFlipper;
    public TextView mFlipperTips;
    public TextView mNextArrow; // ">" 箭头样式
    public TextView mNextTitle; // 文案
    /**
     * Uses this holder as its callback, so MSG_SHOW_NEXT is delivered to handleMessage on the
     * looper of the thread that built the holder.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Both slide animations are set on the flipper only on the animated rebuild path and are
     * cleared again by resetFlipper.
     */
    private Animation mSlideInAnimation;
    private Animation mSlideOutAnimation;

    /**
     * Promotion from the last bound data, or null; onClick returns early when it is null or has an
     * empty URL.
     */
    public GroupPromotion mGroupPromotion;

    /**
     * Loads both animations up front so every bind reuses the same objects instead of loading them
     * again.
     */
    public RelationGroupViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends GroupComponent> dataClass) {
        super(context, engine, dataClass, RelationGroupViewHolder.class);
        mEnablePromotionAnimation = ACKSwitch.enablePromotionAnimation();
        mSlideInAnimation = AnimationUtils.loadAnimation(context, R.anim.ca);
        mSlideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.cb);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup container) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (View) ipChange$.ipc$dispatch("onCreateView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, container});
        }
        // Inflated without attaching, so the caller adds the view to its container.
        return mLayoutInflater.inflate(R.layout.ao, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View itemView) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onViewCreated.(Landroid/view/View;)V", new Object[]{this, itemView});
            return;
        }
        // The root, the group text and the promotion area all route to onClick, so a tap anywhere
        // on the row opens the promotion.
        mRootView.setOnClickListener(this);

        mGroupTextView = (TextView) mRootView.findViewById(R.id.c0j);
        mGroupTextView.setOnClickListener(this);
        mNextArrow = (TextView) mRootView.findViewById(R.id.afe);
        mNextTitle = (TextView) mRootView.findViewById(R.id.bzr);

        mShowPromotionView = mRootView.findViewById(R.id.aoz);
        mShowPromotionView.setOnClickListener(this);

        mPromotionIcon = (ImageView) mRootView.findViewById(R.id.ako);

        mFlipper = (ViewFlipper) mRootView.findViewById(R.id.a7v);
        mFlipperTips = (TextView) mRootView.findViewById(R.id.a7w);
    }

    @Override
    public void onApplyStyle() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onApplyStyle.()V", new Object[]{this});
            return;
        }
        // Each call applies the style registered under the given key to a single view.
        StyleRender.renderSingleView(mGroupTextView, "relationGroup_groupTextView");
        StyleRender.renderSingleView(mNextTitle, "relationGroup_nextTitle");
        StyleRender.renderSingleView(mNextArrow, "relationGroup_next");
        StyleRender.renderSingleView(mNextTitle, "relationGroup_next");
        StyleRender.renderSingleView(mFlipper, "relationGroup_promotionView");
    }

    @Override
    public void onBind(GroupComponent data) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onBind.(Lcom/taobao/wireless/trade/mcart/sdk/co/biz/GroupComponent;)V", new Object[]{this, data});
            return;
        }
        // Stored before the relation check, so even a relation-item row keeps its promotion for
        // onClick.
        mGroupPromotion = data.getGroupPromotion();

        // 宝贝搭配套餐ui
        if (data.getIsRelationItem()) {
            mGroupTextView.setText("搭配宝贝套餐");
            mPromotionIcon.setVisibility(View.GONE);
            mNextTitle.setVisibility(View.GONE);
            mNextArrow.setVisibility(View.GONE);
            mRootView.setBackgroundColor(Color.WHITE);
            // Returning here means handleGroupPromotion never runs for relation rows, so no
            // promotion background, icon or exposure event is applied.
            return;
        }

        if (mGroupPromotion != null) {
            if (mEnablePromotionAnimation) {
                String title = mGroupPromotion.getTitle();
                String subTitle = mGroupPromotion.getSubTitle();
                // A missing subtitle, or one equal to the title, leaves nothing to flip between,
                // so the row is filled directly.
                if (TextUtils.isEmpty(subTitle) || TextUtils.equals(title, subTitle)) {
                    handleGroupPromotion();
                } else {
                    // Animates only while the engine is rebuilding or refreshing the body and the
                    // current group text does not equal the new subtitle; for example, subtitle
                    // "B" arriving during a refresh while "A" is shown flips now and writes "B"
                    // after 600 ms, while an ordinary rebind fills at once.
                    if (mEngine != null && (mEngine.isRebuildingBody() || mEngine.isRefreshingBody()) && !subTitle.equals(mGroupTextView.getText())) {
                        mFlipper.setInAnimation(mSlideInAnimation);
                        mFlipper.setOutAnimation(mSlideOutAnimation);
                        mFlipper.showNext();
                        // The flip is shown first; handleMessage flips again and writes the text
                        // when this message arrives.
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, 600);
                    } else {
                        handleGroupPromotion();
                    }
                }
            } else {
                handleGroupPromotion();
            }
        } else if (!TextUtils.isEmpty(data.getTitle())) {
            mGroupTextView.setText(data.getTitle());
            mPromotionIcon.setVisibility(View.GONE);
            mNextTitle.setVisibility(View.GONE);
            mNextArrow.setVisibility(View.GONE);
            mRootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fills the promotion row from mData and mGroupPromotion; called directly from onBind or later
     * from handleMessage, and does nothing for relation items or when either value is null.
     */
    private void handleGroupPromotion() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("handleGroupPromotion.()V", new Object[]{this});
            return;
        }
        if (mData != null && !mData.getIsRelationItem() && mGroupPromotion != null) {
            String bgColor = mData.getBackgroundColor();
            // An empty color falls back to #FEF7EA and a value without '#' gets one, e.g. "FF0000"
            // becomes "#FF0000".
            if (TextUtils.isEmpty(bgColor)) {
                bgColor = "#FEF7EA";
            } else if (!bgColor.startsWith("#")) {
                bgColor = "#" + bgColor;
            }

            try {
                int color = Color.parseColor(bgColor);
                mRootView.setBackgroundColor(color);
            } catch (Exception ignore) {
            }

            String title = mGroupPromotion.getTitle();
            String subTitle = mGroupPromotion.getSubTitle();
            // Same rule as onBind: the subtitle is shown only when present and different from the
            // title.
            if (TextUtils.isEmpty(subTitle) || TextUtils.equals(title, subTitle)) {
                setTitle(title);
            } else {
                setSubTitle(subTitle);
            }

            // The icon shows only when the promotion has a picture URL; otherwise it is hidden so
            // a recycled row does not keep an old icon.
            if (!TextUtils.isEmpty(mGroupPromotion.getPic())) {
                mPromotionIcon.setVisibility(View.VISIBLE);
                Image.setImageViewLayout(mPromotionIcon, mGroupPromotion.getPic());
            } else {
                mPromotionIcon.setVisibility(View.GONE);
            }

            // The next link needs both a URL and a next title; if either is empty, the text and
            // arrow found under mShowPromotionView by the same ids as mNextTitle and mNextArrow
            // are both hidden.
            if (TextUtils.isEmpty(mGroupPromotion.getUrl()) || TextUtils.isEmpty(mGroupPromotion.getNextTitle())) {
                mShowPromotionView.findViewById(R.id.bzr).setVisibility(View.GONE);
                mShowPromotionView.findViewById(R.id.afe).setVisibility(View.GONE);
            } else {
                TextView nextTitle = (TextView) mShowPromotionView.findViewById(R.id.bzr);
                nextTitle.setText(mGroupPromotion.getNextTitle());
                nextTitle.setOnClickListener(this);
                nextTitle.setVisibility(View.VISIBLE);
                mShowPromotionView.findViewById(R.id.afe).setVisibility(View.VISIBLE);
            }

            // Exposure is posted on every fill, so each rebind or delayed fill posts it again.
            exposureEventTrack(mGroupPromotion);
        }

    }

    private void setTitle(String title) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
            return;
        }
        mGroupTextView.setText(title);
    }

    /**
     * Writes the same view as setTitle; the two differ only in which promotion field the caller
     * passes.
     */
    private void setSubTitle(String subTitle) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setSubTitle.(Ljava/lang/String;)V", new Object[]{this, subTitle});
            return;
        }
        mGroupTextView.setText(subTitle);
    }

    @Override
    public void onUnbind() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onUnbind.()V", new Object[]{this});
            return;
        }
        // After the base unbind, a pending MSG_SHOW_NEXT is removed so a delayed fill cannot run
        // on a holder already rebound to other data.
        super.onUnbind();
        if (mFlipper.isFlipping()) {
            mFlipper.stopFlipping();
        }

        mHandler.removeMessages(MSG_SHOW_NEXT);
        resetFlipper();
    }

    /**
     * Clears the animations first so the rewind is instant, then calls showNext until child 0 is
     * displayed; showNext wraps around, so with two children showing child 1 one call returns to
     * child 0.
     */
    private void resetFlipper() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("resetFlipper.()V", new Object[]{this});
            return;
        }
        mFlipper.setInAnimation(null);
        mFlipper.setOutAnimation(null);
        while (mFlipper.getDisplayedChild() != 0) {
            mFlipper.showNext();
        }
    }

    /**
     * Posts the cross-shop entrance exposure only when the engine provides a CrossShopManager.
     */
    private void exposureEventTrack(GroupPromotion groupPromotion) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("exposureEventTrack.(Lcom/taobao/wireless/trade/mcart/sdk/co/biz/GroupPromotion;)V", new Object[]{this, groupPromotion});
            return;
        }
        if (groupPromotion != null) {
            CrossShopManager crossShopManager = mEngine.getService(CrossShopManager.class);
            if (crossShopManager != null) {
                Map map = crossShopManager.getSourceMeta(groupPromotion.getUrl());
                Map<String, String> param = new HashMap<>();
                String source = " ";
                // The Source extra is the promotionBusinessId from the URL's source meta, or a
                // single space when the meta or that key is missing.
                if (map != null && map.get("promotionBusinessId") != null) {
                    source = (String) map.get("promotionBusinessId");
                }
                param.put("Source", source);
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UC_CROSS_SHOP_ENTRANCE_EXPOSURE).putExtraByMap(param).build());
            }
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // Every wired view lands here, so all of them do nothing without a promotion URL.
        if (mGroupPromotion == null || TextUtils.isEmpty(mGroupPromotion.getUrl())) { // url为空
            return;
        }

        // 集团url需要携带当前的cartfrom
        Bundle bundle = null;
        try {
            String url = mGroupPromotion.getUrl();
            String path = Uri.parse(url).getPath();
            // Only URLs whose path is /cart/promotion.html get a bundle carrying the engine's
            // cartfrom converted for cross-shop use; any parse or engine failure is swallowed and
            // leaves bundle null, so the URL still opens without it.
            if ("/cart/promotion.html".equals(path)) { // 只有是集团url才需要带
                bundle = new Bundle();
                bundle.putString("cartfrom", mEngine.getCartFrom().convert2cross().getValue());
            }

        } catch (Exception e) {
        }

        // Opened for a result, so the returning screen's result comes back tagged with
        // REQUEST_CODE_TO_GROUP_PROMOTION.
        ACKNavigator.openUrlForResult(mContext, mGroupPromotion.getUrl(), RequestCode.REQUEST_CODE_TO_GROUP_PROMOTION, bundle);

        // Unlike the exposure event, the click event is posted even without a CrossShopManager, in
        // which case it carries no Source extra.
        CrossShopManager crossShopManager = mEngine.getService(CrossShopManager.class);
        HashMap<String, String> param = new HashMap<>();
        if (crossShopManager != null) {
            Map map = crossShopManager.getSourceMeta(mGroupPromotion.getUrl());
            String source = " ";
            if (map != null && map.get("promotionBusinessId") != null) {
                source = (String) map.get("promotionBusinessId");
            }
            param.put("Source", source);
        }

        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SHOW_GROUP_PROMOTION_DIALOG)
                .putParam(mGroupPromotion)
                .putExtraByMap(param)
                .putExtraByKeyValue("url", mGroupPromotion.getUrl())
                .build());
        //刮刮卡点击
        UserTrackManager.postEvent(UserTrackEvent.Builder.pageCommon(mEngine, UserTrackKey.UT_STATICSTATE_SCRAPE_CLICK).putParam(mGroupPromotion).build());
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (boolean) ipChange$.ipc$dispatch("handleMessage.(Landroid/os/Message;)Z", new Object[]{this, msg});
        }
        // Second half of the animated bind: flips again and fills the row from the current
        // mGroupPromotion; other codes return false so the Handler's own handling runs.
        if (msg.what == MSG_SHOW_NEXT) {
            mFlipper.showNext();
            handleGroupPromotion();
            return true;
        }
        return false;
    }

    /**
     * Lets a forwarded call reach the superclass: only one method-name hash is accepted, which
     * runs super$onUnbind, and any other name throws InstantReloadException naming the method and
     * its hash.
     */
    public static Object ipc$super(RelationGroupViewHolder holder, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != 1510147868) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/cart/kit/holder/RelationGroupViewHolder"));
            }
            holder.super$onUnbind();
            return null;
        } catch (Throwable undeclared$) {
            // Any failure, checked or not, is rethrown unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable without declaring it by casting to the inferred type parameter, which
     * the compiler treats as unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives ipc$super a way to run super.onUnbind, which a static method cannot call on another
     * instance directly.
     */
    private void super$onUnbind() {
        super.onUnbind();
    }
}
