/*
 * A native view placed inside the current pop-up container at a given position, which reports back
 * to the pop-up page. A subclass builds its view in createView and hands it to onViewCreated;
 * setPosition stores the offsets that addToContainer uses; addToContainer and removeFromContainer
 * attach and detach the view and then call onViewAdded or onViewRemoved. Replies reach the page as
 * a DOM CustomEvent named EVENT_NAME, tagged with the group id.
 */
package com.alibaba.poplayer.sando;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;

import org.json.JSONObject;

/**
 * 弹层 web 页面要求的原生 track view：子类在 createView 中创建 view 并交给 onViewCreated，
 * 由 onReceiveEvent 处理页面发来的事件，通过 fireEvent 把结果回传给弹层页面。
 * 子类需用 {@link TrackControllerInfo} 标明类型，并有无参构造。
 */
public abstract class ATrackController<T extends View> {

    /**
     * The page listens on document for a CustomEvent of this name.
     */
    public static final String EVENT_NAME = "PopLayer.TrackingView.Event";

    protected T mView;
    /**
     * Copied into every fired event so the page can tell one group's views from another's.
     */
    private String mGroupId;
    /**
     * Left and top offsets in pixels inside the container, applied as margins by addToContainer.
     */
    private int mLeft;
    private int mTop;

    public abstract void createView(Context context, JSONObject jo, int left, int top);

    public abstract void onViewAdded(Context context);

    public abstract void onViewRemoved(Context context);

    public abstract void destroyView();

    public abstract void onReceiveEvent(Context context, String eventName, String jsonStr);

    protected void onViewCreated(T view) {
        mView = view;
    }

    public T getView() {
        return mView;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setPosition(int left, int top) {
        mLeft = left;
        mTop = top;
    }

    /**
     * 把 view 放到当前弹层容器中（按 createView 给出的位置）
     */
    public void addToContainer(Context context) {
        PenetrateWebViewContainer container = PopLayer.getCurrentWebViewContainer();
        // Nothing is added when no container is current or no view has been created, and
        // onViewAdded is then not called.
        if (container == null || mView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = mLeft;
        lp.topMargin = mTop;
        // The margins are copied into FrameLayout params whose gravity is unset, so the view sits
        // at the top-left and the margins act as left and top offsets.
        container.addView(mView, new android.widget.FrameLayout.LayoutParams(lp));
        onViewAdded(context);
    }

    public void removeFromContainer(Context context) {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        // onViewRemoved runs even when the view had no parent to leave.
        onViewRemoved(context);
    }

    /**
     * 以 DOM 事件的形式通知弹层页面：detail 为 {groupId, eventName, params}
     */
    protected void fireEvent(Context context, String eventName, String jsonStr) {
        try {
            PenetrateWebViewContainer container = PopLayer.getCurrentWebViewContainer();
            IWVWebView webView = container == null ? null : container.getWebView();
            if (webView == null) {
                PopLayerLog.Logi("ATrackController.fireEvent.noWebView.event{%s}", eventName);
                return;
            }
            JSONObject detail = new JSONObject();
            // org.json drops a key whose value is null, so a null group id leaves groupId out of
            // the detail.
            detail.put("groupId", mGroupId);
            detail.put("eventName", eventName);
            // params goes in as a string, so the page gets the JSON text and has to parse it
            // itself.
            detail.put("params", jsonStr);
            // The detail JSON is inlined as a JavaScript object literal. Example: group "g1",
            // event "tap" and params "{}" give detail
            // {"groupId":"g1","eventName":"tap","params":"{}"}.
            String js = String.format("javascript:(function(){var e=document.createEvent('CustomEvent');e.initCustomEvent('%s',true,true,%s);document.dispatchEvent(e);}());",
                    EVENT_NAME, detail.toString());
            webView.loadUrl(js);
        } catch (Throwable e) {
            PopLayerLog.dealException("ATrackController.fireEvent.error", e);
        }
    }
}
