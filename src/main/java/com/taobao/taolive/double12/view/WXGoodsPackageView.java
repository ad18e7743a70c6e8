/*
 * A clickable goods-count badge that inflates a layout into itself, shows the room's item count
 * and keeps that count current. The count is seeded from the global video info in init, then
 * replaced by live messages that reach mProductListener while the view is attached to a window. A
 * click posts a show-goods-package event and records a tap. Showcase show and close events from
 * the event center run animations between the badge and another view. The event observer is
 * registered in the constructor and removed on detach, while the message listener is added on each
 * attach and removed on each detach.
 */
package com.taobao.taolive.double12.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.ResourceManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;

import java.util.ArrayList;
import java.util.HashMap;

public class WXGoodsPackageView extends FrameLayout implements IEventObserver {

    /**
     * The count text view from the inflated layout; every setter checks it for null because
     * findViewById returns null when the layout lacks the id.
     */
    public TextView mCountView;

    public WXGoodsPackageView(@NonNull Context context) {
        this(context, null);
    }

    public WXGoodsPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXGoodsPackageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A count of 0 shows a fixed string resource instead of a digit; any other value, negatives
     * included, is shown as decimal text, so 12 becomes "12".
     */
    public void setGoodsCount(int goodsCount) {
        if (mCountView != null) {
            if (goodsCount == 0) {
                mCountView.setText(mCountView.getContext().getString(R.string.adi));
            } else {
                mCountView.setText(String.valueOf(goodsCount));
            }
        }
    }

    public void setPackageTextColor(int color){
        if(mCountView != null){
            try{
                mCountView.setTextColor(color);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty url sets the default drawable straight away; otherwise ResourceManager loads the
     * url and the callback applies only the first drawable it returns.
     */
    public void setPackageImage(String url) {
        if(mCountView != null){
            if(url.isEmpty()){
                mCountView.setBackgroundDrawable(mCountView.getContext().getResources().getDrawable(R.drawable.a_d));
            }else{
                ResourceManager.getInstance().getDrawables(url, new ResourceManager.IGetDrawablesListener() {
                    @Override
                    public void onGetSuccess(ArrayList<Drawable> drawables) {
                        // A null or empty list leaves the current background unchanged; only a
                        // null first element or a failure falls back to the default drawable.
                        if (drawables != null && drawables.size() > 0) {
                            Drawable drawable = drawables.get(0);
                            if (drawable != null) {
                                mCountView.setBackgroundDrawable(drawable);
                            }else{
                                mCountView.setBackgroundDrawable(mCountView.getContext().getResources().getDrawable(R.drawable.a_d));
                            }
                        }
                    }

                    @Override
                    public void onGetFail() {
                        mCountView.setBackgroundDrawable(mCountView.getContext().getResources().getDrawable(R.drawable.a_d));
                    }
                });
            }
        }
    }

    /**
     * 商品橱窗
     */
    private void init() {
        // Inflated with attachToRoot false so that it can be added below with explicit centred
        // MATCH_PARENT params instead of the layout's own.
        View itemRoot = LayoutInflater.from(getContext()).inflate(R.layout.zv, this, false);
        mCountView = itemRoot.findViewById(R.id.bnf);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(itemRoot, params);
        // A tap anywhere on the container, not only on the text view, goes through performedClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performedClick();
            }
        });

        // Without video info the text keeps the layout's default until the first count message
        // arrives.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            setGoodsCount(videoInfo.curItemNum);
        }
        //接收橱窗消息
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    /**
     * Edits the existing layout params in place without requesting a layout, so the new size
     * appears the next time the view is laid out; setImageHeight works the same way.
     */
    public void setImageWidth(int width) {
        if (mCountView != null) {
            mCountView.getLayoutParams().width = width;
        }
    }

    public void setImageHeight(int height) {
        if (mCountView != null) {
            mCountView.getLayoutParams().height = height;
        }
    }

    /**
     * ORs the flags into the existing gravity instead of replacing it, so calling with LEFT and
     * then RIGHT leaves both bits set. The cast requires the text view's parent to hand out
     * FrameLayout params.
     */
    public void setGravity(int gravity) {
        if (mCountView != null) {
            FrameLayout.LayoutParams params = (LayoutParams) mCountView.getLayoutParams();
            params.gravity |= gravity;
        }
    }

    /*
     * 点击触发事件
     */
    public void performedClick() {
        //商品栏调用
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
        TrackUtils.commitTap("openGoodsList", "");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow; the filter passes only message types
        // 1009 and 1032 on to the listener.
        TBLiveVideoEngine.getInstance().registerMessageListener(mProductListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {
                // goods count refresh messages
                if (msgType == 1009 || msgType == 1032) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mProductListener);
        // The observer was registered in the constructor rather than on attach, so after a detach
        // this view gets no showcase events even if it is attached again.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    /**
     * Field initializers run before the constructor body, so the listener exists by the time
     * onAttachedToWindow registers it.
     */
    private TBMessageProvider.IMessageListener mProductListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int msgType, Object msgs) {

            // Repeats the filter's type check; the payload's totalCount replaces the badge text,
            // and a totalCount of 0 shows the string resource.
            if (msgType == 1009 || msgType == 1032) {

                ShareGoodsListMessage message = (ShareGoodsListMessage) msgs;
                if (message == null) {
                    return;
                }
                setGoodsCount(message.totalCount);
            }
        }
    };

    @Override
    public void onEvent(String event, Object object) {
        // The show event carries a HashMap whose "View" entry must be a View and passes the badge
        // first, the showcase view second; the close event carries the View itself and passes the
        // two in the reverse order.
        if ("com.taobao.taolive.room.showcase_show".equals(event)) {
            //竞拍View展示
            if (object != null && object instanceof HashMap && ((HashMap) object).get("View") instanceof View) {
                HashMap<String, Object> map = (HashMap<String, Object>) object;
                View view = (View) map.get("View");
                AnimationUtils.startAuctionShowAnimation(mCountView, view);
            }
        } else if ("com.taobao.taolive.room.showcase_close".equals(event)) {
            if (object != null && object instanceof View) {
                AnimationUtils.startAuctionCloseAnimation((View)object, mCountView);
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // These are the same two names that onEvent compares against.
        return new String[]{"com.taobao.taolive.room.showcase_show", "com.taobao.taolive.room.showcase_close"};
    }
}
