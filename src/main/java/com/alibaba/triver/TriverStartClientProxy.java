package com.alibaba.triver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.fragment.TRFragment;

/**
 * The container's starter: opens the mini app in TriverMainActivity in this process, with the
 * record's app id and start token as extras.
 */
public class TriverStartClientProxy implements RVClientStarter {

    @Override
    public Class<? extends Activity> startClient(Context fromContext, RVAppRecord appRecord, Intent intent) {
        if (appRecord != null) {
            intent.putExtra("record_id", appRecord.getAppId());
            intent.putExtra("record_token", appRecord.getStartToken());
        }
        if (!(fromContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(fromContext, TriverMainActivity.class);
        fromContext.startActivity(intent);
        return TriverMainActivity.class;
    }

    /** Inside another screen the app runs in a TRFragment, given the start bundle and the record as arguments. */
    @Override
    public Fragment createFragment(Context fromContext, RVAppRecord appRecord, Bundle startBundle) {
        Bundle args = startBundle != null ? new Bundle(startBundle) : new Bundle();
        if (appRecord != null) {
            args.putString("record_id", appRecord.getAppId());
            args.putLong("record_token", appRecord.getStartToken());
        }
        TRFragment fragment = new TRFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
