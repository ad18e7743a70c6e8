/*
 * Hosts ImageDetailFragment full screen. onCreate removes the title bar, inflates the layout, adds
 * the fragment with the intent extras and reports page entry. finish reports page exit and plays
 * R.anim.dn. Setup errors are rethrown in debug builds; otherwise they are logged and the activity
 * finishes.
 */
package com.taobao.message.uibiz.mediaviewer.imagedetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;

public class SwipePopActivity extends FragmentActivity {

    public final String TAG = "SwipePopActivity";

    public ImageDetailFragment mFragment;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Default key handling runs first, and the back key also gets the exit animation.
        boolean ret = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(0, R.anim.dn);
        }
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除标题栏
        try {
            // This has to come before setContentView, so it has its own try block and a failure
            // here does not stop the layout from being built.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
            if (Env.isDebug()){
                throw e;
            }
        }
        try {
            initUserTrackProvider();
            setContentView(R.layout.t1);
            assembleFragment();
            
            if (userTrackProvider != null){
                userTrackProvider.enterPage(this,"SwipePopActivity");
            }
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
            if (Env.isDebug()){
                throw e;
            }
            finish();
        }

    }

    private UserTrackProvider userTrackProvider;

    private void initUserTrackProvider(){
        // With no configured provider, a no-op provider is used, so userTrackProvider is non-null
        // after this call.
        userTrackProvider =
                ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null){
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity page, String pageName) {

                }

                @Override
                public void leavePage(Activity page) {

                }

                @Override
                public void ctrlClick(String pageName, String actionName) {

                }

                @Override
                public void ctrlClick(String pageName, String actionName, Map<String, String> params) {

                }
            };
        }
    }

    /**
     * 通过fragment的方式构建
     */
    public void assembleFragment() {


        mFragment = new ImageDetailFragment();
        mFragment.setArguments(this.getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.ub, mFragment).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        if (userTrackProvider != null){
            userTrackProvider.leavePage(this);
        }
        // Set after super.finish, so the closing activity gets no enter animation and R.anim.dn as
        // its exit.
        overridePendingTransition(0, R.anim.dn);
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            // The fragment handles back. super.onBackPressed runs only while mFragment is unset.
            mFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
