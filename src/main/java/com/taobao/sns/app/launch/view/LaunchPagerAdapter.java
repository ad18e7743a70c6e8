/*
 * Supplies the launch screen's pages: a single "launch" page normally, or three guide pages after
 * an update past the stored version code. Mode and page count are static. shouldGuideShown must
 * therefore run before the adapter is used, because getItem and getCount read what it sets.
 * setGuideShownFlagIfNecessary stores the current code so the guides appear only once.
 */
package com.taobao.sns.app.launch.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taobao.sns.utils.ISSharedPreferences;

/**
 * 首屏页
 *
 */

public class LaunchPagerAdapter extends FragmentPagerAdapter {
    private final String GUIDE_LOCATION = "guide";
    private static boolean isGuideMode = false;
    private static int sTotal = 1;


    public LaunchPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public static boolean shouldGuideShown() {
        // 先置为false
        isGuideMode = false;
        // Resetting first means a later call that finds the guides already seen goes back to one
        // plain page.
        sTotal = 1;

        if (shouldShowGuides()) {
            isGuideMode = true;
            sTotal = 3;
        }

        return isGuideMode;
    }

    private static boolean shouldShowGuides() {
        ISSharedPreferences preferences = new ISSharedPreferences("launch");

        // Example: on a fresh install the stored value defaults to 0, and 225 > 0 shows the
        // guides. Once 225 is stored, 225 > 225 is false.
        int versionCode = 225;

        int lastVersion = preferences.getInt("version_code", 0);

        return versionCode > lastVersion;
    }

    public static void setGuideShownFlagIfNecessary() {
        if (isGuideMode) {
            ISSharedPreferences preferences = new ISSharedPreferences("launch");
            preferences.putInt("version_code", 225).apply();
        }
    }

    @Override
    public Fragment getItem(int pos) {
        if (!isGuideMode) {
            return LaunchFragment.newInstance("launch", true);
        }
        // With sTotal 3, pos 0 gives "guide_1" with false, and pos 2 gives "guide_3" with true,
        // marking the last page.
        return LaunchFragment.newInstance(GUIDE_LOCATION + "_" + String.valueOf(pos + 1), (sTotal - 1 == pos) ? true : false);
    }

    @Override
    public int getCount() {
        return sTotal;
    }
}
