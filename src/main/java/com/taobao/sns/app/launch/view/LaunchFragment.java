package com.taobao.sns.app.launch.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.sns.app.home.HomeActivity;

/**
 * One page of the older launch pager: the picture that its location names ("launch", or "guide_1" to
 * "guide_3" in guide mode) fills the page. On the last page a tap ends the launch: the guides count as
 * shown, and the home opens in place of the launch screen.
 */
public class LaunchFragment extends Fragment {
    private static final String KEY_LOCATION = "location";
    private static final String KEY_IS_LAST = "is_last";

    public static LaunchFragment newInstance(String location, boolean isLast) {
        LaunchFragment fragment = new LaunchFragment();
        Bundle args = new Bundle();
        args.putString(KEY_LOCATION, location);
        args.putBoolean(KEY_IS_LAST, isLast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A picture the app does not hold leaves the page empty.
        int resId = getResources().getIdentifier(getArguments().getString(KEY_LOCATION), "drawable",
                inflater.getContext().getPackageName());
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        if (getArguments().getBoolean(KEY_IS_LAST)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchPagerAdapter.setGuideShownFlagIfNecessary();
                    HomeActivity.start();
                    getActivity().finish();
                }
            });
        }
        return imageView;
    }
}
