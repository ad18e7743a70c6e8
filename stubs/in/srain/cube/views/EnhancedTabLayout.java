/* Stand-in for the cube-sdk view EnhancedTabLayout (outside library, a later version than the served cube-sdk 1.0.44):
 * a material TabLayout filled from an array of titles, with an indicator drawable, that remembers the chosen tab
 * and tells one extra listener when the user picks a tab. */
package in.srain.cube.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class EnhancedTabLayout extends TabLayout {

    public interface OnCustomTabSelectedListner {
        void onTabSelected();
    }

    private OnCustomTabSelectedListner mOnCustomTabSelectedListener;
    private int mChosenTabIndex;

    public EnhancedTabLayout(Context context) {
        this(context, null);
    }

    public EnhancedTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhancedTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                mChosenTabIndex = tab.getPosition();
                if (mOnCustomTabSelectedListener != null) {
                    mOnCustomTabSelectedListener.onTabSelected();
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void addTabs(String[] titles) {
        if (titles == null) {
            return;
        }
        for (String title : titles) {
            addTab(newTab().setText(title));
        }
    }

    public void setIndicatorDrawable(int drawableRes) {
        setSelectedTabIndicator(drawableRes);
    }

    public void setOnCustomTabSelectedListener(OnCustomTabSelectedListner listener) {
        mOnCustomTabSelectedListener = listener;
    }

    public int getChosenTabIndex() {
        return mChosenTabIndex;
    }

    public String getChosenTabText() {
        Tab tab = getTabAt(mChosenTabIndex);
        if (tab == null || tab.getText() == null) {
            return "";
        }
        return tab.getText().toString();
    }
}
