/* Stand-in for the sign-in SDK's base login fragment (outside SDK): keeps the activity it is attached
 * to (as a plain Activity and as the SDK's BaseFragmentActivity) and, once its view exists, asks the
 * subclass to name the inputs it observes (initPageViews, nothing by default). onPage is the subclass's
 * hook for page reports (nothing by default). */
package com.ali.user.mobile.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected Activity attachedAtcitity;
    protected BaseFragmentActivity mAttachedActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedAtcitity = activity;
        if (activity instanceof BaseFragmentActivity) {
            mAttachedActivity = (BaseFragmentActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPageViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedAtcitity = null;
        mAttachedActivity = null;
    }

    protected void initPageViews() {
    }

    protected void onPage(String account, String accountType, String pageName) {
    }
}
