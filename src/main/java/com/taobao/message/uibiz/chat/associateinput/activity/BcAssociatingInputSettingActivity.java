/*
 * Shows a settings screen with one checkbox that turns smart associative input on or off for a
 * single account. onCreate names the page for tracking, installs the title bar and reads the
 * seller nick and identity from the launch intent. It resolves the account, seeds the checkbox
 * from BcAssociationInputHelper.hasClose, and on each click writes the new state back through the
 * helper and logs a click event carrying the nick. Each lifecycle, menu and click method first
 * checks the static $ipChange field and, when it is set, passes its name, signature and arguments
 * to it instead of running its own body.
 */
package com.taobao.message.uibiz.chat.associateinput.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uibiz.chat.associateinput.adapter.BcAssociationInputHelper;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 智能联想输入设置页
 */

public class BcAssociatingInputSettingActivity extends MessageBaseActivity {

    /**
     * When non-null, the guarded methods forward their call to this object and return its result,
     * skipping the code below the check.
     */
    public static transient volatile IpChange $ipChange;

    private TextView leftText;
    private TextView titleText;
    public CheckBox inputSwitch;
    /**
     * Read once in onCreate to seed the checkbox; clicks do not update it, so it can differ from
     * the checkbox afterwards.
     */
    private boolean associatingInputEnable;
    public IAccount account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax);
        // The same page name goes to both trackers before record4Page logs the page with no extra
        // properties.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this , "Page_Message");
        ChatTBSUtil.updatePageName("Page_Message");
        UTWrapper.record4Page(this, null);
        initTitleView();
        String sellerNick = getIntent().getStringExtra("SellerNick");
        String identity = getIntent().getStringExtra("identity");
        Uri uri = getIntent().getData();
        // Intent extras win; a query parameter fills a value only when the extra is null or empty,
        // e.g. extra SellerNick "" with URI ?SellerNick=abc gives abc.
        if (uri != null) {
            if (TextUtils.isEmpty(sellerNick)) {
                sellerNick = uri.getQueryParameter("SellerNick");
            }
            if (TextUtils.isEmpty(identity)) {
                identity = uri.getQueryParameter("identity");
            }
        }
        // identity may still be null when neither source has it, and it is passed to the lookup as
        // is.
        account = AccountContainer.getInstance().getAccount(identity);
        inputSwitch = findViewById(R.id.ahg);
        // The switch shows as on unless the helper reports the feature closed for this account.
        associatingInputEnable = !BcAssociationInputHelper.getInstance().hasClose(account);
        inputSwitch.setChecked(associatingInputEnable);
        // A final copy so the anonymous click listener can capture the nick.
        final String finalNick = sellerNick;

        inputSwitch.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // A CheckBox toggles itself before calling its click listener, so isChecked here
                // is already the new state.
                if (inputSwitch.isChecked()) {
                    BcAssociationInputHelper.getInstance().openAssociationInput(account);
                } else {
                    BcAssociationInputHelper.getInstance().closeAssociationInput(account);
                }
                // The nick may be null when neither the intent nor the URI supplied it.
                Map<String, String> params = new HashMap<>(1);
                params.put("nick",finalNick);
                // The event name follows the new state, so one click logs exactly one of the two
                // events.
                if(inputSwitch.isChecked()){
                    ChatTBSUtil.ctrlClick("Smartinput-SettingOpen",params);
                }else{
                    ChatTBSUtil.ctrlClick("Smartinput-SettingClose",params);
                }
            }
        });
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
        // Inflated with no parent because the view becomes the action bar's custom view, not part
        // of the content layout.
        View titleView = LayoutInflater.from(this).inflate(R.layout.jo, null);
        leftText = titleView.findViewById(R.id.ams);
        titleText = titleView.findViewById(R.id.bsy);
        leftText.setText("返回");
        titleText.setText("智能联想");


        // The back label only finishes the activity; no result is set.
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


        // The support action bar is preferred and the platform one is the fallback; with neither,
        // the title view is never attached and no back label appears.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setCustomView(titleView);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        } else if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setCustomView(titleView);
            getActionBar().setDisplayShowCustomEnabled(true);
        }
    }

    /**
     * Maps a method-name string to the matching super call by comparing its hash with the single
     * known value, which leads to super$onCreate; any other name raises InstantReloadException.
     */
    public static Object ipc$super(BcAssociatingInputSettingActivity activity, String method, Object... args) {
        try {
            if (method.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()),
                        "com/taobao/message/uibiz/chat/associateinput/activity/BcAssociatingInputSettingActivity"));
            }
            activity.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves through rethrow$ unchanged instead of being
            // wrapped.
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
     * The cast to T is unchecked, so the original throwable is thrown as is; the RuntimeException
     * return type only lets callers write throw rethrow$(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach the parent's onCreate, which static code cannot
     * call through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
