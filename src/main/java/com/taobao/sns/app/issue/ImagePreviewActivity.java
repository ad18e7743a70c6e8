/*
 * Shows the images of a post being composed in a swipeable square pager sized to the screen width,
 * with a "current/total" label, and lets the user delete the image on screen after a confirmation.
 * The index and the parcelled image list arrive as intent extras. Deletions change only this
 * activity's copy of the list. On back, if anything was deleted, the remaining list is sent out as
 * an "issue_image_deleted" local broadcast so the composing screen can replace its own list.
 */
package com.taobao.sns.app.issue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.broadcast.ISLocalBroadcastManager;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.util.BitmapUtils;
import com.taobao.sns.util.ISDialogUtils;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.ImageTagView;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends ISBaseActivity implements View.OnClickListener {

    /**
     * Parcelled copy of the caller's images; deletions edit this list, and it is what gets
     * broadcast back.
     */
    private ArrayList<IssueImg> mIssueImgs;
    private TextView mIndexView;
    private ViewPager mImgViewPager;
    /**
     * Position of the page on screen, kept in step by onPageSelected and used by delete() to pick
     * which image to remove.
     */
    private int mCurrentIndex;
    /**
     * Set once a deletion is confirmed, so leaving without deleting sends no broadcast.
     */
    private boolean mModified = false;
    private int mScreenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview_activity);
        mScreenWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
        mCurrentIndex = getIntent().getIntExtra("index", -1);
        mIssueImgs = getIntent().getParcelableArrayListExtra("images");
        // A missing "index" extra reads as -1, so a call without an index or without images closes
        // at once instead of building the pager.
        if (mCurrentIndex == -1 || mIssueImgs == null) {
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        mIndexView = (TextView) findViewById(R.id.img_preview_index);
        mImgViewPager = (ViewPager) findViewById(R.id.img_preview_vp);
        // Width and height are both the screen width, giving a square pager centred in its frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mScreenWidth, mScreenWidth);
        layoutParams.gravity = Gravity.CENTER;
        mImgViewPager.setLayoutParams(layoutParams);

        findViewById(R.id.img_preview_back).setOnClickListener(this);
        findViewById(R.id.img_preview_delete).setOnClickListener(this);

        mImgViewPager.setAdapter(mPagerAdapter);
        // The page listener is attached after this jump, so it does not report the start page; the
        // label is therefore set by hand after the listener.
        mImgViewPager.setCurrentItem(mCurrentIndex);
        mImgViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                mCurrentIndex = i;
                mIndexView.setText((i + 1) + "/" + mIssueImgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mIndexView.setText((mCurrentIndex + 1) + "/" + mIssueImgs.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_preview_back:
                onBackPressed();
                break;
            case R.id.img_preview_delete:
                delete();
                break;
        }

    }

    private void delete() {
        DocModel docModel = DocModel.getInstance();
        ISDialogUtils.showConfirmMessage(this, docModel.getString("pub_delete_photo_confirm_msg"),
                docModel.getString("pub_delete_photo_confirm_yes"),
                docModel.getString("pub_delete_photo_confirm_no"), new Runnable() {
                    @Override
                    public void run() {
                        mModified = true;
                        // Removes the image at the current page; if that was the last image, the
                        // activity closes instead of showing an empty pager.
                        mIssueImgs.remove(mCurrentIndex);
                        if (mIssueImgs.isEmpty()) {
                            onBackPressed();
                        } else {
                            // Goes through the adapter's override, which makes every existing page
                            // be rebuilt from the shortened list.
                            mPagerAdapter.notifyDataSetChanged();
                            // Refreshes the label at once with the new total, for example "2/2"
                            // after one of three images is removed from page two.
                            mIndexView.setText((mCurrentIndex + 1) + "/" + mIssueImgs.size());
                        }
                    }
                }, null);
    }


    @Override
    protected boolean processBackPressed() {
        if (mModified) {
            // The list under "data" is the whole remaining set, not just the removed items, so the
            // receiver can replace its list outright.
            Intent intent = new Intent("issue_image_deleted");
            intent.putParcelableArrayListExtra("data", mIssueImgs);
            ISLocalBroadcastManager.sendBroadcast(intent);
        }
        finish();
        return true;
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        // Number of upcoming getItemPosition calls that must answer POSITION_NONE.
        private int mChildCount = 0;
        @Override
        public void notifyDataSetChanged()
        {
            // Snapshot the page count before the pager asks about each page, for example 2 after
            // deleting one of three images.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object)
        {
            // While the counter is above zero, each page is reported as gone, so the pager
            // destroys it and calls instantiateItem again. With a counter of 2, the first two
            // lookups return POSITION_NONE.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return mIssueImgs == null ? 0 : mIssueImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            IssueImg issueImg = mIssueImgs.get(position);
            ArrayList<IssueImgTag> issueImgTags = issueImg.tags;
            ImageTagView imageTagView = new ImageTagView(getISActivity());
            imageTagView.setRequestSize(mScreenWidth);
            ImageView imageView = imageTagView.getImageView();

            // Decodes the file sampled to about the square page size rather than at full
            // resolution.
            imageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFd(issueImg.imgPath, mScreenWidth, mScreenWidth));
            imageTagView.updateTag(issueImgTags);
            container.addView(imageTagView);
            // The ImageTagView itself is the page key, which is why isViewFromObject compares by
            // identity and destroyItem can remove it directly.
            return imageTagView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
}
