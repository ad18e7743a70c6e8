/* Stand-in for the cube-sdk view EtaoViewPager (outside library, a later version than the served cube-sdk 1.0.44):
 * a ViewPager that keeps the adapter handed to it and sets it again when re-attached to a window (a pager
 * recycled inside a list loses its pages otherwise). */
package in.srain.cube.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class EtaoViewPager extends ViewPager {

    private PagerAdapter mStoredAdapter;

    public EtaoViewPager(Context context) {
        super(context);
    }

    public EtaoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void storeAdapter(PagerAdapter adapter) {
        mStoredAdapter = adapter;
        setAdapter(adapter);
    }

    public PagerAdapter getStoredAdapter() {
        return mStoredAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStoredAdapter != null && getAdapter() != mStoredAdapter) {
            int current = getCurrentItem();
            setAdapter(mStoredAdapter);
            setCurrentItem(current, false);
        }
    }
}
