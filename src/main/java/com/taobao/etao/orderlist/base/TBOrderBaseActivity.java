/*
 * Extends the order list base activity with order-core setup, a loading overlay and a local
 * broadcast receiver for pay success and pay failure actions. onActivityCreate is called from the
 * parent's onCreate before the engine is built. It initializes OrderCore with the application
 * context, registers the payment receiver and adds the page view holder. The receiver comes from
 * getAliPayReceiver, which returns null here, so nothing is registered unless a subclass supplies
 * one. onDestroy unregisters the receiver before the parent tears down the engine.
 */
package com.taobao.etao.orderlist.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.etao.R;
import com.taobao.etao.orderlist.core.OrderCore;
import com.taobao.etao.orderlist.core.WidgetHolderRegister;

public abstract class TBOrderBaseActivity extends OrderListBaseActivity {
    // Hotpatch hook, looked up by name by the instrumentation
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created on the first registerAliPayBroadcast call and reused afterwards. It stays null if
     * registration never runs.
     */
    private LocalBroadcastManager localBroadcast;
    /**
     * Holds whatever getAliPayReceiver returned during the last registration; onDestroy reads it
     * to unregister.
     */
    private BroadcastReceiver mAliPayReceiver;

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Skipped when no receiver was registered. Nulling the field means a repeated onDestroy
        // does not unregister a second time.
        if (localBroadcast != null && mAliPayReceiver != null) {
            localBroadcast.unregisterReceiver(mAliPayReceiver);
            mAliPayReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // OrderCore is set up before the receiver and view holder are registered, all within the
        // parent's onCreate.
        OrderCore.init(getApplicationContext());

        registerAliPayBroadcast(this);
        WidgetHolderRegister.addPageViewHolder();
    }

    protected void initSystemBarStyle(int systemBarStyle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, systemBarStyle});
        }
    }

    protected void showLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        // The overlay is the order_ext_container view, and showLoading does nothing if the layout
        // lacks it. Making it clickable and focusable and bringing it to the front lets it sit
        // over the content and consume touches while visible.
        View layoutLoading = findViewById(R.id.order_ext_container);
        if (layoutLoading != null) {
            layoutLoading.setClickable(true);
            layoutLoading.setFocusable(true);
            layoutLoading.setVisibility(View.VISIBLE);
            layoutLoading.bringToFront();
        }
    }

    protected void dismissLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }

        // Only hides the overlay; a GONE view receives no touches, so its clickable state needs no
        // reset.
        View layoutLoading = findViewById(R.id.order_ext_container);
        if (layoutLoading != null) {
            layoutLoading.setVisibility(View.GONE);
        }
    }

    public String getCurrentPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return "";
    }

    protected BroadcastReceiver getAliPayReceiver() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (BroadcastReceiver) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Default is no receiver, which makes registerAliPayBroadcast register nothing.
        return null;
    }

    protected void registerAliPayBroadcast(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, activity});
            return;
        }
        // One LocalBroadcastManager per activity instance, kept for the later unregister in
        // onDestroy.
        if (localBroadcast == null) {
            localBroadcast = LocalBroadcastManager.getInstance(activity);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        // Overwrites any earlier receiver reference. With a null result registration is skipped,
        // and onDestroy then has nothing to unregister.
        mAliPayReceiver = getAliPayReceiver();
        if (mAliPayReceiver != null) {
            localBroadcast.registerReceiver(mAliPayReceiver, filter);
        }
    }
}
