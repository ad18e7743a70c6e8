/*
 * Hosts the expression package management screen in a FragmentActivity, which sets up a tracker, a
 * fragment and back handling. A UserTrackProvider is taken from ConfigManager, or replaced by an
 * empty one, so the lifecycle calls can always use it. The ExpressionPkgsManagerFragment is placed
 * in the container R.id.uj and reused when it is already there. Back presses go to that fragment.
 * onResume and onPause report page entry and exit as a pair.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

/**表情管理Activity
 *
 */

public class ExpressionPkgsManagerActivity extends FragmentActivity {

    private ExpressionPkgsManagerFragment expressionPkgsManagerFragment;
    private UserTrackProvider userTrackProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any lifecycle callback that uses userTrackProvider, so onResume never meets
        // a null tracker.
        initUserTrackProvider();
        setContentView(R.layout.alimp_expression_common_container);

        // The fragment manager restores fragments after the activity is recreated, so a fragment
        // already in the container is reused instead of adding a second copy on top of it.
        expressionPkgsManagerFragment = (ExpressionPkgsManagerFragment) getSupportFragmentManager().findFragmentById(R.id.uj);
        if (expressionPkgsManagerFragment == null) {
            expressionPkgsManagerFragment = ExpressionPkgsManagerFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), expressionPkgsManagerFragment, R.id.uj);
        }
    }

    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            // no-op fallback when no tracker is configured
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void ctrlClick(String s, String s1) {

                }

                @Override
                public void ctrlClick(String s, String s1, Map<String, String> map) {

                }

                @Override
                public void enterPage(Activity activity, String s) {

                }

                @Override
                public void leavePage(Activity activity) {

                }
            };
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish is skipped and back handling is
        // left to the fragment; the null check only covers the time before onCreate has assigned
        // the field.
        if (expressionPkgsManagerFragment != null) {
            expressionPkgsManagerFragment.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with leavePage in onPause, so each visible period of this screen is reported
        // under the page name "Expression_Shop".
        userTrackProvider.enterPage(this, "Expression_Shop");
    }

    @Override
    public void onPause() {
        super.onPause();
        userTrackProvider.leavePage(this);
    }
}
