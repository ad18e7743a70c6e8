/*
 * Weex-backed layer for the chat page's operation area, exported and preloaded as a container
 * component under NAME. On mount it reads the target id, target type, business type and data
 * source from the runtime parameter bundle and subscribes a listener to the global CommandService,
 * which it removes on unmount. Commands aimed at this conversation's target become biz-data-change
 * notify events, and every notify event received is rewrapped as an interact event for the Weex
 * component. Render results and the first non-full extend status go to ChatMonitor with the mount
 * time and rendered URL kept here.
 */
package com.taobao.message.x.decoration.operationarea;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.page.chat.ChatMonitor;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.ui.component.weex.WeexContract;
import com.taobao.message.container.ui.component.weex.WeexVO;
import com.taobao.message.container.ui.layer.WeexLayer;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

@ExportComponent(name = ChatWeexLayer.NAME, register = true, preload = true)
public class ChatWeexLayer extends WeexLayer {

    public transient static volatile IpChange $ipChange;

    /**
     * Returned by getName and used as the export name in the class annotation.
     */
    public static final String NAME = "layer.key.chat.weex";

    /**
     * Name given to every notify event built by generatorWeexEvent.
     */
    public static final String WEEX_EVENT_INTERACT = "mc.open.event.interact.changed";

    private int mBizType;
    private String mTargetType;
    private String dataSourceType;
    /**
     * Set in componentWillMount and compared with each incoming command's conversation target id.
     */
    public String mTargetId;
    /**
     * Mount time, passed to ChatMonitor for both the load and the expand statistics.
     */
    private long mStartTime;
    /**
     * Null until a render success arrives, so an expand statistic sent before that carries a null
     * URL.
     */
    private String mWeexUrl;
    /**
     * Cleared after the first qualifying extend status, so the expand statistic is sent at most
     * once per layer instance.
     */
    private boolean mFirstFlag = true;

    /**
     * Registered with CommandService on mount and removed on unmount; between those it sees every
     * event that service posts.
     */
    private EventListener mWeexCommandEventListener = new EventListener() {
        @Override
        public void onEvent(Event<?> event) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onEvent.(Lcom/taobao/message/kit/tools/event/Event;)V", new Object[]{this, event});
                return;
            }
            // The instanceof test already rules out null content; only events of type "1000001"
            // carrying a Command pass.
            if (event != null && event.content != null && event.content instanceof Command
                    && "1000001".equals(event.type)) {
                Command command = (Command)event.content;
                // Both targets must be present even though only the conversation target is read
                // below.
                if (command != null && command.getReceiverTarget() != null && command.getCvsTarget() != null) {
                    // String.valueOf turns a missing "targetId" into the text "null", so such a
                    // command matches only if mTargetId is also that text.
                    if (TextUtils.equals(String.valueOf(command.getCvsTarget().get("targetId")), mTargetId)) {
                        NotifyEvent notifyEvent = new NotifyEvent(InteractEvents.EVENT_BIZ_DATA_CHANGE);
                        notifyEvent.data = new HashMap<>();
                        notifyEvent.data.put("data", command.getData());
                        // Goes through this class's onReceive, so the event is wrapped for Weex
                        // before the parent sees it.
                        onReceive(notifyEvent);
                    }

                }
            }

        }
    };

    @Override
    public void componentWillMount(Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("componentWillMount.(Ljava/lang/Object;)V", new Object[]{this, data});
            return;
        }
        super.componentWillMount(data);
        mStartTime = TimeStamp.getCurrentTimeStamp();
        mTargetId = getRuntimeContext().getParam().getString("targetId");
        mTargetType = getRuntimeContext().getParam().getString("targetType");
        // Bundle.getInt gives 0 when "bizType" is absent, and that 0 is what the monitor calls
        // receive.
        mBizType = getRuntimeContext().getParam().getInt("bizType");
        ChatMonitor.rateOperationAreaExpand(mBizType);
        dataSourceType = getRuntimeContext().getParam().getString("datasourceType");
        CommandService commandService = GlobalContainer.getInstance().get(CommandService.class);
        if (commandService != null) {
            // Must be balanced by the removal in componentWillUnmount, or the service keeps
            // delivering commands to this layer after it is gone.
            commandService.addEventListener(mWeexCommandEventListener);
        }
    }

    @Override
    public void componentDidMount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("componentDidMount.()V", new Object[]{this});
            return;
        }
        super.componentDidMount();
        // The layer starts hidden once the parent has mounted it.
        getUIView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void componentWillUnmount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("componentWillUnmount.()V", new Object[]{this});
            return;
        }
        super.componentWillUnmount();
        CommandService commandService = GlobalContainer.getInstance().get(CommandService.class);
        if (commandService != null) {
            commandService.removeEventListener(mWeexCommandEventListener);
        }

    }

    @Override
    public Object getChildProps(String name, Object param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("getChildProps.(Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, name, param});
        }
        // Assumes the parent returns WeexProps; marks the view as sizeable and replaces its data
        // with the JSON built by generatorWeexInitData.
        WeexContract.WeexProps weexProps = (WeexContract.WeexProps) super.getChildProps(name, param);
        weexProps.setSizeable(true);
        WeexVO weexVO = weexProps.getWeexVO();
        weexVO.data = generatorWeexInitData(weexVO.data, getRuntimeContext().getParam());
        return weexProps;
    }

    @Nullable
    @Override
    public View getUIView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((View) ipChange.ipc$dispatch("getUIView.()Landroid/view/View;", new Object[]{this}));
        }
        // Below API 21 a new empty FrameLayout is built on each call, with no Weex content.
        if (Build.VERSION.SDK_INT >= 21) {
            return super.getUIView();
        } else {
            FrameLayout frameLayout = new FrameLayout(getRuntimeContext().getContext());
            return frameLayout;
        }
    }

    @Override
    public void onReceive(NotifyEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceive.(Lcom/taobao/message/container/common/event/NotifyEvent;)V", new Object[]{this, event});
            return;
        }
        // The parent always receives the wrapped event, with the original name under "type" and
        // the original map under "data"; the switch below still tests the original name.
        super.onReceive(generatorWeexEvent(event.name, event.data));

        switch (event.name) {
            case "setExtendStatus":
                // A "full" status leaves the flag set, so only the first status other than "full"
                // (including a null strArg0) triggers the statistic.
                if (mFirstFlag && !"full".equals(event.strArg0)) {
                    mFirstFlag = false;
                    ChatMonitor.statOperationAreaExpand(mBizType, mTargetType, mWeexUrl, mStartTime);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event})).booleanValue();
        }
        switch (event.name) {
            case "event.base.weex.renderSuccess":
                // strArg0 of a render-success event is kept as the URL reported later by the
                // expand statistic.
                mWeexUrl = event.strArg0;
                ChatMonitor.statOperationAreaLoad(mBizType, mTargetType, mWeexUrl, mStartTime);
                ChatMonitor.successOperationAreaLoad(mWeexUrl);
                break;
            case "event.base.weex.renderFail":
                ChatMonitor.failOperationAreaLoad(event.strArg0, event.strArg1);
                break;
            default:
                break;
        }
        // Both render outcomes only add monitoring; every event still goes to the parent and its
        // result is returned.
        return super.handleEvent(event);
    }

    /**
     * Builds {"bizData": data, "extData": map}, where the map holds every bundle entry as a string
     * plus a fixed pageName and converted page sizes.
     */
    public static String generatorWeexInitData(String data, Bundle param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("generatorWeexInitData.(Ljava/lang/String;Landroid/os/Bundle;)Ljava/lang/String;", new Object[]{data, param}));
        }
        Map<String, String> bundleMap = new HashMap<>();
        for (String key : param.keySet()) {
            // String.valueOf turns a null bundle value into the text "null" rather than dropping
            // the key.
            bundleMap.put(key, String.valueOf(param.get(key)));
        }
        // Set after the copy, so any "pageName" in the bundle is overwritten.
        bundleMap.put("pageName", "Dynamic");
        if (param.get("pageWidth") != null) {
            // Real pixels are converted to Weex pixels against a 750-wide viewport; a value that
            // is not numeric makes Float.valueOf throw NumberFormatException.
            bundleMap.put("pageWidth", String.valueOf(WXViewUtils.getWeexPxByReal(Float.valueOf(String.valueOf(param.get("pageWidth"))), 750)));
        }
        if (param.get("pageHeight") != null) {
            bundleMap.put("pageHeight", String.valueOf(WXViewUtils.getWeexPxByReal(Float.valueOf(String.valueOf(param.get("pageHeight"))), 750)));
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("bizData", data);
        jsonObj.put("extData", bundleMap);
        return jsonObj.toJSONString();
    }

    public static NotifyEvent generatorWeexEvent(String eventType, Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((NotifyEvent) ipChange.ipc$dispatch("generatorWeexEvent.(Ljava/lang/String;Ljava/util/Map;)Lcom/taobao/message/container/common/event/NotifyEvent;", new Object[]{eventType, data}));
        }
        // Every caller's event is renamed to WEEX_EVENT_INTERACT, and its original name and data
        // are moved into the payload.
        NotifyEvent notifyEvent = new NotifyEvent(WEEX_EVENT_INTERACT);
        Map<String, Object> finalData = new HashMap<>();
        finalData.put("type", eventType);
        finalData.put("data", data);
        notifyEvent.data = finalData;
        // Addresses the wrapped event to the base Weex component.
        notifyEvent.target = "component.key.base.weex";
        return notifyEvent;
    }
    @Override
    public long delayInitTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("delayInitTime.()J", new Object[]{this})).longValue();
        }
        // Fixed initialization delay of 300, in the unit the parent layer applies.
        return 300;
    }

    @Override
    public boolean fullScreen() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("fullScreen.()Z", new Object[]{this})).booleanValue();
        }
        // The layer never asks for full-screen display.
        return false;
    }

    @NonNull
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this}));
        }
        return NAME;
    }
}
