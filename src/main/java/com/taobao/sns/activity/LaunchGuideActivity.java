/*
 * Onboarding screen that pages through a ViewPager of guide pages and sends the user to home from
 * a button that appears on the last page. onCreate records that the guide was shown, wraps two
 * image pairs in GuideBottomViewHolder instances and registers a page listener. During a swipe
 * that listener cross-fades the dot indicator into the button near the end, while the left holder
 * slides out the current page's title images and the right holder slides in the next page's.
 * Methods forward to a patch in $ipChange when one is set.
 */
package com.taobao.sns.activity;

import telnenor.com.unwrouter.PageInfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.view.HomeBannerDotView;
import com.taobao.sns.app.launch.view.LaunchGuidePagerAdapter;
import com.taobao.sns.usertrack.AutoUserTrack;

import java.util.ArrayList;
import java.util.List;

public class LaunchGuideActivity extends ISBaseActivity {
    public static transient volatile IpChange $ipChange;
    /**
     * Views shared with the page listener, which runs after onCreate and updates them on every
     * scroll callback.
     */
    public HomeBannerDotView mPageIndicator;
    public Button mNextButton;
    public GuideBottomViewHolder leftBottomView;
    public GuideBottomViewHolder rightBottomView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Tracking and the guide-shown flag are written as soon as the screen is created, before
        // any page is seen.
        AutoUserTrack.LaunchGuidePage.createForActivity(this);
        updateGuideShownFlag();
        setContentView(R.layout.unwtao_activity_launch_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_launch_guide);
        leftBottomView =
                new GuideBottomViewHolder(
                        (ImageView) findViewById(R.id.img_left_bottom_title),
                        (ImageView) findViewById(R.id.img_left_bottom_subtitle)
                );
        rightBottomView =
                new GuideBottomViewHolder(
                        (ImageView) findViewById(R.id.img_right_bottom_title),
                        (ImageView) findViewById(R.id.img_right_bottom_subtitle)
                );
        mNextButton = (Button) findViewById(R.id.btn_enter_etao);
        // Opens home and finishes this activity, so back does not return to the guide.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.find(PageInfo.PAGE_HOME));
                finish();
            }
        });
        mPageIndicator = (HomeBannerDotView) findViewById(R.id.home_banner_dot_layout);
        PagerAdapter adapter = new LaunchGuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
        final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        // The dot count and the last-page thresholds in onPageScrolled both come from the
        // adapter's count, so they agree on the total.
        final int totalNum = adapter.getCount();
        mPageIndicator.setNum(totalNum);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static transient volatile IpChange $ipChange;

            // Moves the selected dot to the settled page; onPageScrolled only changes the
            // indicator's alpha and visibility.
            @Override
            public void onPageSelected(int position) {
                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, position});
                } else {
                    mPageIndicator.setSelected(position);
                }
            }

            // position is the page on the left of the swipe and positionOffset runs from 0 to 1
            // toward the next page; the first block swaps indicator and button, the second
            // animates the bottom images.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, position, positionOffset, positionOffsetPixels});
                    return;
                }
                // On the last page the button is fully shown and the indicator transparent, and
                // the method returns before the bottom-image animation, leaving those images as
                // the previous frame set them.
                if (position == totalNum - 1) {
                    mNextButton.setAlpha(1);
                    mNextButton.setVisibility(View.VISIBLE);
                    mPageIndicator.setAlpha(0);
                    return;
                } else if (position == totalNum - 2) {
                    if (positionOffset <= 0.5) {
                        mPageIndicator.setAlpha(1 - 2 * positionOffset);
                        mPageIndicator.setVisibility(View.VISIBLE);
                        mNextButton.setVisibility(View.GONE);
                    } else {
                        mPageIndicator.setVisibility(View.GONE);
                        mNextButton.setVisibility(View.VISIBLE);
                        mNextButton.setAlpha(2 * (float) (positionOffset - 0.5));
                    }
                } else {
                    // Earlier pages show only the indicator.
                    mNextButton.setVisibility(View.GONE);
                    mPageIndicator.setVisibility(View.VISIBLE);
                }

                // process bottom drawable animation.
                if (positionOffset >= 0.7) {
                    leftBottomView.reset();
                } else {
                    float ratio = 1 - (float) (1.8 * positionOffset);
                    ratio = Math.max(0, ratio);
                    leftBottomView.loadRes(position);
                    leftBottomView.slideOutTransform(positionOffset, ratio);
                }
                // The incoming pair stays hidden for the first half; after it, 2 * (offset - 0.5)
                // is eased by the accelerate-decelerate curve and clamped to 0..1. Offset 0.75
                // gives input 0.5, eased to 0.5, so alpha 0.5 with the title at 600 - 450 = 150
                // px; offset 1 gives full alpha at 0 px.
                if (positionOffset <= 0.5) {
                    rightBottomView.reset();
                } else {
                    float ratio = accelerateDecelerateInterpolator.getInterpolation(2 * (float) (positionOffset - 0.5));
                    ratio = Math.max(0, ratio);
                    ratio = Math.min(1, ratio);
                    // An index past the last drawable pair is ignored by loadRes.
                    rightBottomView.loadRes(position + 1);
                    rightBottomView.slideInTransform(positionOffset, ratio);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, state});
                }
            }
        });
    }

    /**
     * Stores 782 under "version_code" in the "launch" group each time this screen is created.
     */
    private void updateGuideShownFlag() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateGuideShownFlag.()V", new Object[]{this});
            return;
        }
        EtaoComponentManager.getInstance().getSharePreference().putInt("launch", "version_code", 782).apply();
    }

    /**
     * Only onCreate's super call is routed; any other name raises InstantReloadException, which
     * rethrow$ passes on unchanged.
     */
    public static Object ipc$super(LaunchGuideActivity activity, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/activity/LaunchGuideActivity"));
            }
            activity.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Drives one title/subtitle image pair: loadRes swaps in a page's drawables, the two
     * transforms place and fade the pair during a swipe, and reset parks it hidden at rest. The
     * left and right holders each track their own loaded index.
     */
    public static class GuideBottomViewHolder {
        public static transient volatile IpChange $ipChange;
        private final Context mContext;
        private final ImageView mTitleView;
        private final ImageView mSubtitleView;
        /**
         * Drawable pairs by page index 0 to 2; other indexes have no entry and are skipped by
         * loadRes.
         */
        private final List<BottomResHolder> mBottomDrawableResList = new ArrayList<BottomResHolder>() {
            public static transient volatile IpChange $ipChange;

            {
                add(new BottomResHolder(R.drawable.guide_title_1, R.drawable.guide_subtitle_1));
                add(new BottomResHolder(R.drawable.guide_title_2, R.drawable.guide_subtitle_2));
                add(new BottomResHolder(R.drawable.guide_title_3, R.drawable.guide_subtitle_3));
            }
        };
        /**
         * -1 means nothing is loaded yet, so the first in-range loadRes always sets the drawables.
         */
        private int mResIndex = -1;

        public GuideBottomViewHolder(@NonNull ImageView titleView,
                                     @NonNull ImageView subtitleView) {
            // Drawables are looked up with the title view's context.
            this.mContext = titleView.getContext();
            this.mTitleView = titleView;
            this.mSubtitleView = subtitleView;
        }

        public void loadRes(int resIndex) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("loadRes.(I)V", new Object[]{this, new Integer(resIndex)});
                return;
            }
            // Calls with the current index are skipped because onPageScrolled calls this on every
            // scroll callback; out-of-range indexes leave the current images in place.
            if (this.mResIndex == resIndex
                    || resIndex < 0
                    || resIndex >= mBottomDrawableResList.size()) {
                // ignore operation.
                return;
            }
            this.mResIndex = resIndex;
            BottomResHolder bottomResHolder = mBottomDrawableResList.get(resIndex);
            mTitleView.setImageDrawable(ContextCompat.getDrawable(mContext, bottomResHolder.titleResId));
            mSubtitleView.setImageDrawable(ContextCompat.getDrawable(mContext, bottomResHolder.subtitleResId));
        }

        /**
         * Largest horizontal shifts in pixels; the title travels farther than the subtitle, so the
         * two move at different speeds during a swipe.
         */
        private static final int TITLE_TRANSLATION_X_MAX = 600;
        private static final int SUBTITLE_TRANSLATION_X_MAX = 400;

        /**
         * Shifts the pair left of rest by up to 600 and 400 px as percentage goes from 0 to 1,
         * with alpha set separately; 0.5 puts the title at -300 px and the subtitle at -200 px.
         */
        public void slideOutTransform(@FloatRange(from = 0.0, to = 1.0) float percentage,
                                      @FloatRange(from = 0.0, to = 1.0) float alpha) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("slideOutTransform.(FF)V", new Object[]{this, new Float(percentage), new Float(alpha)});
                return;
            }
            mTitleView.setVisibility(View.VISIBLE);
            mSubtitleView.setVisibility(View.VISIBLE);

            mTitleView.setTranslationX(-TITLE_TRANSLATION_X_MAX * percentage);
            mSubtitleView.setTranslationX(-SUBTITLE_TRANSLATION_X_MAX * percentage);
            mTitleView.setAlpha(alpha);
            mSubtitleView.setAlpha(alpha);
        }

        /**
         * Mirror of slideOutTransform from the right: the pair starts at +600 and +400 px at
         * percentage 0 and reaches rest at 1; 0.75 leaves the title at 150 px and the subtitle at
         * 100 px.
         */
        public void slideInTransform(@FloatRange(from = 0.0, to = 1.0) float percentage,
                                     @FloatRange(from = 0.0, to = 1.0) float alpha) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("slideInTransform.(FF)V", new Object[]{this, new Float(percentage), new Float(alpha)});
                return;
            }
            mTitleView.setVisibility(View.VISIBLE);
            mSubtitleView.setVisibility(View.VISIBLE);
            mTitleView.setAlpha(alpha);
            mSubtitleView.setAlpha(alpha);
            mTitleView.setTranslationX(TITLE_TRANSLATION_X_MAX - TITLE_TRANSLATION_X_MAX * percentage);
            mSubtitleView.setTranslationX(SUBTITLE_TRANSLATION_X_MAX - SUBTITLE_TRANSLATION_X_MAX * percentage);
        }

        /**
         * Returns the pair to zero shift and makes it INVISIBLE rather than GONE, so the layout
         * keeps its space; alpha is left as is and set again by the transforms.
         */
        public void reset() {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("reset.()V", new Object[]{this});
                return;
            }
            mTitleView.setTranslationX(0);
            mSubtitleView.setTranslationX(0);
            mTitleView.setVisibility(View.INVISIBLE);
            mSubtitleView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Pairs a page's title and subtitle drawable ids; the private constructor is reachable from
     * GuideBottomViewHolder because both are nested in the same top-level class.
     */
    public static class BottomResHolder {
        public static transient volatile IpChange $ipChange;
        @DrawableRes
        public int titleResId;
        @DrawableRes
        public int subtitleResId;

        private BottomResHolder(@DrawableRes int titleResId,
                                @DrawableRes int subtitleResId) {
            this.titleResId = titleResId;
            this.subtitleResId = subtitleResId;
        }
    }

    /**
     * Exposes the superclass onCreate to ipc$super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
