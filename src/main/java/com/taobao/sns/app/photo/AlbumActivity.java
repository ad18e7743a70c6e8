/*
 * Shows the album-picking screen: start opens it through the page router, and onCreate sets the
 * layout and places an AlbumFragment in its container.
 */
package com.taobao.sns.app.photo;

import android.os.Bundle;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;

/**
 *
 * 用于选择相册中的图片
 */
public class AlbumActivity extends ISBaseActivity {

    public static void start() {
        PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_ALBUM);

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        // On recreation the fragment manager restores the fragment itself, so a new one is added
        // only on first creation to avoid stacking two.
        if (savedInstanceState == null) {
            AlbumFragment fragment = new AlbumFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

    }
}
