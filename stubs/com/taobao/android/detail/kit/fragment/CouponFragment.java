/* Stand-in for the detail kit's coupon list page (outside SDK): opened over the detail page for the seller, shop and
 * item it names, under the given title. No file names the coupon list's request, so none is sent and the page shows
 * its title over an empty list; back closes it. */
package com.taobao.android.detail.kit.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class CouponFragment extends Fragment {
    public static final String TAG = "detail_coupon";

    public static void startFragment(FragmentActivity activity, String title, String sellerId, String shopId, String itemId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("sellerId", sellerId);
        args.putString("shopId", shopId);
        args.putString("itemId", itemId);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, TAG)
                .addToBackStack(TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setClickable(true);
        TextView title = new TextView(getContext());
        title.setText(getArguments() == null ? null : getArguments().getString("title"));
        title.setTextColor(0xFF333333);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
