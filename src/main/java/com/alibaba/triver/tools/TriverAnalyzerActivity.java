/*
 * Full-screen host activity that hides the action bar and pads its container below the status bar.
 * On first creation it adds a TroubleFinderFragment to that container. The floating view from
 * TriverAnalyzerTools.showFloatView starts it.
 */
package com.alibaba.triver.tools;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class TriverAnalyzerActivity extends AppCompatActivity {
    private static final String TAG = "TriverAnalyzerActivity";
    public transient static volatile IpChange $ipChange;
    private RelativeLayout mContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this,
                savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0q);
        StatusBarUtils.changeStyle(this, true);
        getSupportActionBar().hide();
        mContainer = findViewById(R.id.ub);
        // The padding stays 0 below API 19. Otherwise it is the status bar height, reduced by
        // dip2px(this, 3) pixels when CommonUtils.get("ro.miui.notch") returns "1".
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarHeight = CommonUtils.getStatusBarHeight(this);
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                statusBarHeight -= CommonUtils.dip2px(this, 3);
            }
        }
        mContainer.setPadding(0, statusBarHeight, 0, 0);
        // When the activity is restored, the fragment manager brings the fragment back itself, so
        // adding it again would stack a second copy. commitAllowingStateLoss still commits if
        // state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ub, TroubleFinderFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("onOptionsItemSelected.(Landroid/view/MenuItem;)Z", new Object[]{this,
                item});
        }
        // The home (up) item behaves like back, and the call still falls through to super, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
