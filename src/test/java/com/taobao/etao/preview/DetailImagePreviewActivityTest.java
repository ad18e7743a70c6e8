/*
 * Starts the preview with three image URLs under IMG_LIST and checks that the pager has one page
 * and the dot row one child for each image. After the last page is selected, the first dot's
 * background must come from the unselected drawable and the third's from the selected one.
 */
package com.taobao.etao.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.detail.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The image preview that the web bridge's showImagePreview opens with its image list. */
@RunWith(RobolectricTestRunner.class)
public class DetailImagePreviewActivityTest {

    @Test
    public void pagesThroughTheImagesWithADotForEach() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                "http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg", "http://127.0.0.1/3.jpg"));
        DetailImagePreviewActivity preview = (DetailImagePreviewActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), DetailImagePreviewActivity.class.getName())
                .putStringArrayListExtra(DetailImagePreviewActivity.IMG_LIST, images));
        ViewPager pager = preview.findViewById(R.id.etao_detail_image_preview_viewpager);
        ViewGroup dots = preview.findViewById(R.id.etao_detail_image_preview_dot_view);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        // The dot change is read only after settle lets the page-change work run.
        pager.setCurrentItem(2);
        StartScreen.settle();
        // getCreatedFromResId reports which drawable resource a background was inflated from, so
        // the check does not depend on colours.
        assertEquals(R.drawable.etao_detail_dot_unsel_bg, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.etao_detail_dot_sel_bg, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
    }
}
