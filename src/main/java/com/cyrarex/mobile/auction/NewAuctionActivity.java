/*
 * Shows one item's detail page. The item id and tracking values come from the intent, createPage
 * is called with item_id and rn arguments, and one asynchronous request through EtaoMtopConnector
 * fetches the detail. Every section is a fragment found by tag after setContentView, and on
 * success the handler gives the same AuctionResult to each fragment and fills the title bar. The
 * error fragment's reload repeats the query. Tapping the title opens a panel that copies the item
 * title or link to the clipboard, and fragments can read the scroll view and the result back
 * through ScrollDataSupport.
 */
package com.cyrarex.mobile.auction;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.fragment.AuctionCompareFragment;
import com.cyrarex.mobile.auction.fragment.AuctionErrorFragment;
import com.cyrarex.mobile.auction.fragment.NewAuctionBusinessFragment;
import com.cyrarex.mobile.auction.fragment.ScrollDataSupport;
import com.cyrarex.mobile.auction.result.AuctionResult;
import com.cyrarex.mobile.auction.view.DetailScrollView;
import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeProgressDialog;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.etao.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 新详情页
 *
 */
public class NewAuctionActivity extends BaseActivity implements ScrollDataSupport {
    private static final int MESSAGE_ERROR = 0;
    private static final int MESSAGE_SHOW = 1;

    /**
     * These are intent extras copied by getParams_2, and an absent extra leaves its field null.
     * nid is sent both as the request's nid and as item_id in the page arguments.
     */
    private String nid;
    private String wpartner;
    private String rn;
    private String source;
    private String mScm;
    private String mPriceRemind;

    private DetailScrollView mScrollView;
    private TextView featureTitle;
    private TextView titleView;
    private RelativeLayout actionLayout;
    private EtaoMtopConnector mMtopConnector;
    private ProgressDialog mProgressDialog;
    private FragmentManager fragmentManager;
    private NewAuctionBusinessFragment bigPicFragment;
    private NewAuctionBusinessFragment priceFragment;
    private NewAuctionBusinessFragment curvesFragment;
    private NewAuctionBusinessFragment tabFragment;
    private NewAuctionBusinessFragment topFragment;
    private NewAuctionBusinessFragment bottomFragment;
    private NewAuctionBusinessFragment shopFragment;
    private NewAuctionBusinessFragment quoteFragment;
    private AuctionCompareFragment compareFragment;
    private NewAuctionBusinessFragment onlineFragment;
    private AuctionErrorFragment errorFragment;
    /**
     * Null until the first successful response, and the clipboard handlers return early while it
     * is null; a response without data is replaced by an empty AuctionResult.
     */
    private AuctionResult mResult;
    private View focusArea;

    /**
     * Makes focusArea focusable even in touch mode and gives it focus; findViews calls this once
     * focusArea has been looked up.
     */
    public void restoreFocus() {
        focusArea.setFocusable(true);
        focusArea.setFocusableInTouchMode(true);
        focusArea.requestFocus();
    }

    /**
     * Set through setCouldClaim and cleared on the next onResume.
     */
    private boolean couldClaim;

    /**
     * A plain flag exposed through isOpenNewAuction and setOpenNewAuction; nothing in this class
     * reads it.
     */
    private boolean isOpenNewAuction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_auction);
        mMtopConnector = new EtaoMtopConnector(MtopApiInfo.AUCTION_RESULT);
        // getParams_2 must run before the page arguments and the query are built, since both read
        // nid and rn. Views and fragments must be found before queryAuctionDetail because its
        // handler writes to them.
        getParams_2();
        // For nid 123 and rn abc the arguments are item_id=123,rn=abc; an empty rn leaves only
        // item_id=123.
        StringBuilder argsBuilder = new StringBuilder();
        argsBuilder.append("item_id=").append(nid);
        if (!TextUtils.isEmpty(rn)) {
            argsBuilder.append(",rn=").append(rn);
        }
        createPage("Detail", argsBuilder.toString());
        findViews();
        findFragments();
        queryAuctionDetail();
    }

    private void findViews() {
        mScrollView = (DetailScrollView) findViewById(R.id.auction_scroll_view);
        featureTitle = (TextView) findViewById(R.id.feature_tag);
        titleView = (TextView) findViewById(R.id.auction_title);
        actionLayout = (RelativeLayout) findViewById(R.id.action_layout);
        focusArea = findViewById(R.id.area_1);
        restoreFocus();
        // Tapping the title shows or hides the copy-title and copy-link panel.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionLayout.getVisibility() == View.GONE) {
                    actionLayout.setVisibility(View.VISIBLE);
                } else {
                    actionLayout.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.cp_title).setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(11)
            public void onClick(View v) {
                if (mResult == null) {
                    return;
                }
                String title = mResult.getAuction().getTitle();
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                cmb.setText(title);
                Toast.makeText(getActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
                // Each copy action closes the panel once the text is on the clipboard and the
                // toast is shown.
                actionLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.cp_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResult == null) {
                    return;
                }
                String link = mResult.getAuction().getLink();
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                cmb.setText(link);
                Toast.makeText(getActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
                actionLayout.setVisibility(View.GONE);
            }
        });
        // Any touch on the scroll view closes the panel; returning false leaves the touch to the
        // scroll view, so scrolling still works.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (actionLayout.getVisibility() == View.VISIBLE) {
                    actionLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    private void getParams_2() {
        Intent intent = getIntent();
        nid = intent.getStringExtra("nid");
        wpartner = intent.getStringExtra("wpartner");
        rn = intent.getStringExtra("rn");
        source = intent.getStringExtra("source");
        mScm = intent.getStringExtra("scm");
        mPriceRemind = intent.getStringExtra("price_remind");
    }

    private void findFragments() {
        // Fragments are looked up by tag, so they must already exist once the layout is set.
        // topFragment, bottomFragment and errorFragment are used at once, so a missing one throws
        // here.
        fragmentManager = getSupportFragmentManager();
        bigPicFragment =
                (NewAuctionBusinessFragment)
                        fragmentManager.findFragmentByTag("auction_big_pic_fragment");
        priceFragment =
                (NewAuctionBusinessFragment) fragmentManager.findFragmentByTag("auction_price_fragment");
        curvesFragment =
                (NewAuctionBusinessFragment) fragmentManager.findFragmentByTag("auction_curves_fragment");
        tabFragment =
                (NewAuctionBusinessFragment) fragmentManager.findFragmentByTag("auction_tab_fragment");
        topFragment =
                (NewAuctionBusinessFragment) fragmentManager.findFragmentByTag("auction_top_fragment");
        // The source extra is passed only to the top and bottom fragments.
        topFragment.setSource(source);
        bottomFragment =
                (NewAuctionBusinessFragment) fragmentManager.findFragmentByTag("auction_bottom_fragment");
        bottomFragment.setSource(source);
        shopFragment =
                (NewAuctionBusinessFragment) fragmentManager.findFragmentByTag("auction_shop_fragment");
        quoteFragment =
                (NewAuctionBusinessFragment) fragmentManager.findFragmentByTag("auction_quote_fragment");
        compareFragment =
                (AuctionCompareFragment) fragmentManager.findFragmentByTag("auction_compare_fragment");
        onlineFragment =
                (NewAuctionBusinessFragment)
                        fragmentManager.findFragmentByTag("auction_online_fragment");
        errorFragment =
                (AuctionErrorFragment) fragmentManager.findFragmentByTag("auction_error_fragment");
        // The error fragment's reload callback runs queryAuctionDetail again.
        errorFragment.setReloadListener(new ReloadListenerImpl());
    }

    private void queryAuctionDetail() {
        // A new progress dialog is shown on every call, including each reload; the handler
        // dismisses it on both success and error.
        mProgressDialog = SafeProgressDialog.show(this, "",
                "正在查找商品信息，请稍候…", true, true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", nid);
        if (!TextUtils.isEmpty(wpartner)) {
            params.put("wpartner", wpartner);
        }
        // dpp is sent when either scm or price_remind is present. Both are joined and URL-encoded
        // as GBK, so scm=a.b with price_remind=1 becomes scm%3Da.b%26price_remind%3D1.
        if (!TextUtils.isEmpty(mScm) || !TextUtils.isEmpty(mPriceRemind)) {
            // dpp 参数以 GBK 编码
            try {
                params.put("dpp", URLEncoder.encode(
                        "scm=" + mScm + "&price_remind=" + mPriceRemind,
                        "GBK"));
            } catch (UnsupportedEncodingException e) {
                // If GBK is unsupported, dpp is left out and the request still goes out.
                e.printStackTrace();
            }
        }
        mMtopConnector.asyncRequest(params, new SearchresultHandler());
    }

    @Override
    public DetailScrollView getScrollView() {
        // Exposes the scroll view through ScrollDataSupport.
        return mScrollView;
    }

    @Override
    public AuctionResult getAuctionResult() {
        // Returns null before the first successful response.
        return mResult;
    }

    private void showTitle(AuctionDO auctionDO) {
        String title = auctionDO.getTitle();
        String featureTag = auctionDO.getFeatureTag();
        String recommend = auctionDO.getRecommend();

        // A non-empty recommend takes precedence over featureTag, and when both are empty the tag
        // view is hidden. An empty title leaves the previous title text in place.
        if (!TextUtils.isEmpty(recommend)) {
            featureTitle.setVisibility(View.VISIBLE);
            featureTitle.setText(recommend);
        } else if (!TextUtils.isEmpty(featureTag)) {
            featureTitle.setVisibility(View.VISIBLE);
            featureTitle.setText(featureTag);
        } else {
            featureTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (couldClaim) {
            couldClaim = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void setCouldClaim(boolean couldClaim) {
        this.couldClaim = couldClaim;
    }

    public boolean isOpenNewAuction() {
        return isOpenNewAuction;
    }

    public void setOpenNewAuction(boolean isOpenNewAuction) {
        this.isOpenNewAuction = isOpenNewAuction;
    }

    private class ReloadListenerImpl implements AuctionErrorFragment.ReloadListener {
        @Override
        public void reload() {
            queryAuctionDetail();
        }
    }

    /**
     * Handles the detail response: on success it fills every business fragment with the same
     * result, and on error it only dismisses the dialog.
     */
    private class SearchresultHandler extends EtaoMtopStandardHandler {
        @Override
        public void onSuccessInUI(EtaoMtopResult mtopResult) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Null data becomes an empty AuctionResult, so no fragment is handed null.
            mResult = (AuctionResult) mtopResult.getData();
            if (mResult == null) {
                mResult = new AuctionResult();
            }
            bigPicFragment.setData(mResult);
            priceFragment.setData(mResult);
            curvesFragment.setData(mResult);
            // showTitle needs a non-null auction in the result.
            AuctionDO auction = mResult.getAuction();
            showTitle(auction);
            // The compare fragment is hidden instead of being given the result.
            compareFragment.hideView();
            shopFragment.setData(mResult);
            quoteFragment.setData(mResult);
            tabFragment.setData(mResult);
            onlineFragment.setData(mResult);
            topFragment.setData(mResult);
            bottomFragment.setData(mResult);
        }

        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
            // Only the dialog is dismissed; mResult and the fragments keep whatever they held
            // before.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

    }
}
