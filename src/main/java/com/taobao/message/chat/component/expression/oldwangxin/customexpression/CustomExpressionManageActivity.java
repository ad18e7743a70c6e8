/*
 * Hosts the screen for managing custom expressions. It inflates a container layout, places one
 * CustomExpressionManageFragment in the R.id.uj container, and hands back presses and activity
 * results to that fragment. Page enter and leave events go through a UserTrackProvider taken from
 * ConfigManager, or through a local provider whose methods do nothing. onCreate sets that provider
 * before onResume and onPause use it.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

public class CustomExpressionManageActivity extends FragmentActivity {
    public static transient volatile IpChange $ipChange;

    /**
     * Assigned in onCreate through initUserTrackProvider, which leaves it non-null, so onResume
     * and onPause can call it without checks.
     */
    private UserTrackProvider userTrackProvider;//埋点信息提供者

    /**
     * Read by onActivityResult and onBackPressed; it holds either the fragment the FragmentManager
     * restored or a newly created one.
     */
    public CustomExpressionManageFragment mExpressionManageFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in every method here, a set $ipChange hook receives the call and the local body is
        // skipped.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimp_expression_common_container);

        initUserTrackProvider();

        // After the activity is recreated, the FragmentManager has already restored the fragment
        // in R.id.uj, so looking it up first avoids adding a second copy.
        mExpressionManageFragment = (CustomExpressionManageFragment) getSupportFragmentManager()
                .findFragmentById(R.id.uj);
        if (mExpressionManageFragment == null) {
            mExpressionManageFragment = CustomExpressionManageFragment.newInstance();

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mExpressionManageFragment,
                    R.id.uj);
        }
    }

    private void initUserTrackProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initUserTrackProvider.()V", new Object[]{this});
            return;
        }

        // 设置userTrackProvider
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        // If ConfigManager supplies no provider, an anonymous one is built. Its four callbacks
        // only forward to their own $ipChange hook when it is set and otherwise do nothing, so
        // later enterPage and leavePage calls need no null checks.
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void enterPage(Activity activity, String pageName) {
                    IpChange ipChange3 = $ipChange;
                    if (ipChange3 instanceof IpChange) {
                        ipChange3.ipc$dispatch("enterPage.(Landroid/app/Activity;Ljava/lang/String;)V",
                                new Object[]{this, activity, pageName});
                    }
                }

                @Override
                public void leavePage(Activity activity) {
                    IpChange ipChange3 = $ipChange;
                    if (ipChange3 instanceof IpChange) {
                        ipChange3.ipc$dispatch("leavePage.(Landroid/app/Activity;)V", new Object[]{this, activity});
                    }
                }

                @Override
                public void ctrlClick(String pageName, String conLabel) {
                    IpChange ipChange3 = $ipChange;
                    if (ipChange3 instanceof IpChange) {
                        ipChange3.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;)V",
                                new Object[]{this, pageName, conLabel});
                    }
                }

                @Override
                public void ctrlClick(String pageName, String conLabel, Map<String, String> argMap) {
                    IpChange ipChange3 = $ipChange;
                    if (ipChange3 instanceof IpChange) {
                        ipChange3.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",
                                new Object[]{this, pageName, conLabel, argMap});
                    }
                }
            };
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }

        // Reports entry into the page named "Expression_AddedPage" each time the activity resumes,
        // before the framework's own resume work.
        userTrackProvider.enterPage(this, "Expression_AddedPage");

        super.onResume();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V",
                    new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }

        // Every result, whatever its request code, goes to the fragment's handler, and
        // super.onActivityResult is not invoked. The fragment field is expected to have been set
        // by onCreate.
        mExpressionManageFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }

        // Leaving the page is reported before super.onPause runs.
        userTrackProvider.leavePage(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
            return;
        }

        // While the fragment field is set, super.onBackPressed is skipped, so the activity closes
        // only if the fragment's handler ends it.
        if (mExpressionManageFragment != null) {
            mExpressionManageFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
