/*
 * Extends the live-room controller to change how the room loads. When the room data arrives, it
 * sends the current goods cards to a separate card query. It then clears them from the model and
 * points the goods-list weex page at a configured URL tagged with the live ID. Next it settles the
 * swipe-list mode, either from local config or from a remote status call. That call can also block
 * the visit through the host's IVisiterInterrupt callback instead of showing the swipe guide. Only
 * a fixed set of status codes reaches the parent controller; the rest are swallowed.
 */
package telnenor.com.unwlive.alive.activitys;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.interfaces.IEvent;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwlive.alive.CardQueryRequest;
import telnenor.com.unwlive.alive.DataProcessUtils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.room.TaoLiveController;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.shop.LiveSwipeGuideView;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.Map;

public class EtaoLiveController extends TaoLiveController {

    /**
     * Set only by the six-argument constructor; with the other constructors it stays null and a
     * blocked visit shows no alert.
     */
    public IVisiterInterrupt interrupt = null;

    public EtaoLiveController(Activity activity, String screen, String itemId, String albumId, Map<String, String> roomParams, IVisiterInterrupt interrupt) {
        super(activity, screen, itemId, albumId, roomParams);
        this.interrupt = interrupt;
    }

    public EtaoLiveController(Activity activity, String screen, String itemId, String albumId, Map<String, String> roomParams) {
        super(activity, screen, itemId, albumId, roomParams);
    }

    public EtaoLiveController(Activity activity, String screen, String itemId, String albumId, String liveId, Map<String, String> roomParams) {
        super(activity, screen, itemId, albumId, liveId, roomParams);
    }

    @Override
    public void onStatusChange(int status, Object msg) {

        // Status 1 must carry a TBLiveDataModel, because msg is cast without a type check.
        if (status == 1) {
            //拿到切割的商品卡片，调用商品查询接口，并将结果传递给weex
            TBLiveDataModel tbLiveDataModel = (TBLiveDataModel) msg;
            String goodsListJson = JSON.toJSONString(tbLiveDataModel.mVideoInfo.curItemList);
            // The list is serialized before it is cleared, so the query gets the cards while the
            // model passed to the parent in case 1 has curItemList null.
            CardQueryRequest cardQueryRequest = new CardQueryRequest(goodsListJson, tbLiveDataModel.mVideoInfo.liveId);
            cardQueryRequest.sendRequest();
            //将卡片信息置空，由于列表卡片组件相应逻辑
            tbLiveDataModel.mVideoInfo.curItemList = null;
            //修改天猫直播weex部分url
            String goodsListWeexUrl = DataProcessUtils.getStringOrange("goodsListWeexUrl", "https://market.example/app/alive-item-list/pages/index?wh_weex=true");
            // The live ID is appended to any query already present, e.g. the default becomes
            // ...index?wh_weex=true&liveId=123 for live ID 123.
            Uri.Builder builder = Uri.parse(goodsListWeexUrl).buildUpon();
            builder.appendQueryParameter("liveId", tbLiveDataModel.mVideoInfo.liveId);
            tbLiveDataModel.mVideoInfo.weexBundleUrl.goodsListClient = builder.toString();
            //请求天猫直播的配置接口，获取渲染行为和房管控制
            requestConfig(tbLiveDataModel.mVideoInfo.liveId);
        }

        // Only statuses 1, 2, 5, 6, 7 and 8 go to the parent controller; any other status is
        // ignored here.
        switch (status) {
            case 1:
                //消息格式统一
                super.onStatusChange(status, msg);
                break;
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
                super.onStatusChange(status, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Config dxListType 0 defers to the remote status call. 1 sets the global mode to 0 and 2 sets
     * it to 1, each showing the guide. Any other value sets nothing and shows no guide.
     */
    private void requestConfig(String liveId) {
        IOrange service = UNWManager.getInstance().getService(IOrange.class);

        int dxListType = 0;
        // Defaults apply when no IOrange service exists: remote decision and blocking allowed.
        boolean isShowBlack = true;

        if (service != null) {
            //用于手动控制DX场景的走向是左滑还是左滑抖动
            dxListType = ConvertUtils.getSafeIntValue(service.getConfig("tblive", "dxListType", "0"), 0);
            isShowBlack = ConvertUtils.getSafeBoolValue(service.getConfig("tblive", "isShowBlack", "true"), true);
        }


        if (dxListType == 0) {//由配置中心控制方向
            IEvent service1 = UNWManager.getInstance().getService(IEvent.class);
            // Without an IEvent service no request is made and the swipe guide is never shown.
            if (service1 != null) {
                //异步
                boolean finalIsShowBlack = isShowBlack;
                service1.execute("mtop", getStatusJson(liveId), new UNWEventTaskCompletionBlock() {
                    @Override
                    public void onEventTaskCompletion(String eventType, Object data, String errorMsg) {
                        //默认展示引导，判断是否需要展示
                        boolean shouldShowGuide = true;
                        // Any non-JSONObject result, such as on a failed call, leaves
                        // shouldShowGuide true, so the guide still shows.
                        if (data instanceof JSONObject) {
                            JSONObject jsonObj = (JSONObject) data;
                            JSONObject retDataO = jsonObj.getJSONObject("data");
                            if (retDataO != null) {
                                JSONObject roomConfigO = retDataO.getJSONObject("roomConfig");
                                boolean allowVisit = roomConfigO.getBoolean("allowVisit");
                                // The server's mode is written to the global even when the visit
                                // is then blocked.
                                TBLiveGlobals.dxListType = roomConfigO.getIntValue("dxListType");
                                String alertTitle = roomConfigO.getString("alertTitle");
                                String alertContent = roomConfigO.getString("alertContent");

                                // Blocks only if the config flag is on, the visit is disallowed,
                                // and both title and content are non-empty. For example,
                                // allowVisit false with an empty title still shows the guide.
                                if (finalIsShowBlack && !allowVisit && (!TextUtils.isEmpty(alertTitle) && !TextUtils.isEmpty(alertContent))) {
                                    // The completion may arrive off the main thread, so the alert
                                    // is posted to the main thread; interrupt is read when the
                                    // runnable runs.
                                    ThreadUtils.runInMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (interrupt != null) {
                                                interrupt.blackInterrupt(alertTitle, alertContent);
                                            }
                                        }
                                    });
                                    shouldShowGuide = false;
                                }
                            }
                        }

                        if(shouldShowGuide){
                            showSwipeGuideView();
                        }
                    }
                });
            }
        } else if (dxListType == 1) {
            TBLiveGlobals.dxListType = 0;
            showSwipeGuideView();

        } else if (dxListType == 2) {
            TBLiveGlobals.dxListType = 1;
            showSwipeGuideView();
        }

    }

    /**
     * Builds the event payload for the "mtop" executor: API name, version and string "0" flags,
     * with the live ID nested under "data".
     */
    private JSONObject getStatusJson(String liveId) {
        JSONObject inJson = new JSONObject();
        inJson.put("eventId", "config_complete");
        inJson.put("needEcodeSign", "0");
        inJson.put("needWua", "0");
        inJson.put("isUsePost", "0");
        inJson.put("api", "mtop.com.etao.live.status");
        inJson.put("v", "1.0");
        JSONObject data = new JSONObject();
        data.put("liveId", liveId);

        inJson.put("data", data);
        return inJson;
    }

    /**
     * 显示滑动引导
     */
    public void showSwipeGuideView() {
        // Nothing is shown if the controller's view is absent or not a ViewGroup.
        if (getView() instanceof ViewGroup) {
            LiveSwipeGuideView.show((ViewGroup) getView());
        }
    }

    /**
     * Implemented by the host to react to a blocked visit using the server's alert title and
     * content.
     */
    public interface IVisiterInterrupt {
        public void blackInterrupt(String title, String content);
    }
}
