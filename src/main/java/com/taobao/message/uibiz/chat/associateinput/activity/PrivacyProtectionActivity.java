/*
 * Shows a static privacy-terms page whose only behavior is a custom title bar with a back label
 * that closes the activity. onCreate sets the layout and then calls initTitleView, which attaches
 * the title only when a support action bar exists. ipc$super maps the names of two lifecycle
 * methods to private helpers that call the parent versions. As in the other screens, each
 * lifecycle, menu and click method first hands its call to the static $ipChange object when that
 * field is set.
 */
package com.taobao.message.uibiz.chat.associateinput.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;

/**
 * 隐私保护条款页面
 */

public class PrivacyProtectionActivity extends MessageBaseActivity {

    /**
     * When non-null, guarded methods forward their call here and skip their own body.
     */
    public static transient volatile IpChange $ipChange;

    private TextView leftText;
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The content layout is set before the title bar, which is attached to the action bar
        // rather than the layout.
        setContentView(R.layout.bi);
        initTitleView();
    }

    /**
     * initTitleView
     */
    private void initTitleView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initTitleView.()V", new Object[]{this});
            return;
        }
        View titleView = LayoutInflater.from(this).inflate(R.layout.jo, null);
        // Without a support action bar the inflated view is dropped, so neither title nor back
        // label appears; there is no fallback to the platform action bar.
        if (getSupportActionBar() != null) {
            leftText = titleView.findViewById(R.id.ams);
            titleText = titleView.findViewById(R.id.bsy);
            leftText.setText("返回");
            titleText.setText("隐私保护条款");

            // Tapping the back label finishes the activity with no result.
            leftText.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    finish();
                }
            });
            // Home-as-up, title text and home icon are all hidden, so the custom view is the only
            // thing the bar shows.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setCustomView(titleView);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

    }


    /**
     * Apart from the redirect check this only calls the parent's onResume.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
    }

    /**
     * Checks the name's hash against the value for onResume first, then the one for onCreate; any
     * other name raises InstantReloadException.
     */
    public static Object ipc$super(PrivacyProtectionActivity activity, String method, Object... args) {
        try {
            int hashCode = method.hashCode();
            if (hashCode != -1512649357) {
                if (hashCode != -641568046) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            method, Integer.valueOf(method.hashCode()),
                            "com/taobao/message/uibiz/chat/associateinput/activity/PrivacyProtectionActivity"));
                }
                activity.super$onCreate((Bundle) args[0]);
                return null;
            }
            activity.super$onResume();
            return null;
        } catch (Throwable throwable) {
            // The caught throwable is rethrown unchanged, checked or not.
            throw rethrow$(throwable);
        }
    }

    /**
     * Nothing runs here once the redirect check passes.
     */
    @Override
    public void onReady() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReady.()V", new Object[]{this});
            return;
        }

    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("onCreateOptionsMenu.(Landroid/view/Menu;)Z", new Object[]{this, menu});
        }
        return false;
    }

    /**
     * Returning false here also keeps the menu hidden on each prepare pass.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("onPrepareOptionsMenu.(Landroid/view/Menu;)Z", new Object[]{this, menu});
        }
        return false;
    }

    /**
     * The unchecked cast lets a checked throwable escape without a throws clause; the return type
     * lets callers write throw rethrow$(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static ipc$super reach the parent's onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Lets the static ipc$super reach the parent's onResume.
     */
    private void super$onResume() {
        super.onResume();
    }
}
