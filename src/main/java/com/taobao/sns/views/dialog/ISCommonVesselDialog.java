/*
 * A bottom-anchored dialog that hosts a vessel container and loads a url into a prebuilt web or
 * Weex view supplied through a creator. The dialog height is a fraction of the screen height taken
 * from the optional jsonObject "heightScale" value. An optional title bar offers up to two
 * actions, and clicking either one also closes the dialog. Pages inside the vessel can call back
 * to close the dialog or to receive jsonObject. The constructor only stores arguments; onCreate
 * inflates the layout and sizes the window, and dismiss frees the vessel's memory.
 */
package com.taobao.sns.views.dialog;

import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwweex.etaovessel.UNWVesselView;
import telnenor.com.unwweex.etaovessel.VesselViewCallBack;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.DEVEnvironmentSwitch;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.vessel.VesselView;
import com.taobao.vessel.base.ResultCallback;
import com.taobao.vessel.base.VesselBaseView;
import com.taobao.vessel.callback.VesselViewCallback;
import com.taobao.vessel.model.VesselError;

import java.util.List;
import java.util.Map;

/**
 * Desc 基础的通用弹窗，支持打开h5页面
 */
public class ISCommonVesselDialog extends Dialog implements View.OnClickListener {


    public String mTitle;
    public String mUrl;
    public List<ISCommonWebViewDialog.ButtonAction> mActions;
    public UNWVesselView vesselView;
    public Activity currentActivity;

    public JSONObject jsonObject;

    private LinearLayout layout;  // 隐藏关闭页面按钮
    /**
     * Starts at 0, so the computed height is 0 unless jsonObject supplies heightScale.
     */
    private float ratio = 0.0f;



    public ISCommonVesselDialog(Context context, String title, String url,JSONObject jsonObject) {
        this(context, R.style.ui, title, url, null, jsonObject);
    }

    public ISCommonVesselDialog(Context context, String title, String url, List<ISCommonWebViewDialog.ButtonAction> actions, JSONObject jsonObject) {
        this(context, R.style.ui, title, url, actions, jsonObject);
    }

    public ISCommonVesselDialog(Context context, int theme, String title, String url, List<ISCommonWebViewDialog.ButtonAction> actions, JSONObject jsonObject) {
        super(context, theme);
        this.mTitle = title;
        this.mUrl = url;
        this.mActions = actions;
        if (context instanceof Activity) {
            currentActivity = (Activity)context;
        }
        this.jsonObject = jsonObject;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg);
        float height = AndroidUtils.getScreenHeight() * ratio;
        // The key is checked with getFloat but read again with getString. A parse failure is
        // swallowed and keeps the earlier height. For example, "0.6" on a 2000px-tall screen gives
        // 1200px.
        if (null != jsonObject && null != jsonObject.getFloat("heightScale")) {
            try {
                ratio = Float.valueOf(jsonObject.getString("heightScale"));
                height = AndroidUtils.getScreenHeight() * ratio;
            } catch (Throwable throwable) {
            }
        }
        // initView runs after ratio is updated because setWebViewSetting sizes the vessel with it.
        initView();
        final Window window = getWindow();
        // The window spans full width at the computed height and sits at the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
        window.setGravity(Gravity.BOTTOM);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // The vessel is released only if initView managed to find it.
        if (null != vesselView) {
            vesselView.releaseMemory();
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    private void initView() {
        // Any error during setup is reported through uploadThrowable, and the remaining steps
        // after the failure point are skipped.
        try{
            vesselView = (UNWVesselView) findViewById(R.id.b19);

            layout = (LinearLayout) findViewById(R.id.b1b);
            // The finish-button row becomes visible only when "needFinishButton" converts to true.
            if (null != layout && null != jsonObject && ConvertUtils.getSafeBoolValue(jsonObject.getString("needFinishButton"))) {
                layout.setVisibility(View.VISIBLE);
            }
            // Both child views are built with currentActivity, so a non-Activity context needs
            // setCurrentActivity before onCreate.
            final DialogWeexView weexView = new DialogWeexView(currentActivity);
            weexView.setCurrentActivity(currentActivity);
            weexView.setCallBack(new VesselViewCallBack() {

                @Override
                public boolean onOverrideUrl(View view, String url) {
                    // Returning false leaves url handling to the view.
                    return false;
                }

                @Override
                public void onLoadError(VesselError error) {
                    // Load errors are always logged; a toast also shows when
                    // DEVEnvironmentSwitch.isSupportPre() is true.
                    if (null != error) {
                        EtaoComponentManager.getInstance().getEtaoLogger().error("Vessel","Vessel","onLoadError"+ error.errorMsg);
                        if (DEVEnvironmentSwitch.isSupportPre()) {
                            Toast.makeText(currentActivity, error.errorMsg,Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onDowngrade(VesselError vesselError, Map<String, Object> map) {
                }

                @Override
                public void onLoadFinish(View view, String url) {
                }

                @Override
                public void onLoadStart(View view, String url) {
                }
            });
            final DialogWebview webview = new DialogWebview(currentActivity);
            webview.setCurrentActivity(currentActivity);
            // The creator hands the container the two views built above and supplies no native
            // view.
            UNWVesselView.Icreater icreater = new UNWVesselView.Icreater() {
                @Override
                public VesselBaseView getVesselWebView(Context context) {
                    return webview;
                }

                @Override
                public VesselBaseView getVesselWeexView(Context context) {
                    return weexView;
                }

                @Override
                public VesselBaseView getNativeView(Context context) {
                    return null;
                }
            };
            vesselView.setCreater(icreater);
            RelativeLayout dialogActionBar = (RelativeLayout) this.findViewById(R.id.b8b);
            TextView tvTitle = (TextView) this.findViewById(R.id.text_view_title);
            TextView tvLeft = (TextView) this.findViewById(R.id.text_view_action_left);
            View styleView = this.findViewById(R.id.c8b);
            TextView tvRight = (TextView) this.findViewById(R.id.text_view_action_right);
            // Runs before loadUrl so the bridge callback is in place when the page starts.
            setWebViewSetting(vesselView);
            if (!TextUtils.isEmpty(mTitle)) {
                dialogActionBar.setVisibility(View.VISIBLE);
                tvTitle.setText(mTitle);
            } else {
                dialogActionBar.setVisibility(View.GONE);
            }
            // The left label is always clickable, so with no actions a tap just dismisses.
            tvLeft.setOnClickListener(this);
            // One action fills only the left label. Two or more also show the divider and right
            // label, and any actions past the second are ignored.
            if (mActions != null && mActions.size() == 1) {
                tvLeft.setText(mActions.get(0).text);
            } else if (mActions != null && mActions.size() >= 2) {
                tvLeft.setText(mActions.get(0).text);
                styleView.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mActions.get(1).text);
                tvRight.setOnClickListener(this);

            }
            // With an empty url nothing is loaded.
            if (!TextUtils.isEmpty(mUrl)) {
                vesselView.loadUrl(mUrl);
            }
        }catch (Throwable throwable) {
            EtaoComponentManager.getInstance().uploadThrowable("ISCommonVesselDialog", "ISCommonVesselDialog", throwable);
        }
    }



    private void setWebViewSetting(final VesselView webview) {
        // Without jsonObject the vessel keeps its layout size and gets no bridge callback, so page
        // calls cannot close the dialog or fetch data.
        if (null == jsonObject) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(AndroidUtils.getScreenHeight() * ratio));
        webview.setLayoutParams(params);
        webview.setVesselViewCallback(new VesselViewCallback() {
            @Override
            public void viewCall(Map<String, Object> map, ResultCallback callback) {
                if (null != map) {
                    String method = (String) map.get("method");
                    // Either "dissmissView" or "close_page" closes the dialog. "get_detail_data"
                    // replies with the whole jsonObject when a callback is given.
                    if (TextUtils.equals(method, "dissmissView") || TextUtils.equals(method, "close_page")) {
                        dismiss();
                    }
                    if (TextUtils.equals(method, "get_detail_data") && null != callback) {
                        callback.invoke(jsonObject);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The left button runs the first action, the right one the second. Every click, matched
        // or not, ends in dismiss.
        if (mActions != null && mActions.size() >= 1 && v.getId() == R.id.text_view_action_left) {
            mActions.get(0).onClickListener.onClick(v);
        } else if (mActions != null && mActions.size() >= 2 && v.getId() == R.id.text_view_action_right) {
            mActions.get(1).onClickListener.onClick(v);
        }
        dismiss();
    }


    /**
     * Pairs a label with a click listener; the one-argument constructor leaves the listener null.
     */
    public static class ButtonAction {
        public String text;
        public ISCommonWebViewDialog.ButtonOnClickListener onClickListener;

        public ButtonAction(String text, ISCommonWebViewDialog.ButtonOnClickListener onClickListener) {
            this.text = text;
            this.onClickListener = onClickListener;
        }

        public ButtonAction(String text) {
            this.text = text;
        }
    }


    /**
     * Receives the view that was clicked.
     */
    public interface ButtonOnClickListener {

        void onClick(View v);
    }


}
