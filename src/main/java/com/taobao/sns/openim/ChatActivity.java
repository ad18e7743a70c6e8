/*
 * Hosts a chat screen by taking a chat fragment from the IIM service found through UNWManager,
 * attaching it to the layout and passing on the item id from the launching intent. Every method
 * first reads the static $ipChange field: while it is null the local body runs, and otherwise the
 * call is forwarded to ipc$dispatch with a method descriptor and the arguments. onCreate starts an
 * IRTMonitor timer under "chat_old" and onDestroy ends that same key. createPage and getPageName
 * share mPageName, and onActivityResult passes results on to the attached fragment.
 */
package com.taobao.sns.openim;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IIM;
import telnenor.com.unwbase.interfaces.IRTMonitor;
import telnenor.com.unwbase.interfaces.IUTAction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.IUTPage;

public class ChatActivity extends FragmentActivity implements IUTPage{
    /**
     * Because the field is typed IpChange, the instanceof checks below fail only when it is null.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Set only in onCreate from the IIM service, so it stays null when that service is absent or
     * returns no fragment.
     */
    private Fragment mChatFragment;
    private String mPageName = null;

    public ChatActivity() {
        this.mChatFragment = null;
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                super.onCreate(bundle);
                // The activity registers itself with the IM service before asking for the
                // fragment. With no service, mChatFragment stays null and the screen closes below.
                IIM iIM = UNWManager.getInstance().getService(IIM.class);
                if (iIM != null) {
                    iIM.setChatActivity(this);
                    this.mChatFragment = iIM.getChattingFragment();
                }
                setContentView(R.layout.lh);
                String stringExtra = getIntent().getStringExtra("itemId");
                // Finishing here also skips the click and timer calls after the try, so no
                // "chat_old" timer is started for this screen.
                if (this.mChatFragment == null) {
                    finish();
                    return;
                }
                // The item id is stored under the lowercase key "itemid". A missing extra stores
                // null.
                this.mChatFragment.getArguments().putString("itemid", stringExtra);
                // commitAllowingStateLoss lets the add go through even after state has been saved,
                // and the transaction may then be lost on restore.
                getSupportFragmentManager().beginTransaction().add(R.id.a3y, this.mChatFragment).commitAllowingStateLoss();
                AutoUserTrack.ChatPage.createForActivity(this);
            } catch (Exception e) {
                AutoUserTrack.ChatActivity.triggerOnCreateException(e);
            }
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
            return;
        }
        IUTAction iUTAction = UNWManager.getInstance().getService(IUTAction.class);
        if (iUTAction != null) {
            iUTAction.ctrlClicked("Page_Chat", "oldPage");
        }
        IRTMonitor iRTMonitor = UNWManager.getInstance().getService(IRTMonitor.class);
        if (iRTMonitor != null) {
            iRTMonitor.start("chat_old", System.currentTimeMillis());
        }
    }

    @Override // com.taobao.sns.usertrack.IUTPage
    public void createPage(String pageName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null or empty name leaves mPageName unchanged. Other names get the "Page_" prefix
            // once, so "Chat" becomes "Page_Chat" while "Page_Chat" is kept as it is.
            if (!TextUtils.isEmpty(pageName)) {
                if (!pageName.startsWith("Page_")) {
                    pageName = "Page_" + pageName;
                }
                this.mPageName = pageName;
            }
        } else {
            ipChange.ipc$dispatch("createPage.(Ljava/lang/String;)V", new Object[]{this, pageName});
        }
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onActivityResult(requestCode, resultCode, intent);
            Fragment fragment = this.mChatFragment;
            // Results reach the fragment only while it is attached, shown and not being removed.
            // Otherwise they stop at the activity.
            if (fragment != null && !fragment.isRemoving() && !this.mChatFragment.isDetached() && !this.mChatFragment.isHidden()) {
                this.mChatFragment.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), intent});
    }

    @Override // com.taobao.sns.usertrack.IUTPage
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mPageName;
        }
        return (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Any throwable from teardown or from the monitor is swallowed, so onDestroy never
                // passes an error on.
                super.onDestroy();
                IRTMonitor iRTMonitor = UNWManager.getInstance().getService(IRTMonitor.class);
                if (iRTMonitor != null) {
                    iRTMonitor.end("chat_old", System.currentTimeMillis());
                }
            } catch (Throwable unused) {
            }
        } else {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    // Instant Run hook: routes calls to the superclass implementations by method-name hash
    public static Object ipc$super(ChatActivity chatActivity, String methodName, Object... args) {
        try {
            // Each case matches one method-name hash and calls the matching super$ helper. Any
            // unknown name throws InstantReloadException, which rethrow passes out unchanged.
            switch (methodName.hashCode()) {
                case -1504501726:
                    chatActivity.super$onDestroy();
                    return null;
                case -641568046:
                    chatActivity.super$onCreate((Bundle) args[0]);
                    return null;
                case 1257714799:
                    chatActivity.super$onActivityResult(((Number) args[0]).intValue(), ((Number) args[1]).intValue(), (Intent) args[2]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/openim/ChatActivity"));
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, this cast is not checked at runtime, so the original throwable
        // leaves as it is, checked or not. The RuntimeException return type only lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * These private helpers give the static ipc$super a way to reach the superclass methods, which
     * a static method cannot call through super.
     */
    private void super$onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
