/*
 * Shows a server-driven DinamicX floating card on the home page, renders it through a
 * UNWDinamicXEngine and reports a browse task to an mtop endpoint. A caller supplies data with
 * setData, which also subscribes to the event center, and then calls show. A successful render
 * animates the card in, stamps mTimeStamp and sends the start request. The first scroll event sets
 * the card's status field to "1" and re-renders; a time-finish event sends the finish request,
 * whose answer sets status "2" or "3", re-renders and dismisses eight seconds later. Each status
 * change rewrites mDataJson, the JSON string that show renders, and dismiss clears all of this
 * state and unsubscribes.
 */
package com.taobao.etao.app.home.view;

import telnenor.com.eventcenter.UNWEventCenter;
import telnenor.com.eventcenter.UNWIEventObserver;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.interfaces.IEvent;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unweventparse.model.DxResourceData;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.unwdinamicxcontainer.event.IDXEvent;
import com.telnenor.unwdinamicxcontainer.model.dxengine.DXEngineDataModel;
import com.telnenor.unwdinamicxcontainer.presenter.dxengine.IDXEnginePresenter;
import com.telnenor.unwdinamicxcontainer.presenter.dxengine.UNWDinamicXEngine;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.etao.R;
import com.taobao.etao.app.util.DXHelper;

public class HomeDxFloatView extends FrameLayout implements UNWIEventObserver {

    /**
     * When this static field holds an instance, each method below passes its call to it by
     * signature string and skips its own body; when it is null each method runs as written.
     */
    public transient static volatile IpChange $ipChange;
    private static final String TAG = "HomeDxFloatView";
    /**
     * Set by setData and cleared by dismiss; after a render it is used only to report exposure.
     */
    public DxResourceData mData;
    //业务json
    public String mDataJson;
    //模板json
    private String mTemplateJson;
    public RelativeLayout mContainer;
    /**
     * Last view from a successful render. When the template is unchanged, show rebinds this view
     * through renderTemplate, so a status update re-renders it in place instead of rebuilding it.
     */
    public View mRenderedDxView = null;
    private Context mContext;
    public View mView;
    private UNWDinamicXEngine engine;
    /**
     * Wall-clock milliseconds of the last successful render, sent as objectId in both the start
     * request and the finish request.
     */
    public long mTimeStamp;
    /**
     * True from show until dismiss or a render failure; dismiss does nothing while it is false.
     */
    public boolean isShowing = false;
    /**
     * Lets only the first scroll event of each showing switch the status to "1"; dismiss resets
     * it.
     */
    public boolean isFirstScroll = false;
    /**
     * Translation range in pixels for the enter and exit animations, read from dimension
     * resources; endY holds the negated dimension.
     */
    private int starY;
    private int endY;

    public static final String MSG_TIME_FINISH = "unw.msg.viewTimeFinish";

    /**
     * Values written into fields.status of the business JSON: "1" once browsing starts, "2" after
     * the server confirms the task, "3" on any failure. MTOP_RESPONSE_TASK_FINISH is the server's
     * data.status that counts as confirmation.
     */
    private static final String STATUS_MTOP_SUCESS = "2";
    private static final String STATUS_TIME_START = "1";
    private static final String MTOP_RESPONSE_TASK_FINISH = "2";
    private static final String STATUS_MTOP_ERROR = "3";

    public HomeDxFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initEngine();
    }

    public HomeDxFloatView(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Inflating with a non-null root attaches the layout and returns that root, so mView is
        // this view itself; it starts GONE and only show makes it visible.
        mView = LayoutInflater.from(mContext).inflate(R.layout.o_, this);
        mContainer = mView.findViewById(R.id.ad1);
        mView.setVisibility(View.GONE);
        starY = mContext.getResources().getDimensionPixelSize(R.dimen.lx);
        endY = -(mContext.getResources().getDimensionPixelSize(R.dimen.lr));
    }

    private void initEngine() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initEngine.()V", new Object[]{this});
            return;
        }
        // These callbacks follow engine.render. Success installs the view and starts the task
        // flow; failure stops listening for scroll and timer events, so no task request follows
        // for a card that never appeared.
        engine = new UNWDinamicXEngine(mContext, "homepage", new IDXEnginePresenter() {
            @Override
            public void renderSuccess(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                mRenderedDxView = view;
                if (mContainer != null) {
                    // Clearing first keeps a single card in the container if a render succeeds
                    // more than once.
                    mContainer.removeAllViews();
                    mContainer.addView(view);
                    animEnter(mView);
                    EtaoComponentManager.getInstance().getEtaoLogger().info(TAG, "render", "render success!");
                    isShowing = true;
                    if (mData != null) {
                        mData.exposeUt();
                    }
                    // Stamped before sendTaskStartRequest because buildMtopJson reads it.
                    mTimeStamp = System.currentTimeMillis();
                    sendTaskStartRequest();
                }
            }

            @Override
            public void renderFailed(String errMsg) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("renderFailed.(Ljava/lang/String;)V", new Object[]{this, errMsg});
                    return;
                }
                EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, "render", "render failed");
                isShowing = false;
                UNWEventCenter.getInstance().unregisterObserver(HomeDxFloatView.this);
            }
        });
        // An "mtop" action fired from inside the card closes the card first and then sends the
        // request described by the event's "fields" object; the card stays closed even when the
        // event service is missing, and the result is only logged.
        engine.registerEvent("mtop", new IDXEvent() {
            @Override
            public void executeEvent(String fields) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("executeEvent.(Ljava/lang/String;)V", new Object[]{this, fields});
                    return;
                }
                dismiss();
                JSONObject jsonObject = JSONObject.parseObject(fields);
                jsonObject = jsonObject.getJSONObject("fields");
                IEvent event = UNWManager.getInstance().getService(IEvent.class);
                if (event == null) {
                    return;
                }
                event.execute("mtop", jsonObject, new UNWEventTaskCompletionBlock() {
                    @Override
                    public void onEventTaskCompletion(String s, Object response, String error) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onEventTaskCompletion.(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/String;)V", new Object[]{this, s, response, error});
                            return;
                        }
                        EtaoComponentManager.getInstance().getEtaoLogger().info(TAG, "render-close", "render success!");
                    }
                });
            }
        });
    }

    /**
     * Null data is ignored and any earlier state is kept. Registering here lets scroll and timer
     * events reach onEvent.
     */
    public void setData(DxResourceData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lalimama/com/unweventparse/model/DxResourceData;)V", new Object[]{this, data});
            return;
        }
        if (data == null) {
            return;
        }
        mData = data;
        mDataJson = mData.fields;
        mTemplateJson = mData.template;
        //注册事件监听
        UNWEventCenter.getInstance().registerObserver(this);
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        // Needs both JSON strings and the engine; after dismiss the strings are null, so show does
        // nothing until setData runs again.
        if (!TextUtils.isEmpty(mTemplateJson) && !TextUtils.isEmpty(mDataJson) && engine != null) {
            mView.setVisibility(View.VISIBLE);
            // Set before the render result is known; renderFailed sets it back to false.
            isShowing = true;
            // Posts event_show_start only when the data's status is already "1", which onEvent
            // sets before it calls show on the first scroll.
            if (TextUtils.equals(STATUS_TIME_START, getStatus())) {
                UNWEventCenter.getInstance().postEvent("event_show_start");
            }
            DXEngineDataModel model = new DXEngineDataModel(mTemplateJson, mDataJson);
            //缓存View是否可用
            boolean isNewTemplate = true;
            // A full render is needed when there is no earlier view or it is not a DXRootView.
            // Otherwise the earlier view's template is compared with mTemplateJson; on a match
            // that view is rebound to mDataJson and marked as appeared.
            if (!(mRenderedDxView != null && mRenderedDxView instanceof DXRootView)) {
                isNewTemplate = true;
            } else {
                JSONObject jsonObject = JSON.parseObject(mTemplateJson);
                isNewTemplate = !DXHelper.isSameTemplate(((DXRootView) mRenderedDxView).getDxTemplateItem(), jsonObject);
            }
            if (isNewTemplate) {
                engine.render(model);
            } else {
                JSONObject fields = JSON.parseObject(mDataJson);
                DXResult result = engine.renderTemplate((DXRootView) mRenderedDxView, fields);
                engine.getmDinamicXEngine().onRootViewAppear((DXRootView) result.result);
            }
        }
    }

    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }
        // Guarded so a second call, such as the delayed one after the finish request, does
        // nothing.
        if (isShowing) {
            // The exit animation runs while the state is cleared; visibility is not changed, so
            // the card ends transparent rather than GONE.
            animExit(mView);
            destory();
            isShowing = false;
            isFirstScroll = false;
            mData = null;
            mDataJson = null;
            mTemplateJson = null;
            mRenderedDxView = null;
            // Scroll and finish events stop arriving until setData registers again.
            UNWEventCenter.getInstance().unregisterObserver(this);
        }
    }

    private void destory() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destory.()V", new Object[]{this});
            return;
        }
        // Posts event_show_destroy; dismiss calls this whenever it actually closes the card.
        UNWEventCenter.getInstance().postEvent("event_show_destroy");
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
            return;
        }
        // Posts event_show_stop without touching the card's state or visibility.
        UNWEventCenter.getInstance().postEvent("event_show_stop");
    }

    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowing.()Z", new Object[]{this})).booleanValue();
        }
        return isShowing;
    }

    @Override
    public void onEvent(String event, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, data});
            return;
        }
        // Only the first scroll of a showing, and only while the card is shown, sets status "1"
        // and re-renders, which makes show post event_show_start. MSG_TIME_FINISH is handled
        // whether or not the card is showing.
        if (TextUtils.equals("unw.msg.viewScroll", event) && !isFirstScroll) {
            if (isShowing()) {
                isFirstScroll = true;
                mDataJson = setStatus(STATUS_TIME_START);
                show();
            }
        } else if (TextUtils.equals(MSG_TIME_FINISH, event)) {
            sendTaskFinishRequest();
        }

    }

    /**
     * 浮层曝光后，发送倒计时起始时间
     */
    public void sendTaskStartRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendTaskStartRequest.()V", new Object[]{this});
            return;
        }
        // Without the event service the card is closed, because the task start cannot be recorded.
        IEvent event = UNWManager.getInstance().getService(IEvent.class);
        if (event == null) {
            dismiss();
            return;
        }
        //创建http请求所需json
        JSONObject jsonObject = buildMtopJson();
        // The response is only logged; the outcome of the start request never changes the card.
        event.execute("mtop", jsonObject, new UNWEventTaskCompletionBlock() {
            @Override
            public void onEventTaskCompletion(String s, Object response, String error) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onEventTaskCompletion.(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/String;)V", new Object[]{this, s, response, error});
                    return;
                }
                EtaoComponentManager.getInstance().getEtaoLogger().info(TAG, "TaskStartMtopRequest", "send request");
                UNWLog.error(TAG, "" + response);
            }
        });
    }

    /**
     * 浏览完成，发送倒计时结束时间
     */
    private void sendTaskFinishRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendTaskFinishRequest.()V", new Object[]{this});
            return;
        }
        IEvent event = UNWManager.getInstance().getService(IEvent.class);
        // Without the service the card is rendered with status "3" and then closed straight away
        // by dismiss.
        if (event == null) {
            mDataJson = setStatus(STATUS_MTOP_ERROR);
            //展示失败结果
            show();
            dismiss();
            return;
        }
        JSONObject jsonObject = buildMtopJson();
        EtaoComponentManager.getInstance().getEtaoLogger().info(TAG, "TaskFinishMtopRequest", "send request");
        event.execute("mtop", jsonObject, new UNWEventTaskCompletionBlock() {
            @Override
            public void onEventTaskCompletion(String s, Object response, String error) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onEventTaskCompletion.(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/String;)V", new Object[]{this, s, response, error});
                    return;
                }
                EtaoComponentManager.getInstance().getEtaoLogger().info(TAG, "TaskFinishMtopRequest", "receive response");
                // A dismiss before the answer arrives sets mDataJson to null; returning here skips
                // parsing it.
                if (mDataJson == null) {
                    return;
                }
                // Example: a response {"data":{"status":"2"}} sets status "2";
                // {"data":{"status":"0"}} or a response that is not a JSONObject sets "3"; a
                // JSONObject without "data" leaves the status unchanged but still re-renders.
                if (response instanceof JSONObject) {
                    JSONObject data = ((JSONObject) response).getJSONObject("data");
                    if (data != null) {
                        String statusTemp = data.getString("status");
                        //请求成功且后台上报成功
                        if (TextUtils.equals(MTOP_RESPONSE_TASK_FINISH, statusTemp)) {
                            String statusFinish = STATUS_MTOP_SUCESS;
                            mDataJson = setStatus(statusFinish);
                            EtaoComponentManager.getInstance().getEtaoLogger().info(TAG, "TaskFinish", "TaskFinish");
                        } else {
                            mDataJson = setStatus(STATUS_MTOP_ERROR);
                            EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, "TaskFinish", "error,status:" + statusTemp);
                        }
                    }
                } else {
                    mDataJson = setStatus(STATUS_MTOP_ERROR);
                }
                //刷新界面
                show();
                // The result stays on screen for 8000 ms before the card closes; if it was already
                // dismissed, the guard in dismiss makes this call do nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            dismiss();
                        }
                    }
                }, 8 * 1000);

            }
        });
    }

    /**
     * Builds the request from the fixed mtop settings parsed out of mtopStr, with "data" set to a
     * page_browse task whose extraData carries sceneType and the mTimeStamp of the last render.
     * The start and finish requests both come from here, so their content is the same while
     * mTimeStamp is unchanged.
     */
    private JSONObject buildMtopJson() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("buildMtopJson.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        String mtopStr = "{\"v\":\"2.0\",\"resultKeyPath\":\"data\",\"needWua\":\"0\",\"isUseHttps\":\"1\",\"needEcodeSign\":\"0 \",\"api\":\"mtop.etao.taobao.activity.event\",\"type\":\"json\"}";
        JSONObject jsonObject = JSON.parseObject(mtopStr);
        JSONObject dataJson = new JSONObject();
        dataJson.put("sceneType", "tmail3");
        dataJson.put("objectId", mTimeStamp);

        JSONObject paramJson = new JSONObject();
        paramJson.put("taskCode", "page_browse");
        paramJson.put("activityCode", "supercard");
        paramJson.put("extraData", dataJson);

        jsonObject.put("data", paramJson);

        return jsonObject;
    }

    /**
     * Returns a rewritten copy of mDataJson without storing it, so callers assign the result back.
     * The status is replaced only when fields already holds a non-empty one:
     * {"fields":{"status":"1"}} with "2" gives {"fields":{"status":"2"}}, and data with no status
     * comes back unchanged. mDataJson must be non-null JSON with a fields object.
     */
    public String setStatus(String status) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("setStatus.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, status});
        }
        JSONObject json = JSON.parseObject(mDataJson);
        JSONObject jsonObject = json.getJSONObject("fields");
        if (!TextUtils.isEmpty(jsonObject.getString("status"))) {
            jsonObject.put("status", status);
            json.put("fields", jsonObject);
        }
        return json.toString();
    }

    /**
     * 获取业务数据中的状态
     */
    private String getStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getStatus.()Ljava/lang/String;", new Object[]{this});
        }
        // An empty status is returned as null, so the comparison with "1" in show fails both for a
        // missing status and for an empty one.
        JSONObject jsonObject = JSON.parseObject(mDataJson);
        jsonObject = jsonObject.getJSONObject("fields");
        String status = jsonObject.getString("status");
        if (!TextUtils.isEmpty(status)) {
            return status;
        }
        return null;
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // Only these two events reach onEvent while the view is registered.
        return new String[]{"unw.msg.viewScroll", MSG_TIME_FINISH};
    }

    //增加入场动画
    public void animEnter(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animEnter.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // Slides from starY to endY with an overshoot of tension 1.2 while fading from 0 to 1,
        // both over 600 ms.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "translationY", starY, endY);
        o1.setInterpolator(new OvershootInterpolator(1.2f));
        ObjectAnimator o2 = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(o1, o2);
        set.setDuration(600);
        set.start();
    }

    //增加出场动画
    private void animExit(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animExit.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // Reverses the enter path, from endY back to starY and from alpha 1 to 0, in 300 ms; the
        // interpolator pulls back briefly before moving and overshoots at the end.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "translationY", endY, starY);
        o1.setInterpolator(new AnticipateOvershootInterpolator(1.2f));
        ObjectAnimator o2 = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(o1, o2);
        set.setDuration(300);
        set.start();
    }

    /**
     * Always throws: for any methodName it raises an InstantReloadException that names the method
     * and its hash code, and passes it on through rethrow$.
     */
    public static Object ipc$super(HomeDxFloatView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/view/HomeDxFloatView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, be thrown from a method that
     * declares none; the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
