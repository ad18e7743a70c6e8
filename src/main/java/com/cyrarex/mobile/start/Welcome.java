/*
 * Launcher activity that decides where the app goes after start-up. Users on listed preinstall
 * channels first pass a terms screen and then a network-agreement screen, each shown as a fragment
 * until its stored flag is true. Everyone else goes straight to init. init compares the installed
 * version name with a stored one and posts a message to a static handler, which opens either the
 * guide screen or a PanelManager panel and then finishes this activity.
 */
package com.cyrarex.mobile.start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.start.guide.GuideActivity;
import com.cyrarex.util.TaoHelper;
import com.taobao.etao.PreAgreementFragment;
import com.taobao.etao.PreNetworkAgreementFragment;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Welcome extends FragmentActivity {
    private final static int GO_HOME = 1000;
    private final static int GO_GUIDE = 1001;
    public final static int REQUEST_CODE = 1;
    public static boolean USED_TAOSDK = false;
    public final static String SP_GUIDE = "first_init_29";
    /**
     * Static, so init can post to it. It is reassigned on each onCreate.
     */
    private static Handler mHandler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            try {
                // If inflating the layout runs out of memory, the window background is dropped and
                // start-up goes on.
                setContentView(R.layout.welcome);
            } catch (OutOfMemoryError e) {
                getWindow().setBackgroundDrawable(null);
            }

            TaoApplication.Tao_Hinstance_Flag = true;
            mHandler = new GetNetStateHandler(this);
            // 预装渠道需要先确认协议
            String ttid = TaoApplication.ttid;
            if ("702371".equals(ttid) || "702677".equals(ttid) || "702511".equals(ttid)
                    || "702650".equals(ttid) || "702908".equals(ttid) || "702909".equals(ttid)
                    || "702910".equals(ttid) || "702676".equals(ttid)) {

                // Mode 0 is MODE_PRIVATE. A false or missing pre_agreement flag shows the terms
                // fragment in agreementContainer. Otherwise the network-agreement check runs next.
                SharedPreferences sp = getSharedPreferences("pre_agreement", 0);
                Boolean lastAgreementChecked = sp.getBoolean("pre_agreement", false);
                if (lastAgreementChecked) {
                    checkPreNetworkAgreement();
                } else {
                    PreAgreementFragment agreementConfirm = new PreAgreementFragment();
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.add(R.id.agreementContainer, agreementConfirm);
                    fragmentTransaction.commit();
                }
            } else {
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses replace rather than add, so the network-agreement fragment takes the container's place
     * after the terms fragment. Once its flag is stored as true, this goes straight on to init.
     */
    public void checkPreNetworkAgreement() {
        SharedPreferences sp = getSharedPreferences("pre_network_agreement", 0);
        Boolean lastAgreementChecked = sp.getBoolean("pre_network_agreement", false);
        if (lastAgreementChecked) {
            init();
        } else {
            PreNetworkAgreementFragment networkAgreementFragment = new PreNetworkAgreementFragment();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(R.id.agreementContainer, networkAgreementFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Returns true when the current version counts as newer. Segments are compared pairwise over
     * the shorter array, and the loop stops at the first segment where the current value is
     * greater. Any segment that is not greater sets the result to false, so equal versions give
     * false. Example: "3.1" against the default "0" compares 3 with 0 and returns true. A
     * non-numeric segment throws NumberFormatException.
     */
    private boolean compareVersion(String nowVersion, String oldVersion) {
        boolean isFirst = true;
        int temp;
        String[] nowArray = nowVersion.split("\\.");
        String[] oldArray = oldVersion.split("\\.");

        if (nowArray.length == 0 || oldArray.length == 0) {
            return true;
        }
        if (nowArray.length > oldArray.length) {
            temp = oldArray.length;
        } else {
            temp = nowArray.length;
        }
        for (int i = 0; i < temp; i++) {

            if (Integer.parseInt(nowArray[i]) > Integer.parseInt(oldArray[i])) {
                isFirst = true;
                break;
            } else {
                isFirst = false;
            }
        }
        return isFirst;
    }

    public void init() {
        try {
            SharedPreferences sp = getSharedPreferences(SP_GUIDE, 0);
            String versionStr = TaoHelper.getVersionName(Welcome.this);
            String olderVersion = sp.getString("appVersion", "0");
            boolean isFirst = compareVersion(versionStr, olderVersion);

            // The version check only matters when the testupdate string resource is "0". Otherwise
            // GO_HOME is always posted.
            if (this.getResources().getString(R.string.testupdate).equals("0")) {

                if (isFirst) {
                    try {
                        // A failure while creating the shortcut is printed and does not stop the
                        // guide from opening.
                        ShortCutHelper.createShortCut();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(GO_GUIDE);
                } else {
                    mHandler.sendEmptyMessage(GO_HOME);
                }

            } else {
                mHandler.sendEmptyMessage(GO_HOME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the activity weakly so pending messages don't keep it alive. Once it has been
     * collected, messages are ignored.
     */
    static class GetNetStateHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public GetNetStateHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case GO_HOME:
                        // Hands off to PanelManager with panel id 29, then finishes Welcome so
                        // Back does not return here.
                        PanelManager.getInstance().switchPanel(mActivity.get(),
                                29, null, null);
                        mActivity.get().finish();
                        break;
                    case GO_GUIDE:
                        // Starts GuideActivity and finishes Welcome.
                        Intent intent = new Intent(mActivity.get(), GuideActivity.class);
                        mActivity.get().startActivity(intent);
                        mActivity.get().finish();
                        break;
                }

            }
        }
    }

    static int nspType;
    static ArrayList<String> ids = new ArrayList<String>();

    static int only = 1;

}
