/*
 * Shows a swipeable full-screen preview of images whose URLs arrive in the launching intent under
 * IMG_LIST. onCreate runs in order: it inflates the layout, reads the list, finds the pager and
 * dot indicator, then hands the same list to both. A page-change listener keeps the dots in step
 * with the visible image.
 */
package com.taobao.etao.preview;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.detail.R;
import com.taobao.etao.detail.view.EtaoDetailPicDotView;
import com.taobao.etao.preview.adapter.ImagePreviewPagerAdapter;
import com.taobao.sns.activity.ISBaseActivity;

import java.util.ArrayList;

public class DetailImagePreviewActivity extends ISBaseActivity {
    public static final String IMG_LIST = "imgList";

    private ImagePreviewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private EtaoDetailPicDotView mDotView;
    private ArrayList<String> imgList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etao_detail_image_preview_activity);

        // getStringArrayListExtra returns null when the extra is absent, and that null is passed
        // on unchanged to the adapter and dot view.
        imgList = getIntent().getStringArrayListExtra(IMG_LIST);

        mViewPager = (ViewPager) findViewById(R.id.etao_detail_image_preview_viewpager);
        mDotView = (EtaoDetailPicDotView) findViewById(R.id.etao_detail_image_preview_dot_view);

        mAdapter = new ImagePreviewPagerAdapter(getSupportFragmentManager(), imgList);
        // The dots and the pager are fed the same list, so the dot count and the page count come
        // from one source.
        mDotView.notifyData(imgList);
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only selection is forwarded to the indicator; for example, swiping to the third
                // image passes index 2 to highlight that dot.
                mDotView.notifyChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
