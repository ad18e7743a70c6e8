/*
 * Hosts the custom-expression management screen by inflating its layout and attaching a
 * CustomExpressionManageFragment to the R.id.tr container, then forwards activity results to that
 * fragment.
 */
package com.alibaba.mobileim.customexpression;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.taobao.etao.R;

public class CustomExpressionManageActivity extends IMBaseActivity {

    CustomExpressionManageFragment mExpressionManageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.e3);
        mExpressionManageFragment = (CustomExpressionManageFragment) getSupportFragmentManager()
                .findFragmentById(R.id.tr);
        // After recreation the fragment manager has already restored the fragment, so one is added
        // only when none is found, which keeps two fragments from stacking in the container.
        if (mExpressionManageFragment == null) {
            mExpressionManageFragment = CustomExpressionManageFragment.
                    newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), mExpressionManageFragment,
                    R.id.tr);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment starts the gallery picker through getActivity().startActivityForResult, so
        // the result arrives here and has to be passed on by hand for the picked images to be
        // saved.
        mExpressionManageFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
