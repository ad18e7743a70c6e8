/*
 * Runs the app's init, then adds an EtaoDetailPicFragment made from one image URL to a bare
 * FragmentActivity. It checks that the fragment's EtaoDraweeView is visible and that its layout
 * height equals LocalDisplay.SCREEN_WIDTH_PIXELS.
 */
package com.taobao.etao.detail.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import android.support.v4.app.FragmentActivity;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.views.image.EtaoDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.srain.cube.util.LocalDisplay;

/** One picture page of the older detail gallery (EtaoDetailPicPagerAdapter's page): a square image as wide as the screen. */
@RunWith(RobolectricTestRunner.class)
public class EtaoDetailPicFragmentTest {

    @Test
    public void showsASquareImageAsWideAsTheScreen() throws Exception {
        // The privacy acceptance is recorded first, as LaunchActivity does before it runs the same
        // init.
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication()); // the app's start, which sets up the image views
        FragmentActivity detail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EtaoDetailPicFragment page = EtaoDetailPicFragment.netInstance("http://127.0.0.1/pic/1.jpg");
        detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        EtaoDraweeView image = page.getView().findViewById(R.id.etao_detail_fragment_img);
        // commitNow has already created the fragment's view, so its layout params can be read here
        // without a layout pass.
        assertEquals(LocalDisplay.SCREEN_WIDTH_PIXELS, image.getLayoutParams().height);
        assertEquals(View.VISIBLE, image.getVisibility());
    }
}
