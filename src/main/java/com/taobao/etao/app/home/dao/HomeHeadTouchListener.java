/*
 * Opens the search input page when a touched view is released, adding the hint, URL-encoded, as a
 * query parameter when one is given.
 */
package com.taobao.etao.app.home.dao;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.usertrack.AutoUserTrack;

public class HomeHeadTouchListener implements View.OnTouchListener {
    private String mUrl = "etao://searchinput?spm=1002.9499542.searchbar.searchbox";

    public HomeHeadTouchListener(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            mUrl += "&hint=" + Uri.encode(hint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AutoUserTrack.HomePage.triggerSearchBox();
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(mUrl);
        }
        // Returning true for every event makes the view consume the whole gesture, and only
        // ACTION_UP triggers tracking and navigation.
        return true;
    }
}
