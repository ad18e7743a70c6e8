/*
 * Lays out seller logos as pages in a swipeable pager, eight cells per page in two rows of four,
 * with a choose-all cell in the first slot of the first page, and keeps a row of dots in step with
 * the current page. createViewPagerView must be called with the seller list first: it sizes the
 * pager, sets the starting choose-all state, builds the pages and dots and then attaches them to
 * the adapter. Selection is stored on the SearchSellerDo objects. With exactly two pages every
 * page is built twice, so each seller cell and the choose-all cell have a twin, and a click on one
 * is replayed on the other through performClick with a flag that stops the replay from toggling
 * again. Choose-all flips isChooseAll and clicks every seller cell while sellerManual is set, and
 * each single toggle rechecks whether every seller is now selected.
 */
package com.cyrarex.mobile.search.srp.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.uicomponent.GalleryDot;
import com.cyrarex.mobile.search.srp.adater.ViewPagerDotAdater;
import com.cyrarex.mobile.search.will.data.SearchSellerDo;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SellerViewPagerDotView extends RelativeLayout {
    /**
     * Cells per page, two rows of ROW_B2C_COUNT; on the first page the choose-all cell takes one
     * of them.
     */
    private final static int PAGE_B2C_COUNT = 8;
    private final static int ROW_B2C_COUNT = 4;
    private CustomViewPager b2cViewPager;
    /**
     * Set by calTotalPage; it is at least 1, since the count includes the choose-all cell.
     */
    private int TOTAL_PAGE = 0;
    /**
     * True when every seller is selected; cells built while it is true start ticked, and
     * clickAllAction sets every seller to its value.
     */
    private boolean isChooseAll = false;
    private ArrayList<ImageView> b2cDots = new ArrayList<ImageView>();

    /**
     * Page views handed to the adapter; with two pages it holds four views, each page twice.
     */
    private List<View> allList = new ArrayList<View>();

    private ViewPagerDotAdater pagerAdater;
    private LinearLayout dots;

    private List<SearchSellerDo> allLogoInfos;
    private EtaoImageLoader mImageLoader;

    /**
     * Dot index currently enabled, so onPageSelected can disable it before enabling the new one.
     */
    private int lastIndex = 0;
    private LayoutInflater layoutInflater;

    /**
     * True only for the span of clickAllAction, so seller click handlers copy isChooseAll instead
     * of toggling.
     */
    private boolean sellerManual = false;

    /**
     * Seller cells keyed by the start position of the row that built them; a row built twice
     * appends its cells to the same list.
     */
    private Map<Integer, List<View>> allViews = new HashMap<Integer, List<View>>();
    /**
     * Every choose-all cell built, one per build of the first page.
     */
    private List<View> recordChooseAllList = new ArrayList<View>();

    public SellerViewPagerDotView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SellerViewPagerDotView(final Context context) {
        this(context, null);
    }

    private void initView(final Context context) {
        mImageLoader = EtaoImageLoader.createStableImageLoader(context);
        layoutInflater = LayoutInflater.from(getContext());
        final RelativeLayout headerView = (RelativeLayout) layoutInflater
                .inflate(R.layout.viewpager_dot_view, this);
        b2cViewPager = (CustomViewPager) headerView
                .findViewById(R.id.b2cViewPager);
        dots = (LinearLayout) headerView.findViewById(R.id.dots);
    }

    public void createViewPagerView(List<SearchSellerDo> allLogoInfos) {
        this.allLogoInfos = allLogoInfos;

        // calTotalPage sets TOTAL_PAGE before createPage loops over it, and judgerAll sets
        // isChooseAll before the new cells read it for their first tick.
        calTotalPage();
        judgerAll();
        createPage(false);
        // Exactly two pages are built a second time, giving allList four pages and every seller
        // and the choose-all cell a twin cell.
        if (TOTAL_PAGE == 2) {
            createPage(true);
        }

        createB2cDotView();

        pagerAdater = new ViewPagerDotAdater(allList);
        b2cViewPager.setAdapter(pagerAdater);
        b2cViewPager.setOnPageChangeListener(new PageChangeListener());
        // Starts at a large position. allList.size() is a multiple of TOTAL_PAGE, so this position
        // modulo TOTAL_PAGE is 0 and matches dot 0; for example, two pages give 300 * 4 = 1200,
        // and 1200 % 2 = 0.
        b2cViewPager.setCurrentItem(300 * allList.size());
        // A single page turns off scrolling and goes back to position 0.
        if (TOTAL_PAGE == 1) {
            b2cViewPager.setScanScroll(false);
            b2cViewPager.setCurrentItem(0 * TOTAL_PAGE);
        }
    }

    /**
     * Builds TOTAL_PAGE pages from grid_filter and appends each to allList. The first row starts
     * at cell position pos * 8 and the second at pos * 8 + 4.
     */
    private void createPage(boolean recreated) {
        for (int pos = 0; pos < TOTAL_PAGE; pos++) {
            View convertView = layoutInflater.inflate(R.layout.grid_filter,
                    null);
            View first_row = convertView.findViewById(R.id.first_row);
            View sec_row = convertView.findViewById(R.id.sec_row);

            // A first row whose start position lies beyond the seller count is left invisible
            // rather than filled.
            if (pos * PAGE_B2C_COUNT <= allLogoInfos.size()) {
                addSellerToLayout(first_row, pos * PAGE_B2C_COUNT, recreated);
            } else {
                first_row.setVisibility(View.INVISIBLE);
            }

            // The second row is removed only on a single page that cannot fill it; for example, 3
            // sellers give 0 + 4 > 3, matching the one-row height from calTotalPage. On later
            // pages a short second row is still added, and its unused cells go invisible.
            if (TOTAL_PAGE == 1
                    && pos * PAGE_B2C_COUNT + ROW_B2C_COUNT > allLogoInfos
                    .size()) {
                sec_row.setVisibility(View.GONE);
            } else {
                addSellerToLayout(sec_row, pos * PAGE_B2C_COUNT
                        + ROW_B2C_COUNT, recreated);
            }
            allList.add(convertView);
        }
    }

    /**
     * Inflates four b2c_item cells into the row parent. start is the row's first cell position,
     * where position 0 is the choose-all cell, so cell i shows seller start + i - 1. Filled cells
     * are then recorded in allViews under start.
     */
    private void addSellerToLayout(View parent, final int start,
                                   boolean recreated) {
        List<View> pageViews = new ArrayList<View>();
        int ScreenWidth = TaoApplication.ScreenWidth;
        int space = DensityUtil.dip2px(20);
        // Cell width is a quarter of the screen after removing 20dp, plus one pixel; the inner
        // logo area is 10px smaller, with 5px margins on every side.
        int imagewidth = (ScreenWidth - space) / 4 + 1;

        for (int i = 0; i < ROW_B2C_COUNT; i++) {
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.b2c_item, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    imagewidth, imagewidth);
            RelativeLayout logo_parent = (RelativeLayout) layout
                    .findViewById(R.id.logo_parent);
            RelativeLayout choose_all_sellers_layout = (RelativeLayout) layout
                    .findViewById(R.id.choose_all_sellers_layout);
            RelativeLayout.LayoutParams img_parent_params = new RelativeLayout.LayoutParams(
                    imagewidth - 10, imagewidth - 10);
            img_parent_params.setMargins(5, 5, 5, 5);
            // Only the first cell of the row starting at position 0 becomes the choose-all cell;
            // the rest of that row shows sellers.
            if (start == 0) {
                if (i == 0) {
                    logo_parent.setVisibility(View.GONE);
                    choose_all_sellers_layout.setVisibility(View.VISIBLE);
                    drawAllChooseView(layout);
                    choose_all_sellers_layout.setLayoutParams(img_parent_params);
                    ((LinearLayout) parent).addView(layout, param);
                } else {
                    logo_parent.setLayoutParams(img_parent_params);
                    CubeImageView imageView = (CubeImageView) layout.findViewById(R.id.seller_logo);
                    RelativeLayout.LayoutParams image_params = (RelativeLayout.LayoutParams) imageView
                            .getLayoutParams();
                    image_params.setMargins(5, 5, 5, 5);
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageView choose_img = (ImageView) layout
                            .findViewById(R.id.seller_choosed);

                    // start + i - 1 skips the choose-all slot, so on the first page i = 1 shows
                    // seller 0. Positions past the end of the list give invisible cells.
                    if (start + i - 1 < allLogoInfos.size()) {
                        SearchSellerDo sellerInfo = allLogoInfos.get(start + i
                                - 1);
                        // A cell starts ticked when its seller is already selected or all are
                        // chosen, and the seller's flag is written to match, so building with
                        // choose-all on selects every seller.
                        if (sellerInfo.isSelected()
                                || isChooseAll) {
                            choose_img.setImageResource(R.drawable.logo_ok);
                            sellerInfo.setSelected(true);
                        } else {
                            sellerInfo.setSelected(false);
                            choose_img.setImageResource(R.drawable.logo_not);
                        }

                        imageView.loadImage(mImageLoader,sellerInfo.getLogo(),imagewidth-10);
                        pageViews.add(layout);

                        imageView.setBackgroundColor(Color.WHITE);
                        layout.setTag(sellerInfo);
                        // Cells are registered with their seller only when there are two pages, so
                        // the seller holds both twins for getRelatedView.
                        if (TOTAL_PAGE == 2) {
                            sellerInfo.addRealatedViews(layout);
                        }
                        layout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ImageView temp = (ImageView) v
                                        .findViewById(R.id.seller_choosed);
                                SearchSellerDo sellerInfo = (SearchSellerDo) v
                                        .getTag();

                                // During clickAllAction the cell only copies isChooseAll, which
                                // also covers both twins, since clickAllAction clicks each of
                                // them.
                                if (sellerManual) {
                                    sellerInfo.setSelected(isChooseAll);
                                } else {
                                    // A manual flag marks a click replayed from the twin. The twin
                                    // already toggled the shared seller, so this click only clears
                                    // the flag and redraws the tick.
                                    if (sellerInfo.isManual()) {
                                        sellerInfo.setManual(false);
                                    } else {
                                        sellerInfo.setSelected(!(sellerInfo
                                                .isSelected()));
                                        // Sets manual before replaying on the twin, so the twin
                                        // redraws without toggling the selection back.
                                        View tempRelatedView = getRelatedView(
                                                sellerInfo, v);
                                        if (tempRelatedView != null) {
                                            sellerInfo.setManual(true);
                                            tempRelatedView.performClick();
                                        }

                                        // A single toggle can complete or break the all-selected
                                        // state, so choose-all is rechecked here.
                                        judgeChooseAll();
                                    }
                                }
                                // Every path ends by redrawing this cell's tick from the seller's
                                // current selection.
                                if (sellerInfo.isSelected()) {
                                    temp.setImageResource(R.drawable.logo_ok);
                                } else {
                                    temp.setImageResource(R.drawable.logo_not);
                                }
                            }
                        });
                    } else {
                        // No seller for this position, so the cell keeps its place in the row but
                        // is not shown.
                        layout.setVisibility(View.INVISIBLE);
                        imageView.setBackgroundColor(Color.WHITE);

                    }
                    ((LinearLayout) parent).addView(layout, param);
                }
            } else {
                // Rows that do not start at 0 have no choose-all cell; every cell is filled like
                // the seller cells above, including the start + i - 1 offset, so the first row of
                // page two (start 8) opens with seller 7.
                logo_parent.setLayoutParams(img_parent_params);
                CubeImageView imageView = (CubeImageView) layout
                        .findViewById(R.id.seller_logo);
                LayoutParams image_params = (LayoutParams) imageView
                        .getLayoutParams();
                image_params.setMargins(5, 5, 5, 5);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageView choose_img = (ImageView) layout
                        .findViewById(R.id.seller_choosed);

                if (start + i - 1 < allLogoInfos.size()) {
                    SearchSellerDo sellerInfo = allLogoInfos.get(start + i - 1);
                    if (sellerInfo.isSelected()
                            || isChooseAll) {
                        choose_img.setImageResource(R.drawable.logo_ok);
                        sellerInfo.setSelected(true);
                    } else {
                        sellerInfo.setSelected(false);
                        choose_img.setImageResource(R.drawable.logo_not);
                    }

                    imageView.loadImage(mImageLoader, sellerInfo.getLogo(), imagewidth - 10);
                    pageViews.add(layout);

                    imageView.setBackgroundColor(Color.WHITE);
                    layout.setTag(sellerInfo);
                    if (TOTAL_PAGE == 2) {
                        sellerInfo.addRealatedViews(layout);
                    }
                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ImageView temp = (ImageView) v
                                    .findViewById(R.id.seller_choosed);
                            SearchSellerDo sellerInfo = (SearchSellerDo) v
                                    .getTag();
                            if (sellerManual) {
                                sellerInfo.setSelected(isChooseAll);
                            } else {
                                if (sellerInfo.isManual()) {
                                    sellerInfo.setManual(false);
                                } else {
                                    sellerInfo.setSelected(!(sellerInfo
                                            .isSelected()));
                                    View tempRelatedView = getRelatedView(
                                            sellerInfo, v);
                                    if (tempRelatedView != null) {
                                        sellerInfo.setManual(true);
                                        tempRelatedView.performClick();
                                    }
                                    judgeChooseAll();
                                }
                            }
                            if (sellerInfo.isSelected()) {
                                temp.setImageResource(R.drawable.logo_ok);
                            } else {
                                temp.setImageResource(R.drawable.logo_not);
                            }
                        }
                    });
                } else {
                    layout.setVisibility(View.INVISIBLE);
                    imageView.setBackgroundColor(Color.WHITE);

                }
                ((LinearLayout) parent).addView(layout, param);
            }

        }

        // When a row is built twice, its second set of cells joins the first under the same key,
        // so clickAllAction reaches both.
        if (allViews.get(start) == null) {
            allViews.put(start, pageViews);
        } else {
            allViews.get(start).addAll(pageViews);
        }
    }

    private void calTotalPage() {
        // Counts the choose-all cell with the sellers and rounds up to whole pages of eight; for
        // example, 7 sellers give 8 cells and 1 page, and 8 sellers give 9 cells and 2 pages.
        TOTAL_PAGE = ((allLogoInfos.size() + 1) / PAGE_B2C_COUNT)
                + ((allLogoInfos.size() + 1) % PAGE_B2C_COUNT == 0 ? 0 : 1);
        int ScreenWidth = TaoApplication.ScreenWidth;
        int space = DensityUtil.dip2px(20);
        int imagewidth = (ScreenWidth - space) / 4 + 1;
        // 2 rows
        if (TOTAL_PAGE > 1 || (TOTAL_PAGE == 1 && allLogoInfos.size() >= ROW_B2C_COUNT)) {
            // Four or more sellers plus the choose-all cell need a second row, while 3 sellers
            // fill exactly one row of four cells.
            b2cViewPager.getLayoutParams().height = imagewidth * 2;
        } else if (TOTAL_PAGE == 1) {
            b2cViewPager.getLayoutParams().height = imagewidth;
        }
    }

    /**
     * Sets up a choose-all cell: draws its tick from isChooseAll, records it in
     * recordChooseAllList and tags it false. A true tag means the next click is a replay that
     * should only redraw.
     */
    private void drawAllChooseView(RelativeLayout layout) {
        final ImageView all_choosed = (ImageView) layout
                .findViewById(R.id.all_choosed);
        if (isChooseAll) {
            all_choosed.setBackgroundResource(R.drawable.logo_ok);
        } else {
            all_choosed.setBackgroundResource(R.drawable.logo_not);
        }
        recordChooseAllList.add(layout);
        layout.setTag(false);

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isManual = (Boolean) v.getTag();
                ImageView view = (ImageView) v.findViewById(R.id.all_choosed);
                // Replay from the twin or from judgeChooseAll: redraw from the current flag, reset
                // the tag and stop, without touching any seller.
                if (isManual) {
                    if (isChooseAll) {
                        view.setBackgroundResource(R.drawable.logo_ok);
                    } else {
                        view.setBackgroundResource(R.drawable.logo_not);
                    }
                    v.setTag(false);
                    return;
                } else {

                    // A real tap flips isChooseAll and this cell's tick.
                    if (isChooseAll) {
                        isChooseAll = false;
                        view.setBackgroundResource(R.drawable.logo_not);
                    } else {
                        isChooseAll = true;
                        view.setBackgroundResource(R.drawable.logo_ok);
                    }
                    // The twin is tagged true first, so its click only redraws and does not flip
                    // the flag a second time.
                    final View temp = getRelatedChooseAllView(v);
                    if (temp != null) {
                        temp.setTag(true);
                        temp.performClick();
                    }

                    // sellerManual brackets clickAllAction, so every seller cell sets its
                    // selection to the new isChooseAll; clearing it afterwards lets later taps
                    // toggle again.
                    sellerManual = true;
                    clickAllAction();
                    sellerManual = false;
                }

            }
        });

    }

    /**
     * Clicks every seller cell in allViews, twins included; this only has the intended effect
     * while sellerManual is true.
     */
    private void clickAllAction() {
        Iterator<Map.Entry<Integer, List<View>>> it = allViews.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List<View>> entry = it.next();
            List<View> views = entry.getValue();
            for (View layout : views) {
                layout.performClick();
            }
        }

    }

    /**
     * Sets isChooseAll when every seller is selected, which is also true for an empty list; it
     * never clears the flag.
     */
    private void judgerAll() {
        int i = 0;
        while (i < allLogoInfos.size()) {
            if (allLogoInfos.get(i).isSelected()) {
                i++;
            } else {
                break;
            }
        }
        if (i == allLogoInfos.size()) {
            isChooseAll = true;
        }
    }

    /**
     * Rechecks after a single toggle whether all sellers are now selected. Only when that differs
     * from isChooseAll does it store the new value and click each choose-all cell with its tag
     * set, so they redraw from the flag without changing any seller.
     */
    private void judgeChooseAll() {

        boolean tempChooseAll = false;
        int i = 0;
        while (i < allLogoInfos.size()) {
            SearchSellerDo infoDo = allLogoInfos.get(i);
            if (infoDo.isSelected()) {
                i++;
            } else {
                break;
            }
        }
        if (i == allLogoInfos.size()) {
            tempChooseAll = true;
        }
        if (tempChooseAll != isChooseAll) {
            isChooseAll = tempChooseAll;
            for (View tempRecord : recordChooseAllList) {
                tempRecord.setTag(true);
                tempRecord.performClick();
            }
        }
    }

    /**
     * Returns the first recorded choose-all cell other than v, which is its twin, or null when
     * only one was built.
     */
    private View getRelatedChooseAllView(View v) {

        for (View view : recordChooseAllList) {
            if (!(view.equals(v))) {
                return view;
            }
        }
        return null;
    }

    /**
     * Returns the first view the seller has recorded other than v, which is the twin cell, or null
     * when there is none.
     */
    private View getRelatedView(SearchSellerDo seller, View v) {
        List<View> relatedViews = seller.getRelatedViews();
        for (View view : relatedViews) {
            if (!(view.equals(v))) {
                return view;
            }
        }
        return null;
    }

    /**
     * One disabled dot per page, then the first is enabled; TOTAL_PAGE is at least 1, so index 0
     * exists.
     */
    private void createB2cDotView() {
        dots.removeAllViews();
        b2cDots.clear();
        ImageView imageView;
        for (int i = 0; i < TOTAL_PAGE; i++) {
            imageView = new GalleryDot(getContext(), R.drawable.dot);
            imageView.setVisibility(View.VISIBLE);
            imageView.setEnabled(false);
            dots.addView(imageView, i);
            b2cDots.add(imageView);
        }
        b2cDots.get(0).setEnabled(true);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        public void onPageSelected(int pos) {

            // Pager positions run across repeated pages, so the position modulo TOTAL_PAGE picks
            // the dot; for example, with two pages, position 1201 lights dot 1.
            int currentPos = pos % TOTAL_PAGE;

            b2cDots.get(lastIndex).setEnabled(false);
            b2cDots.get(currentPos).setEnabled(true);

            lastIndex = currentPos;
        }
    }
}
