/*
 * Connects room events and live messages to a goods-package popup that lives in a container view.
 * The constructor registers with the event center and the video engine's message stream, and
 * onDestroy unregisters both. The popup needs the container from onCreateView(ViewGroup), so
 * show() can only build it after that call. show() and hide() toggle the popup and post
 * goods_list_showing as true or false so other components can follow its visibility. Render,
 * append and error calls are passed to the popup and dropped while it is null.
 */
package com.taobao.taolive.room.ui.dxlist;

import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwstatemachine.UNWDefaultStateMachine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.datasource.LiveCoreMtopDataSource;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

public class DXGoodListFrame extends BaseFrame implements IEventObserver, TBMessageProvider.IMessageListener {
    private static final String TAG = "DXGoods";

    private ViewGroup mGoodsListContainer;
    private UNWDefaultStateMachine stateMachine;
    private DXGoodsPackagePopView goodsPackagePopView;
    private LiveCoreMtopDataSource dataSource;

    public DXGoodListFrame(Activity activity, boolean isLandscape, UNWDefaultStateMachine machine, LiveCoreMtopDataSource lzDataSource) {
        super(activity, isLandscape);
        TBLiveEventCenter.getInstance().registerObserver(this);
        // The filter lets through only message types 1004, 1039 and 1056, and onMessageReceived
        // acts only on 1004.
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                return type == 1004
                        || type == 1039
                        || type == 1056
                        ;
            }
        });
        // Both are kept only so initGoodListPopup can hand them to each popup it builds.
        stateMachine = machine;
        dataSource = lzDataSource;
        UNWLog.error(TAG,"DXGoodListFrame");
    }
    @Override
    public void onEvent(String event, Object data) {
        UNWLog.error(TAG,"onEvent="+event);
        // The show event opens the list, and the question-card, dismiss and hide events all close
        // it. Any other observed event passes through with no effect.
        if("com.taobao.taolive.room.show_goodspackage".equals(event)) {
            show();
        } else if("com.taobao.taolive.room.million_common_qacard_will_appear".equals(event)||"com.taobao.taolive.room.show_goodspackage_dismiss".equals(event)||"com.taobao.taolive.room.hide_goods_list".equals(event)){
            hide();
        }
    }


    @Override
    public String[] observeEvents() {
        return new String[] {
                "com.taobao.taolive.room.show_goodspackage",
                "com.taobao.taolive.room.million_common_qacard_will_appear",
                "com.taobao.taolive.room.show_goodspackage_dismiss",
                "com.taobao.taolive.room.hide_goods_list",
                "com.taolive.taolive.room.mediaplatform_addGoodShowCase"};

    }


    /**
     * Takes a ready ViewGroup instead of a ViewStub and builds a new popup for it right away.
     */
    public void onCreateView(ViewGroup stub) {
        mGoodsListContainer = stub;
        initGoodListPopup();
    }

    private void initGoodListPopup() {
        // Leftover children are removed and the container is hidden before the new popup is
        // attached to it.
        mGoodsListContainer.removeAllViews();
        mGoodsListContainer.setVisibility(View.GONE);
        goodsPackagePopView = new DXGoodsPackagePopView(mContext, mGoodsListContainer, stateMachine,dataSource);
    }



    @Override
    public void show() {
        super.show();
        // Builds the popup lazily if onDestroy nulled it or it was never made, but only once a
        // container exists. Without a container nothing is shown, yet the showing event is still
        // posted.
        if(goodsPackagePopView==null && mGoodsListContainer != null) {
            initGoodListPopup();
        }
        if(goodsPackagePopView != null){
            goodsPackagePopView.showPackage();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goods_list_showing", true);
    }

    @Override
    public void hide() {
        super.hide();
        // The container is hidden even when the popup is not showing, so a repeated hide just
        // hides it again.
        if (mGoodsListContainer != null) {
            mGoodsListContainer.setVisibility(View.GONE);
        }
        // The popup's hide() and onInvisible() run only while it reports showing, so a second hide
        // in a row skips them.
        if (goodsPackagePopView != null && goodsPackagePopView.isShowing()) {
            goodsPackagePopView.hide();
            goodsPackagePopView.onInvisible();
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goods_list_showing", false);

    }

    public void renderPopUpView(JSONObject eventArgs){
        if(goodsPackagePopView!=null) goodsPackagePopView.render(eventArgs);
    }

    public void showError(String connectionErrorMsg){
        if(goodsPackagePopView!=null) goodsPackagePopView.showError(connectionErrorMsg);
    }

    public void append(JSONObject eventArgs){
        if(goodsPackagePopView!=null) goodsPackagePopView.append(eventArgs);
    }

    @Override
    public void onMessageReceived(int type, Object data) {
        // Message 1004 closes the list the same way a hide event does, including posting
        // goods_list_showing false.
        if (type == 1004) {
            hide();
        }
    }

    // The container is supplied through onCreateView(ViewGroup) instead.
    @Override
    public void onCreateView(ViewStub stub) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is destroyed and set to null, so a later show() would build a new one if the
        // container is still set.
        if (goodsPackagePopView != null) {
            goodsPackagePopView.destroy();
            goodsPackagePopView = null;
        }
        // Both were registered in the constructor.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }
}
