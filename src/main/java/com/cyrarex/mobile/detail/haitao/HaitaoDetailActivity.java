/*
 * Shows one overseas product's detail screen and lets the user pick a SKU and go to checkout.
 * onCreate finds the views, wires the listeners, then sends an async detail request; the result
 * comes back through the two Otto @Subscribe handlers, and showDetailPage fills the page and keeps
 * the result in mDetailResult, which most later handlers read. The SKU panel is built once, on
 * first open, as rows of tappable option chips. Each tap records a per-dimension choice in
 * chooseSkuValue, greys out options that cannot be combined with it, and stores the matching
 * SkuInfo (or null) as mCurPrice's tag. The buy and next buttons read that tag to decide between
 * opening the panel and checking out, and checkout first requires login.
 */
package com.cyrarex.mobile.detail.haitao;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeProgressDialog;
import com.cyrarex.mobile.common.view.CountChooseView;
import com.cyrarex.mobile.detail.haitao.dao.HaiTaoDetailResult;
import com.cyrarex.mobile.detail.haitao.view.DetailScrollView;
import com.cyrarex.mobile.detail.haitao.view.ImageFragment;
import com.cyrarex.mobile.detail.share.AuctionDetailFragment;
import com.cyrarex.mobile.detail.share.GetScrollView;
import com.cyrarex.mobile.detail.share.HaitaoDetailPagerAdater;
import com.cyrarex.mobile.haitao.HaitaoCheckOutActivity;
import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.haitao.util.request.event.RequestFailedEvent;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.share.ShareHelper;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.ToastUtil;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements GetScrollView by returning the DetailScrollView that wraps the detail pager, so code
 * holding this activity through that interface can reach the outer scroller.
 */
public class HaitaoDetailActivity extends BaseActivity implements GetScrollView {

    private ImageFragment mImageFragment;
    private CubeImageView mSkuImage;// sku 选择展开栏上图片
    private TextView mSkuCount;
    public TextView mSkuPrice;
    private TextView mSkuInfo;// 当前商品当前选择的skuinfo
    /**
     * Besides the price text, its tag holds the SkuInfo of the current full SKU choice, or null
     * while no valid combination is picked; the buy and next buttons and jumpToBuyPage all read it
     * as the "SKU chosen" flag.
     */
    private TextView mCurPrice;// 底部当前显示的价格
    private TextView mBuyButton;// 底部购买按钮
    private TextView mNextButton;// sku 展开栏的下一步
    private TextView mSelectSkuInfo;// sku展开栏已选的sku；
    private CountChooseView mCountChoose;
    private DetailScrollView mScrollView;// 包裹在详情 fragment 外部的 ScrollView
    private LinearLayout mSkuLayout;
    private ViewPager mViewPager;// 详情 fragment 的 ViewPager
    private HaitaoDetailPagerAdater mPagerAdater;
    private EtaoImageLoader mImageLoad;
    private RelativeLayout mAuctionSku;// sku选择展示
    private LinearLayout mShare;
    private ProgressDialog mProgressDialog;

    private String mItemId = "";// 商品 id
    private HaiTaoDetailResult mDetailResult;// 详情
    /**
     * One slot per SKU dimension, in allSkuKey order; a slot is null until first touched, the
     * chosen value after a tap, and "" after a deselect.
     */
    public String[] chooseSkuValue;// 选择的 sku 的value
    /**
     * Guards showSkuLayout so the chips are created only on the first panel open; later opens
     * reuse the views and their selection state.
     */
    private boolean isSkuRender = false;// sku选择面板是否第一次渲染
    /**
     * Read by onKeyDown so Back closes the open panel instead of leaving the page.
     */
    private boolean isSkuShowing = false;
    /**
     * Keyed by dimension index; the value is the chip currently selected in that dimension, or
     * null after it is tapped again to deselect.
     */
    public Map<Integer, TextView> mSkuSelectedMap = new HashMap<Integer, TextView>();// 判断选择是否循环，
    // 即选择同一个选项时是否取消选择
    public SparseArray<List<TextView>> mIndexTextView = new SparseArray<List<TextView>>();
    /**
     * Maps each option's text to its chip across all dimensions, so if the same text appears in
     * two dimensions, only the chip created last is kept here.
     */
    public Map<String, TextView> cateGoryMap = new HashMap<String, TextView>();

    /**
     * 上传使用数据源
     */
    private HashMap<String, String> mUserTrackSku = new HashMap<String, String>();

    /**
     * Passed to the login component; when the login callback fires, the checkout attempt runs
     * again, and jumpToBuyPage rechecks the login state before going on.
     */
    private class LoginResultImpl implements LoginComponent.LoginResult {
        @Override
        public void onLoginResult() {
            jumpToBuyPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before bindEvent attaches listeners to them, and
        // queryDetail comes last, so the response handlers find every field set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haitao_detail);
        mImageLoad = EtaoImageLoader.createMutableImageLoader(getActivity());
        // 调用自动埋点的初始化方法
        AutoUserTrack.HTDaigouDetailPage.createForActivity(this);
        initView();
        bindEvent();
        queryDetail();

    }

    private void initView() {
        mImageFragment = (ImageFragment) getSupportFragmentManager().findFragmentById(R.id.image_fragment);
        mSkuImage = (CubeImageView) findViewById(R.id.sku_auction_pic);
        mSkuInfo = (TextView) findViewById(R.id.my_sku);
        mCurPrice = (TextView) findViewById(R.id.cur_price);
        mScrollView = (DetailScrollView) findViewById(R.id.haitao_detail);
        mSkuLayout = (LinearLayout) findViewById(R.id.sku_layout);
        mViewPager = (ViewPager) findViewById(R.id.detail_viewpager);
        mViewPager.setOffscreenPageLimit(1);
        mPagerAdater = new HaitaoDetailPagerAdater(getSupportFragmentManager(), this, 1);
        mViewPager.setAdapter(mPagerAdater);
        mBuyButton = (TextView) findViewById(R.id.go_to_buy);
        mShare = (LinearLayout) findViewById(R.id.haitao_share);
        mNextButton = (TextView) findViewById(R.id.next_step);
        mAuctionSku = (RelativeLayout) findViewById(R.id.auction_sku);
        mCountChoose = (CountChooseView) findViewById(R.id.count_choose);
        mSkuCount = (TextView) findViewById(R.id.sku_count);
        mSkuPrice = (TextView) findViewById(R.id.sku_pirce);
        mSelectSkuInfo = (TextView) findViewById(R.id.selected_sku_info);
    }

    private void bindEvent() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManager.getInstance().back();
            }
        });
        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with SKU dimensions but no complete valid choice (null tag) open the panel
                // instead; items with no dimensions go straight to checkout, where skuId falls
                // back to "0".
                if (mDetailResult.allSkuKey.size() > 0 && mCurPrice.getTag() == null) {// 有sku信息，且并没有
                    // sku 信息选择齐全
                    openSkuChoosePanel();
                } else {
                    // The chosen count is added to the tracking map, which updateSkuValue
                    // otherwise fills with dimension key → chosen value pairs.
                    mUserTrackSku.put("num", mCountChoose.getCount());
                    AutoUserTrack.HTDaigouDetailPage.triggerBuyWithData(mUserTrackSku);
                    jumpToBuyPage();
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag covers both an incomplete choice and a combination missing from
                // valueMap, and the toast lists every dimension's display name in both cases.
                if (mCurPrice.getTag() == null) {// 未选择齐全sku信息
                    ToastUtil.getInstance().showSimpleToast(
                            "请选择: " + TextUtils.join(" ", mDetailResult.skuCNName.values()));
                } else {
                    mUserTrackSku.put("num", mCountChoose.getCount());
                    AutoUserTrack.HTDaigouDetailPage.triggerNextWithData(mUserTrackSku);
                    jumpToBuyPage();
                }
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> shareMap = new HashMap<String, String>();
                shareMap.put("title", mDetailResult.title);
                shareMap.put("image", mDetailResult.picUrl);
                shareMap.put("link", mDetailResult.shareUrl);
                ShareHelper.getInstance().share(HaitaoDetailActivity.this.getActivity(), "haitao_detail", shareMap);
                // 自动埋点 分享
                AutoUserTrack.HTDaigouDetailPage.triggerShare();
            }
        });
        mCountChoose.setOnCountChangeListener(new CountChooseView.OnCountChangeListener() {
            @Override
            public void onCountChange(int oldNum, int newNum) {
                // Keeps the panel's "x<count>" label in step with the counter; updateSkuValue also
                // writes it when a valid SKU is picked.
                mSkuCount.setText("x" + newNum);
            }
        });
    }

    private void queryDetail() {
        mProgressDialog = SafeProgressDialog.show(this, "", "正在查询,请稍等...", true, true);
        // mItemId is kept so that errorDataCome can match failures to this item and jumpToBuyPage
        // can pass it to checkout.
        mItemId = getIntent().getStringExtra("itemId");
        Request.mtopInstance(this, MtopApiInfo.HAITAO_DETAIL).loadParams(new String[] { "itemId", "skuId" })
                .asyncRequest();
    }

    @Subscribe
    public void notifyDataCome(RequestSuccessEvent event) {
        // Events are filtered by payload type, so success events for other requests on the same
        // bus are ignored.
        if (event.etaoMtopResult.getData() instanceof HaiTaoDetailResult) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (event.etaoMtopResult.isSuccess()) {
                HaiTaoDetailResult result = (HaiTaoDetailResult) event.etaoMtopResult.getData();
                showDetailPage(result);
            } else {
                errorInNetWork();
            }
        }
    }

    @Subscribe
    public void errorDataCome(RequestFailedEvent event) {
        // Failures carry no typed payload, so they are matched by the itemId request parameter
        // instead.
        if (mItemId.equals(event.dataParam.params.get("itemId"))) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            errorInNetWork();
        }
    }

    /**
     * 正常显示详情
     *
     * @param result
     */
    private void showDetailPage(HaiTaoDetailResult result) {
        mDetailResult = result;
        int errcode = result.plusResult.resultCode;
        // Result codes in the inclusive range 2000..4000 replace the whole page with the error
        // layout and the server's resultInfo; all other codes render the detail normally.
        if (errcode >= 2000 && errcode <= 4000) {
            findViewById(R.id.error_info_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.haitao_detail).setVisibility(View.GONE);
            textViewShow(R.id.error, result.plusResult.resultInfo);
        } else {
            // Runs first so the buy button is already disabled for zero stock before the rest of
            // the page is shown.
            noStockHandle();
            mCountChoose.setMaxCount(result.maxBuyCount);
            findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
            // An empty html detail hides the detail title and the pager; otherwise the pager is
            // sized, then fragment 0 is given the html.
            if (!TextUtils.isEmpty(result.itemDetail)) {
                adjustView();
                webViewShow(result.itemDetail);
            } else {
                findViewById(R.id.no_noon_detail_title).setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            }
            mImageFragment.showImage(result.picGroup, this);
            textViewShow(R.id.title, result.title);
            Paint paint = new Paint();
            Paint paint1 = new Paint();
            paint.setTextSize(DensityUtil.dip2px(20));
            paint1.setTextSize(DensityUtil.dip2px(12));
            // Estimates the width of the CN price at 20dp text plus the US price at 12dp text plus
            // a 24dp gap; e.g. 300px + 120px + 48px = 468px fits a 720px screen, so the US price
            // goes in us_price1 on the same line, else us_price2 is shown below.
            int width = (int) (paint.measureText(result.outerCNPrice) + paint1.measureText(result.outerUSPrice) + DensityUtil
                    .dip2px(24));
            if (width < TaoApplication.ScreenWidth) {// 不换行
                textViewShow(R.id.us_price1, "(" + result.outerUSPrice + ")");
            } else {
                findViewById(R.id.us_price2).setVisibility(View.VISIBLE);
                textViewShow(R.id.us_price2, "(" + result.outerUSPrice + ")");
            }
            mCurPrice.setText(result.outerCNPrice);
            TextView mCnPrice = (TextView) (findViewById(R.id.cn_price));
            // The string "0" for the inner price is shown as a "not available" placeholder instead
            // of a zero price.
            if ("0".equals(result.innerCNPrice)) {
                mCnPrice.setText("暂无");
            } else {
                mCnPrice.setText(result.innerCNPrice);
            }

            TextView mDiscount = (TextView) findViewById(R.id.discount);
            // The discount view stays in its layout-default state unless the discount is non-empty
            // and not "0".
            if (!TextUtils.isEmpty(result.disCount) && !"0".equals(result.disCount)) {
                mDiscount.setVisibility(View.VISIBLE);
                mDiscount.setText(result.disCount + "折");
            }
            textViewShow(R.id.weight, result.weight);
            TextView mTransferFee = (TextView) findViewById(R.id.transfer_fee);
            if (!TextUtils.isEmpty(result.transferFee)) {
                mTransferFee.setText("￥" + result.transferFee);
            }
            textViewShow(R.id.transfer_speed, result.transferSpeed);
            textViewShow(R.id.exchange_rate, result.exchangeRate);
            textViewShow(R.id.seller_name, result.sellerName);
            mSkuImage.loadImage(mImageLoad, result.picUrl);
            mSkuPrice.setText(result.outerCNPrice);
            textViewShow(R.id.max_buy_count_tip, "最多能购买" + result.maxBuyCount + "件");
            // 设置sku遮罩层触摸事件
            findViewById(R.id.transparent).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeSKuChoosePanel();
                    return true;
                }
            });
            // sku内部触摸事件拦截
            findViewById(R.id.sku_all_layout).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            if (result.allSkuKey.size() > 0) {
                mSkuLayout.setVisibility(View.VISIBLE);
                // The joined dimension names are also stored as mSkuInfo's tag, so updateSkuValue
                // can restore the "choose" prompt after every option is deselected.
                String temp = TextUtils.join("和", mDetailResult.skuCNName.values());
                mSkuInfo.setText("选择" + temp);
                mSelectSkuInfo.setText("选择" + temp);
                mSkuInfo.setTag(temp);
                mSkuLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSkuChoosePanel();
                    }
                });
                // 关闭sku选择栏事件
                findViewById(R.id.close_sku_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSKuChoosePanel();
                    }
                });
            }
        }
    }

    /**
     * 跳转到购买页
     */
    private void jumpToBuyPage() {
        if (!LoginUtil.isLogin()) {
            LoginComponent.getInstance().login(getActivity(), new LoginResultImpl());
        } else {
            // "0" is the skuId sent to checkout when no SkuInfo is set, which is the normal case
            // for items without SKU dimensions.
            String skuId = "0";
            HaiTaoDetailResult.SkuInfo info = (HaiTaoDetailResult.SkuInfo) mCurPrice.getTag();
            if (info != null) {
                skuId = info.skuId;
                // The stock is checked as the string "0" on the chosen SKU, separate from the
                // item-level int stock checked in noStockHandle.
                if ("0".equals(info.stock)) {
                    ToastUtil.getInstance().showSimpleToast("无库存");
                    return;
                }
            }
            // getCurrentCount is passed here, while the tracking code and labels use getCount.
            HaitaoCheckOutActivity.start(mItemId, skuId, mCountChoose.getCurrentCount());
        }
    }

    private void openSkuChoosePanel() {
        isSkuShowing = true;
        showSkuLayout(mDetailResult);
        mAuctionSku.setVisibility(View.VISIBLE);
        mSkuImage.loadImage(mImageLoad, mDetailResult.picUrl);
        // Stops the outer scroller while the panel is open, so drags over the panel do not scroll
        // the page beneath; closeSKuChoosePanel turns it back on.
        mScrollView.setCanScroll(false);
        // 自动埋点
        AutoUserTrack.HTDaigouDetailPage.triggerSKUShowUp();

    }

    private void closeSKuChoosePanel() {
        isSkuShowing = false;
        mAuctionSku.setVisibility(View.GONE);
        mScrollView.setCanScroll(true);

    }

    /**
     * 调用者不需要关心TextView是否为空
     *
     * @param id
     * @param data
     */
    private void textViewShow(int id, String data) {
        textViewShow(id, data, "");
    }

    /**
     * 调用者不需要关心 TextView 是否为空
     *
     * @param id
     * @param data
     * @param inner
     */
    private void textViewShow(int id, String data, String inner) {
        // Only a null suffix becomes empty, and the data is concatenated as given.
        if (inner == null) {
            inner = "";
        }
        View view = findViewById(id);
        // Non-TextView or missing ids are skipped silently, and a matching view is also made
        // visible because several targets start out hidden.
        if (view != null && view instanceof TextView) {
            view.setVisibility(View.VISIBLE);
            ((TextView) view).setText(data + inner);
        }
    }

    private void errorInNetWork() {
        findViewById(R.id.error_info_layout).setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the space these layouts take, unlike the GONE used for
        // the server error case.
        findViewById(R.id.haitao_detail).setVisibility(View.INVISIBLE);
        findViewById(R.id.bottom_bar).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.error)).setText("网络故障，请稍后重试");
    }

    private void noStockHandle() {
        // The item-level int stock of zero hides sharing and turns the buy button into a grey,
        // non-clickable "out of stock" label.
        if (mDetailResult.stock == 0) {// 无货
            mShare.setVisibility(View.GONE);
            mBuyButton.setClickable(false);
            mBuyButton.setBackgroundColor(0xff999999);
            mBuyButton.setText("无货");
        }
    }

    /**
     * webview 加载 html
     *
     * @param url
     */
    private void webViewShow(String url) {
        // instantiateItem on the adapter returns the page-0 fragment, so the html can be pushed to
        // it directly. The html is read from mDetailResult rather than from the argument and
        // wrapped as JSON of the form {"detail": html}.
        AuctionDetailFragment fragment = (AuctionDetailFragment) mPagerAdater
                .instantiateItem(mViewPager, 0);
        Map<String, String> params = new HashMap<String, String>();
        params.put("detail", mDetailResult.itemDetail);
        fragment.showData(new JSONObject(params).toString());
    }

    /**
     * 调节webview网页显示大小
     */
    private void adjustView() {
        // The pager gets the scroll view's height less 108dp, which depends on the scroll view
        // already being laid out, since an unmeasured view reports a height of 0.
        mViewPager.getLayoutParams().height = mScrollView.getHeight() - DensityUtil.dip2px(108);
    }

    /**
     * 生成 sku选择界面
     *
     * @param result
     */
    private void showSkuLayout(HaiTaoDetailResult result) {
        if (!isSkuRender) {// 第一次渲染
            isSkuRender = true;
            // Dimension indexes used here, in the click listener, in udateSkuTextView and in
            // updateSkuValue all follow the iteration order of allSkuKey.
            chooseSkuValue = new String[result.allSkuKey.size()];
            int index = 0;
            LinearLayout root = (LinearLayout) findViewById(R.id.sku_choose_layout);

            for (String skuName : result.allSkuKey) {
                LinearLayout layout = new LinearLayout(this);// 每次都置于自己一行。
                layout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                root.addView(layout, params);
                TextView title = new TextView(this);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
                // Falls back to the raw key when the dimension has no display name.
                title.setText("选择"
                        + (result.skuCNName.get(skuName) != null ? result.skuCNName.get(skuName) : skuName) + ":");
                title.setTextColor(Color.parseColor("#333333"));
                layout.addView(title, textParams);
                // 内部流抽象方式实现类似FlowLayout 布局。
                generateSkuLayout(result, skuName, layout, index);

                index++;
            }
        }
    }

    private void generateSkuLayout(HaiTaoDetailResult result, String name, LinearLayout root, int index) {

        // Usable row width is the screen width less a 10dp margin on each side.
        int screenWidth = TaoApplication.ScreenWidth - DensityUtil.dip2px(10) * 2;
        int width = screenWidth;
        int textSize = DensityUtil.dip2px(12);
        int rightMargin = DensityUtil.dip2px(10);
        int topMargin = rightMargin;
        int leftPadding = DensityUtil.dip2px(10);
        int rightPadding = leftPadding;
        int topPadding = DensityUtil.dip2px(7);
        int bottomPadding = topPadding;

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        List<String> skuList = result.allSkuMap.get(name);
        // The same row params and the same chip params object are shared by every row and chip in
        // this dimension; each chip resets identical margins on it.
        LinearLayout.LayoutParams params = null;
        LinearLayout tempLayout = new LinearLayout(this);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(tempLayout, params);
        List<TextView> oneSkuAllTextView = new ArrayList<TextView>();
        // Each dimension's chip list is stored under its index.
        mIndexTextView.append(index, oneSkuAllTextView);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (String s : skuList) {// 一个sku
            int tempWidth = 0;// 暂存width
            TextView text = new TextView(this);
            oneSkuAllTextView.add(text);
            text.setText(s);
            text.setTextSize(12f);
            textParams.setMargins(0, topMargin, rightMargin, 0);
            notSelectedTextView(text);
            cateGoryMap.put(s, text);
            text.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            // Each chip's footprint is text width plus both paddings plus the right margin; e.g.
            // 60px of text with 20px paddings and a 20px margin takes 120px.
            tempWidth = (int) paint.measureText(s) + leftPadding + rightPadding + rightMargin;
            // The test is strict, so a chip that would leave exactly 0px starts a new row; a chip
            // wider than a whole row is still placed alone and drives the width negative, so the
            // next chip also wraps.
            if (width - tempWidth > 0) {
                width -= tempWidth;
                tempLayout.addView(text, textParams);
            } else {
                // 新建布局
                tempLayout = new LinearLayout(this);
                root.addView(tempLayout, params);
                width = screenWidth;
                tempLayout.addView(text, textParams);
                width -= tempWidth;
            }
            // 添加点击事件
            text.setOnClickListener(new SkuItemClickListener(index, s));
        }
    }

    @Override
    public DetailScrollView getScrollView() {
        return mScrollView;
    }

    @Override
    public int getPanelID() {
        return 83;
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * @description 点击返回键返回对应的panel
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如sku选择栏正在显示则关闭它，否则返回上一panel
            if (isSkuShowing) {
                closeSKuChoosePanel();
                return true;
            } else {
                AutoUserTrack.triggerReturn();
                PanelManager.getInstance().back();
            }
        }
        return false;
    }

    public class SkuItemClickListener implements View.OnClickListener {

        private int index;
        private String value;

        public SkuItemClickListener(int index, String value) {
            super();
            this.index = index;
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            // When another chip in the same dimension was selected, it is unstyled first so only
            // one chip per dimension looks selected.
            if (mSkuSelectedMap.get(index) != null && mSkuSelectedMap.get(index) != v) {// 该sku下有元素被选择，
                // 没有被回滚
                TextView oriView = mSkuSelectedMap.get(index);
                notSelectedTextView(oriView);
            }
            // Tapping the already-selected chip deselects it, clearing its slot to "" and the map
            // entry to null.
            if (mSkuSelectedMap.get(index) != null && mSkuSelectedMap.get(index) == v) {// 回滚选择
                notSelectedTextView((TextView) v);
                chooseSkuValue[index] = "";
                mSkuSelectedMap.put(index, null);
            } else {// 普通选中
                selectedTextView((TextView) v);
                chooseSkuValue[index] = value;
                mSkuSelectedMap.put(index, (TextView) v);
            }
            // Availability is recomputed before the price and labels, because updateSkuValue reads
            // the updated chooseSkuValue.
            udateSkuTextView();
            updateSkuValue();
        }
    }

    private void selectedTextView(TextView textView) {
        int leftMargin = DensityUtil.dip2px(10);
        int topMargin = DensityUtil.dip2px(7);
        // Re-enabling matters, because udateSkuTextView treats a disabled chip as greyed out and
        // uses this method to bring it back.
        textView.setEnabled(true);
        textView.setBackgroundResource(R.drawable.groupon_choosed_grid_item);
        textView.setPadding(leftMargin, topMargin, leftMargin, topMargin);
        textView.setTextColor(Color.parseColor("#ff3600"));
    }

    private void notSelectedTextView(TextView textView) {
        int leftMargin = DensityUtil.dip2px(10);
        int topMargin = DensityUtil.dip2px(7);
        textView.setEnabled(true);
        textView.setBackgroundResource(R.drawable.groupon_grid_item);
        textView.setPadding(leftMargin, topMargin, leftMargin, topMargin);
        textView.setTextColor(Color.parseColor("#999999"));
    }

    private void disableTextview(TextView textView) {
        int leftMargin = DensityUtil.dip2px(10);
        int topMargin = DensityUtil.dip2px(7);
        textView.setEnabled(false);
        textView.setBackgroundResource(R.drawable.sku_disable_item);
        textView.setPadding(leftMargin, topMargin, leftMargin, topMargin);
        textView.setTextColor(Color.parseColor("#cccccc"));
    }

    /**
     * 当某一个点击时，更新所有的sku选项状态
     */
    private void udateSkuTextView() {
        int index = 0;
        Set<String> cateGorySet = null;
        // Builds the set of still-allowed options. For each chosen value, the set is its related
        // options plus every option of its own dimension, so siblings stay switchable, and these
        // sets are intersected across dimensions. E.g. Red relates to {S}: choosing Red gives {S,
        // Red, Blue}, so M is disabled.
        for (String temp : chooseSkuValue) {
            String skuName = mDetailResult.allSkuKey.get(index);
            if (!TextUtils.isEmpty(temp)) {
                // 选择了值
                if (cateGorySet == null) {// 第一次出现
                    cateGorySet = new HashSet<String>(mDetailResult.cateGeryRelation.get(temp));
                    cateGorySet.addAll(mDetailResult.allSkuMap.get(skuName));
                } else {
                    Set<String> tempSet;
                    tempSet = mDetailResult.cateGeryRelation.get(temp);
                    tempSet.addAll(mDetailResult.allSkuMap.get(skuName));
                    cateGorySet.retainAll(tempSet);
                }
            }
            index++;
        }
        // A null set means no dimension has a value chosen.
        if (cateGorySet != null) {
            for (String category : mDetailResult.allCategory) {
                TextView textView = cateGoryMap.get(category);
                if (textView == null) {
                    return;
                }
                if (cateGorySet.contains(category)) {
                    // Enabled chips in the allowed set are left alone so a selected chip keeps its
                    // highlight; only previously disabled ones are reset to the normal style.
                    if (!textView.isEnabled()) {
                        notSelectedTextView(textView);
                    }
                } else {
                    disableTextview(textView);
                }
            }

        } else {// 全部设为未选中，用户取消选择
            for (Map.Entry<String, TextView> entry : cateGoryMap.entrySet()) {
                TextView textView = entry.getValue();
                textView.setEnabled(true);
                notSelectedTextView(textView);
            }
        }

    }

    private void updateSkuValue() {
        if (chooseSkuValue != null && chooseSkuValue.length > 0) {
            // The lookup key is the slots joined with commas in dimension order, e.g. ["Red", "M"]
            // gives "Red,M"; valueMap entries must use that same form to match.
            String key = TextUtils.join(",", chooseSkuValue);
            HaiTaoDetailResult.SkuInfo info = mDetailResult.valueMap.get(key);
            // Sets the SKU-chosen flag that the buy and next buttons and jumpToBuyPage read; null
            // resets the image and both prices to the item-level values.
            mCurPrice.setTag(info);
            if (info == null) {
                mSkuImage.loadImage(mImageLoad, mDetailResult.picUrl);
                mSkuPrice.setText(mDetailResult.outerCNPrice);
                mCurPrice.setText(mDetailResult.outerCNPrice);
            }
            if (info != null && !TextUtils.isEmpty(info.skuImg)) {
                mSkuImage.loadImage(mImageLoad, info.skuImg);
            }
            if (info != null) {
                // SKU prices get a currency prefix here, while the item-level fallback shows
                // outerCNPrice as received.
                mSkuPrice.setText("￥" + info.skuPrice);
                mSkuCount.setText("x" + mCountChoose.getCount());
                mCurPrice.setText("￥" + info.skuPrice);
            }
            String tempSkuInfo = "";
            String allSkuInfo = "";// 所有的sku信息 ,属性:值
            int index = 0;
            // The tracking map is rebuilt from scratch on every change, so only currently chosen
            // dimensions are reported.
            mUserTrackSku.clear();// 记录数据清空
            for (String tempInfo : chooseSkuValue) {
                if (!TextUtils.isEmpty(tempInfo)) {
                    String cnName = mDetailResult.skuCNName.get(mDetailResult.allSkuKey.get(index));
                    tempSkuInfo += tempInfo + " ";
                    // The summary lists each chosen dimension as displayName:"value", skipping
                    // unchosen slots.
                    allSkuInfo += cnName + ":\"" + tempInfo + "\" ";
                    mUserTrackSku.put(mDetailResult.allSkuKey.get(index), tempInfo);
                }
                index++;
            }
            // When no slot holds a value, both labels go back to the "choose" prompt saved in
            // mSkuInfo's tag.
            if (TextUtils.isEmpty(tempSkuInfo.trim())) {
                String temp = (String) mSkuInfo.getTag();
                mSkuInfo.setText("选择" + temp);
                mSelectSkuInfo.setText("选择" + temp);
            } else {
                mSkuInfo.setText("已选  " + allSkuInfo);
                mSelectSkuInfo.setText("已选  " + allSkuInfo);
            }

        }
    }

    public static Bundle bimaiStart(String id, Bundle bundle) {
        return new Bundle();
    }

    public static void start(String itemID, String skuId) {
        // Opens this page through the app's URL scheme, putting both ids into the query string as
        // given, without encoding.
        String url = "etao://agencyDetail?itemId=" + itemID + "&skuId=" + skuId;
        JumpModule.jumpToPageByEtaoSchema(url);
    }
}
