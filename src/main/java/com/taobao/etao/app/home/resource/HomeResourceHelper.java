/*
 * Turns a home-page resource response into popups and floating views. parseSource walks the
 * assetResult array and builds a typed object for each entry through ResourceFactory, choosing the
 * type by resType. It then routes each object by resKey: live cards and market popups are grouped
 * by priority and shown lowest value first, and message and free-move entries are collected and
 * handled after them. DX entries go straight to the DX float view, so setHomeDxFloatView has to be
 * called before parsing a response that holds one. As a BroadcastReceiver it also re-posts every
 * received broadcast as a NetWorkChangeEvent.
 */
package com.taobao.etao.app.home.resource;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEvent;
import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unweventparse.ResourceFactory;
import telnenor.com.unweventparse.model.DxResourceData;
import telnenor.com.unweventparse.popup.DialogData;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.app.home.view.HomeBottomFloatView;
import com.taobao.etao.app.home.view.HomeDxFloatView;
import com.taobao.etao.app.home.view.HomeSuspendView;
import com.taobao.etao.app.home.view.UNWLiveCardDialog;
import com.taobao.sns.event.EventCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HomeResourceHelper extends BroadcastReceiver {
    public static final String KEY_ETAO_HOME_BROWSE = "etao_home_browse";
    public static final String KEY_ETAO_HOME_MSG = "etao_home_msg";
    private FrameLayout mParentFrame;
    public static final String KEY_ETAO_HOME_FREEMOVE = "etao_home_freemove";
    private static final String TYPE_NOAH_IMG = "NOAH_IMG";
    private static final String TYPE_NOAH_LAYER = "NOAH_LAYER";

    private Context mContext;
    private HomeDxFloatView homeDxFloatView;

    public HomeResourceHelper(Context context, FrameLayout parentFrame){
        mContext = context;
        mParentFrame = parentFrame;
    }


    public void setHomeDxFloatView(HomeDxFloatView dxFloatView){
        homeDxFloatView = dxFloatView;
    }


    public void parseSource(JSONObject response){
        // The layer type is registered before any entry is created, so NOAH_LAYER entries below
        // can be built as BottomFloatViewData.
        ResourceFactory.getInstance().register(TYPE_NOAH_LAYER,BottomFloatViewData.class);
        if(response == null){
            return;
        }

        JSONArray regions = response.getJSONArray("assetResult");
        if(regions == null || regions.size() == 0){
            return;
        }
        // keyed by priority so popups are shown in ascending priority order
        Map<Integer,List<Object>> itemMap = new TreeMap<>();

        // Message and free-move entries wait here until every prioritized popup has been
        // committed.
        List<DialogData> freeMoveResList = new ArrayList<>(3);

        for(int i = 0;i < regions.size();i++){
            JSONObject region = regions.getJSONObject(i);
            DialogData dialogData = null;
            if(!TextUtils.isEmpty(region.getString("resType"))){
                String resType = region.getString("resType");
                if(TextUtils.equals(resType,"NOAH_DX")){
                    // DX entries are shown at once and leave dialogData null, so the check below
                    // skips them.
                    DxResourceData resourceData = (DxResourceData) ResourceFactory.getInstance().create("NOAH_DX",region);
                    popupDxFloatView(resourceData);

                } else if(TextUtils.equals(resType,TYPE_NOAH_LAYER)){
                    dialogData = (DialogData)ResourceFactory.getInstance().create(TYPE_NOAH_LAYER,region);
                }else{
                    // Any resType other than DX or layer falls back to the generic popup type.
                    dialogData = (DialogData) ResourceFactory.getInstance().create("NOAH_POPUP",region);

                }
            } else{
                // A missing or empty resType is also parsed as a generic popup.
                dialogData = (DialogData) ResourceFactory.getInstance().create("NOAH_POPUP",region);

            }
            // Entries that failed to parse or lack a resKey are dropped; a resKey matching none of
            // the keys below is ignored as well.
            if(dialogData == null || TextUtils.isEmpty(dialogData.resKey)){
                continue;
            }
            String resKey = dialogData.resKey;
            if(TextUtils.equals(resKey,"etao_home_live_card")){
                // Priority falls back to 100. Entries with equal priority are kept in arrival
                // order.
                addItem(itemMap,ConvertUtils.getSafeIntValue(dialogData.priority,100),dialogData);
            } else if(TextUtils.equals(resKey,"etao_home_popup")){
                // The raw region JSON is queued rather than the parsed object, because
                // popupMarketDialog passes the JSON to the popup event service.
                addItem(itemMap,ConvertUtils.getSafeIntValue(dialogData.priority,100),region);
            } else if(TextUtils.equals(resKey,KEY_ETAO_HOME_MSG) || TextUtils.equals(resKey,KEY_ETAO_HOME_FREEMOVE)){
                freeMoveResList.add(dialogData);
            }
        }

        if(itemMap.size() > 0){
            // TreeMap iterates keys in ascending order: entries with priorities 20, none and 3 are
            // shown as 3, then 20, then 100.
            for (Integer key : itemMap.keySet()) {
                for (Object item : itemMap.get(key)) {
                    // Live cards were queued as DialogData and market popups as JSONObject, so the
                    // two instanceof checks tell them apart.
                    if(item instanceof DialogData){
                        popupLiveCard((DialogData) item);
                    }
                    if(item instanceof JSONObject){
                        popupMarketDialog((JSONObject) item);
                    }
                }
            }
        }

        for(DialogData dialogData : freeMoveResList){
            if(TextUtils.equals(dialogData.resKey,KEY_ETAO_HOME_MSG)){
                // A message entry that was not built as BottomFloatViewData is skipped.
                if(dialogData instanceof BottomFloatViewData){
                    popupBottomFloatView((BottomFloatViewData) dialogData);
                }
                continue;
            }

            if(TextUtils.equals(dialogData.resKey,KEY_ETAO_HOME_FREEMOVE)){
                popupFreeMove(dialogData);
            }
        }
    }

    /**
     * Creates the list for a priority on first use, then appends the item to it.
     */
    private static void addItem(Map<Integer,List<Object>> map, int priority, Object item){
        List<Object> list = map.get(priority);
        if(list == null){
            list = new ArrayList<>();
            map.put(priority,list);
        }
        list.add(item);
    }

    private void popupLiveCard(DialogData data){
        try {
            UNWLiveCardDialog dialog = new UNWLiveCardDialog(mContext,mParentFrame,data);
            UNWDialogController.getInstance().commit(dialog);
        } catch (Throwable e) {
            // Any failure building or committing the card, Errors included, is reported under
            // home/livecard, and the remaining popups still run.
            EtaoComponentManager.getInstance().uploadThrowable("home","livecard",e);
        }

    }

    private void popupMarketDialog(JSONObject jsonObject){
        IEvent iEvent = UNWManager.getInstance().getService(IEvent.class);
        // Without the event service the popup is dropped with no report.
        if(iEvent == null){
            return;
        }
        iEvent.execute("popup",jsonObject,null);
    }

    private void popupBottomFloatView(BottomFloatViewData data){
        // The data reaches the bottom view through its static methods, not through mParentFrame.
        HomeBottomFloatView.setLoadingState(false);
        HomeBottomFloatView.putData(data);

    }

    private void popupFreeMove(DialogData data){
        // Free-move data reaches HomeSuspendView through the event bus instead of a direct call.
        EventCenter.getInstance().post(new HomeSuspendView.ViewDataEvent(data));
    }

    private void popupDxFloatView(DxResourceData data){
        // While the DX view is already showing, a newer DX entry is discarded rather than
        // replacing it.
        if(homeDxFloatView.isShowing()){
            return;
        }
        homeDxFloatView.setData(data);
        homeDxFloatView.show();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected; any broadcast this receiver gets becomes a
        // NetWorkChangeEvent.
        EventCenter.getInstance().post(new NetWorkChangeEvent());
    }
}
