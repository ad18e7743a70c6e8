/*
 * A lifecycle-bound EventCenter subscriber that shows a short, centered toast for each
 * ErrorMessageDataEvent whose dataTag is in a configured list. Registration is tracked by
 * mRegistered inside synchronized methods: becoming visible registers, becoming totally invisible
 * unregisters, and the other lifecycle callbacks do nothing beyond the hook check. Callers set the
 * tag list with showToastErrorTipForTheseDataTags, which returns this for chaining.
 * dataTagForAddComment builds one such tag.
 */
package com.taobao.sns.event;

import android.content.Context;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.lifecycle.LifeCycleComponent;

public class SimpleEventHandler implements LifeCycleComponent {
    public static transient volatile IpChange $ipChange;
    private Context context;
    /**
     * When this is null or empty, no event produces a toast.
     */
    private String[] mDataTagsForToastErrorTip;
    private boolean mRegistered = false;

    public static String dataTagForAddComment(String tid) {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("dataTagForAddComment.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{tid});
        }
        // Example: tid "42" gives "add-comment-42", and a null tid gives "add-comment-null".
        return "add-comment-" + tid;
    }

    public synchronized SimpleEventHandler tryToUnregister() {
        IpChange change = $ipChange;
        if (change != null) {
            return (SimpleEventHandler) change.ipc$dispatch("tryToUnregister.()Lcom/taobao/sns/event/SimpleEventHandler;", new Object[]{this});
        }
        // The flag check keeps repeated calls from unregistering more than once.
        if (mRegistered) {
            mRegistered = false;
            EventCenter.getInstance().unregister(this);
        }
        return this;
    }

    public SimpleEventHandler showToastErrorTipForTheseDataTags(String[] dataTagsForToast) {
        IpChange change = $ipChange;
        if (change != null) {
            return (SimpleEventHandler) change.ipc$dispatch("showToastErrorTipForTheseDataTags.([Ljava/lang/String;)Lcom/taobao/sns/event/SimpleEventHandler;", new Object[]{this, dataTagsForToast});
        }
        // The array is stored as given, not copied, so later changes the caller makes to it change
        // which tags produce a toast.
        mDataTagsForToastErrorTip = dataTagsForToast;
        return this;
    }

    public void onEvent(ErrorMessageDataEvent event) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onEvent.(Lcom/taobao/sns/event/ErrorMessageDataEvent;)V", new Object[]{this, event});
        } else if (mDataTagsForToastErrorTip != null && mDataTagsForToastErrorTip.length != 0) {
            for (int i = 0; i < mDataTagsForToastErrorTip.length; i++) {
                // Calling equals on the list entry means a null event.dataTag never matches. A tag
                // listed twice shows two toasts for one event.
                if (mDataTagsForToastErrorTip[i].equals(event.dataTag)) {
                    // Uses the application context rather than the stored one; gravity 17 is
                    // CENTER.
                    Toast toast = Toast.makeText(AppCoreInit.sApplication, event.message, Toast.LENGTH_SHORT);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                }
            }
        }
    }

    public synchronized SimpleEventHandler tryToRegisterIfNot() {
        IpChange change = $ipChange;
        if (change != null) {
            return (SimpleEventHandler) change.ipc$dispatch("tryToRegisterIfNot.()Lcom/taobao/sns/event/SimpleEventHandler;", new Object[]{this});
        }
        // The flag prevents a second register while already registered, for example when
        // onBecomesVisible fires twice in a row.
        if (!mRegistered) {
            mRegistered = true;
            EventCenter.getInstance().register(this);
        }
        return this;
    }

    @Override
    public void onBecomesVisible() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onBecomesVisible.()V", new Object[]{this});
        } else {
            tryToRegisterIfNot();
        }
    }

    @Override
    public void onBecomesTotallyInvisible() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onBecomesTotallyInvisible.()V", new Object[]{this});
        } else {
            tryToUnregister();
        }
    }

    @Override
    public void onBecomesPartiallyInvisible() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onBecomesPartiallyInvisible.()V", new Object[]{this});
        }
    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onBecomesVisibleFromTotallyInvisible.()V", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }
}
