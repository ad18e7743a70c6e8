/*
 * Lists the static and dynamic entries of a prefetch result as plain text rows in two vertical
 * containers. startActivity puts the PrefetchResult into the Intent as a Serializable extra under
 * a single key. onCreate then runs initView, which finds the two LinearLayouts, before initData,
 * which reads the extra back and adds one TextView per string. This order matters, because
 * initData writes into the containers that initView looks up. Most methods first consult the
 * static $ipChange hook and forward to its ipc$dispatch when it is set.
 */
package com.alibaba.triver.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.util.DPUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.triver.tools.prefetch.PrefetchResult;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.io.Serializable;
import java.util.List;

public class TriverPrefetchToolActivity extends AppCompatActivity {
    public static transient volatile IpChange $ipChange;

    /**
     * Extra key shared by startActivity, which writes it, and initData, which reads it back.
     */
    private static final String PREFETCH_RES_KEY = "prefetchResult";

    /**
     * Kept as fields but read only inside initData.
     */
    private List<String> staticData;
    private List<String> dynamicData;

    private LinearLayout staticContent;
    private LinearLayout dynamicContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.a1z);
            initView();
            initData();
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            staticContent = findViewById(R.id.b1q);
            dynamicContent = findViewById(R.id.b1p);
        } else {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        }
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // getSerializableExtra returns null when the extra is absent, and the instanceof
                // test also rejects any other type. Either case returns early and leaves both
                // sections empty.
                Serializable serializableExtra = getIntent().getSerializableExtra(PREFETCH_RES_KEY);
                PrefetchResult mPrefetchResult = null;
                if (serializableExtra instanceof PrefetchResult) {
                    mPrefetchResult = (PrefetchResult) serializableExtra;
                }
                if (mPrefetchResult == null) {
                    return;
                }
                staticData = mPrefetchResult.getStaticResult();
                dynamicData = mPrefetchResult.getDynamicResult();

                // Each list may be null independently and is checked separately, so a single
                // present list still renders.
                if (staticData != null) {
                    for (String item : staticData) {
                        TextView textItem = getItem(item);
                        // Each row spans the container width, wraps its text height and sits 8 dp
                        // below the previous row, with the margin converted to pixels by DPUtil.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = DPUtil.dip2px(8);
                        staticContent.addView(textItem, params);
                    }
                }

                if (dynamicData != null) {
                    for (String item : dynamicData) {
                        TextView textItem = getItem(item);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = DPUtil.dip2px(8);
                        dynamicContent.addView(textItem, params);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading or laying out is printed, and the rows added so far
                // stay in place.
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
        }
    }

    /**
     * Static entry point. A null context returns without doing anything, and a null result starts
     * the screen with no extra, so the screen then shows no rows.
     */
    public static void startActivity(Context context, PrefetchResult mPrefetchResult) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (context == null) {
                return;
            }
            try {
                Intent intent = new Intent(context, TriverPrefetchToolActivity.class);
                if (mPrefetchResult != null) {
                    intent.putExtra(PREFETCH_RES_KEY, mPrefetchResult);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                // Exceptions from building the Intent or starting the activity are printed, not
                // rethrown.
                e.printStackTrace();
            }
        } else {
            // Because the method is static, the dispatched arguments begin with context instead of
            // this.
            ipChange.ipc$dispatch("startActivity.(Landroid/content/Context;Lcom/alibaba/triver/tools/prefetch/PrefetchResult;)V", new Object[]{context, mPrefetchResult});
        }
    }

    /**
     * Builds a bare TextView with default styling, created in this activity's context.
     */
    private TextView getItem(String item) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TextView textView = new TextView(this);
            textView.setText(item);
            return textView;
        }
        return (TextView) ipChange.ipc$dispatch("getItem.(Ljava/lang/String;)Landroid/widget/TextView;", new Object[]{this, item});
    }

    // Routes patched code back to the superclass implementations
    public static Object ipc$super(TriverPrefetchToolActivity activity, String methodSignature, Object... args) {
        try {
            // Handles only the signature that calls super$onCreate. Any other hash throws
            // InstantReloadException, which rethrow$ passes on unchanged.
            if (methodSignature.hashCode() == -641568046) {
                activity.super$onCreate((Bundle) args[0]);
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/triver/tools/TriverPrefetchToolActivity"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * The erased cast rethrows the original Throwable unchanged, whether checked or not.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static ipc$super reach AppCompatActivity.onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
