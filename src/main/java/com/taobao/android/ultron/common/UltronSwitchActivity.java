/*
 * Implements a debug switch screen: it reads the launching Intent's data URI, passes it to a fixed
 * series of switch handlers, and shows each handler's returned text as a centered row. onCreate
 * builds a ScrollView around the LinearLayout container before calling processSwitch, so container
 * exists before any addSwitchInfoView call. Some handlers delegate to utility classes. Others use
 * reflection to write static fields named in the URI query. Each method that begins by reading
 * $ipChange hands the whole call to that object when it is set, and skips its own body.
 */
package com.taobao.android.ultron.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.ultron.inter.UltronDebugDefault;
import com.alibaba.android.ultron.inter.UltronDebugFetcher;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.utils.ApiModifyUtils;
import com.taobao.android.ultron.common.utils.ContainerSwitchUtils;
import com.taobao.android.ultron.common.utils.TimeProfileUtil;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.common.utils.WriteRenderDataSwitch;

import java.lang.reflect.Field;
import java.util.Iterator;

/**
 * 统一的开关activity
 * 能够反射修改任意静态field
 */
public class UltronSwitchActivity extends Activity {
    /**
     * When non-null, each method that checks this field passes its call here through ipc$dispatch,
     * with a signature string and its arguments, instead of running locally.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "UltronSwitchActivity";
    /**
     * Holds one TextView per non-null handler result. It stays null if onCreate returns before
     * building the layout.
     */
    public LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // When the fetcher's "default" entry is an UltronDebugDefault, the activity stays
            // blank: no layout is built and no switch is processed.
            if ((UltronDebugFetcher.getUltronDebug("default") instanceof UltronDebugDefault)) {
                return;
            }
            ScrollView scrollView = new ScrollView(this);
            this.container = new LinearLayout(this);
            this.container.setGravity(Gravity.CENTER);
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // FrameLayout margins are in pixels, so this is 60 raw pixels, not density-scaled.
            containerParams.topMargin = 60;
            scrollView.addView(this.container, containerParams);
            setContentView(scrollView);
            // Any handler exception is printed and swallowed, so rows added before the failure
            // still show.
            try {
                processSwitch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every handler sees the whole query and acts only on its own parameters, so one URI can flip
     * several switches at once, e.g. ?perfOpt=true&downloadRefresh=false. Rows appear in this call
     * order. A missing intent or data URI only logs.
     */
    private void processSwitch() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Intent intent = getIntent();
            if (intent == null) {
                UnifyLog.e(TAG, "intent == null");
                return;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                UnifyLog.e(TAG, "uri == null");
                return;
            }
            UnifyLog.e(TAG, "processSwitch uri:" + uri);
            addSwitchInfoView(TimeProfileUtil.processSwitch(this, uri));
            addSwitchInfoView(UnifyLog.processSwitch(this, uri));
            addSwitchInfoView(ApiModifyUtils.processSwitch(this, uri));
            addSwitchInfoView(WriteRenderDataSwitch.processSwitch(this, uri));
            addSwitchInfoView(processPurchaseOptSwitch(uri));
            addSwitchInfoView(processContainerDownloadRefresh(uri));
            addSwitchInfoView(processReflectFields(uri));
            addSwitchInfoView(UltronTestReceiver.processSwitch(this, uri));
            return;
        }
        ipChange.ipc$dispatch("processSwitch.()V", new Object[]{this});
    }

    /**
     * A null result adds no row, but an empty string still adds an empty TextView.
     */
    private void addSwitchInfoView(String switchInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (switchInfo != null) {
                TextView textView = new TextView(this);
                textView.setText(switchInfo);
                textView.setGravity(Gravity.CENTER);
                this.container.addView(textView);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("addSwitchInfoView.(Ljava/lang/String;)V", new Object[]{this, switchInfo});
    }

    /**
     * Only the exact, case-sensitive value "true" enables the switch. Any other value, e.g. "1" or
     * "TRUE", writes false. An absent parameter, or a reflection failure such as the class not
     * being present, returns "" after logging.
     */
    private String processPurchaseOptSwitch(Uri uri) {
        if (uri.getQueryParameter("perfOpt") == null) {
            return "";
        }
        boolean isForceOpen = Boolean.TRUE.toString().equals(uri.getQueryParameter("perfOpt"));
        try {
            Class<?> clazz = Class.forName("com.taobao.android.purchase.TBPurchaseSwitch");
            // Each name in this array gets the same value. Fields are static, so set receives null
            // as the instance.
            for (String tmpField : new String[]{"sForcePerfOpt"}) {
                Field field = clazz.getDeclaredField(tmpField);
                field.setAccessible(true);
                field.set(null, Boolean.valueOf(isForceOpen));
            }
            if (isForceOpen) {
                Toast.makeText(getApplicationContext(), "已经打开所有下单优化开关", Toast.LENGTH_SHORT).show();
                return "已经打开所有下单优化开关";
            }
            Toast.makeText(getApplicationContext(), "已经关闭所有下单优化开关", Toast.LENGTH_SHORT).show();
            return "已经关闭所有下单优化开关";
        } catch (Exception e) {
            UnifyLog.e(TAG, e.toString());
            return "";
        }
    }

    /**
     * Returns null when downloadRefresh is absent, so no row is added. Otherwise it shows whatever
     * text ContainerSwitchUtils returns for the parsed flag.
     */
    private String processContainerDownloadRefresh(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("processContainerDownloadRefresh.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{this, uri});
        } else if (uri.getQueryParameter("downloadRefresh") == null) {
            return null;
        } else {
            return ContainerSwitchUtils.toggleContainerDownloadSwitch(getApplicationContext(), Boolean.TRUE.toString().equals(uri.getQueryParameter("downloadRefresh")));
        }
    }

    /**
     * Expects a JSON array of objects with className, fieldName and fieldValue. For example,
     * [{"className":"pkg.Flags","fieldName":"sLimit","fieldValue":"3"}] sets the static int
     * Flags.sLimit to 3 and appends a success block naming class, field and value.
     */
    private String processReflectFields(Uri uri) {
        if (uri.getQueryParameter("reflectFields") == null) {
            return "";
        }
        String reflectFieldsStr = uri.getQueryParameter("reflectFields");
        StringBuilder resultInfo = new StringBuilder();
        resultInfo.append("\n");
        try {
            // A parse error, a non-array value, a non-object element, a missing class or field, an
            // instance field or an unparsable number sends control to the catch, which returns "".
            // Fields already written by earlier elements keep their new values.
            Iterator it = ((JSONArray) JSON.parse(reflectFieldsStr)).iterator();
            while (it.hasNext()) {
                JSONObject jsonObject = (JSONObject) it.next();
                String className = jsonObject.getString("className");
                String fieldName = jsonObject.getString("fieldName");
                String fieldValue = jsonObject.getString("fieldValue");
                Field field = Class.forName(className).getDeclaredField(fieldName);
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Each check accepts both the primitive and the wrapper type. They are tried in
                // order: int, long, String, boolean, float, double. For booleans, parseBoolean
                // yields false for anything other than "true" in any case.
                if (type.isAssignableFrom(Integer.TYPE) || type.isAssignableFrom(Integer.class)) {
                    field.set(null, Integer.valueOf(Integer.parseInt(fieldValue)));
                } else if (type.isAssignableFrom(Long.TYPE) || type.isAssignableFrom(Long.class)) {
                    field.set(null, Long.valueOf(Long.parseLong(fieldValue)));
                } else if (type.isAssignableFrom(String.class)) {
                    field.set(null, fieldValue);
                } else if (type.isAssignableFrom(Boolean.TYPE) || type.isAssignableFrom(Boolean.class)) {
                    field.set(null, Boolean.valueOf(Boolean.parseBoolean(fieldValue)));
                } else if (type.isAssignableFrom(Float.TYPE) || type.isAssignableFrom(Float.class)) {
                    field.set(null, Float.valueOf(Float.parseFloat(fieldValue)));
                } else if (!type.isAssignableFrom(Double.TYPE)) {
                    if (!type.isAssignableFrom(Double.class)) {
                        resultInfo.append("设置失败，类型没找到");
                        return resultInfo.toString();
                    }
                    field.set(null, Double.valueOf(Double.parseDouble(fieldValue)));
                } else {
                    field.set(null, Double.valueOf(Double.parseDouble(fieldValue)));
                }
                resultInfo.append("设置成功:");
                resultInfo.append("\n");
                resultInfo.append("class: ");
                resultInfo.append(className);
                resultInfo.append("\n");
                resultInfo.append("field: ");
                resultInfo.append(fieldName);
                resultInfo.append(" is ");
                resultInfo.append(fieldValue);
                resultInfo.append("\n");
            }
            return resultInfo.toString();
        } catch (Exception e) {
            UnifyLog.e(TAG, e.toString());
            return "";
        }
    }

    /**
     * Handles only a key whose hashCode equals this constant, forwarding args[0] as a Bundle to
     * super$onCreate. Any other key throws InstantReloadException with the key and its hash. Every
     * throwable is rethrown unchecked through rethrow$.
     */
    public static Object ipc$super(UltronSwitchActivity activity, String methodKey, Object... args) {
        try {
            if (methodKey.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/android/ultron/common/UltronSwitchActivity"));
            }
            activity.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to the type parameter lets a checked Throwable escape without a throws
     * clause. The RuntimeException return type lets callers write "throw rethrow$(...)", but the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes Activity.onCreate to the static ipc$super, which cannot make a super call itself.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
