/*
 * Drives a list footer that tells the user how loading is going: it inflates the searchfooter
 * layout, finds the TextView nested inside it, and rewrites that text as the caller reports
 * downloading, finished, error, no-result and similar outcomes. Each outcome method chooses a
 * string resource or a built message from the integer type given at construction, then records a
 * state code that getState returns. Callers add the view from toView to their screen and then call
 * the outcome methods; because they change a TextView, Android requires those calls on the UI
 * thread. The newest instance is also kept in a static field that checkInstance returns.
 */
package com.taobao.etao.searchlist;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

/**
 * Holds one footer view plus the type that selects its wording and the last state code reported.
 */
public class DownLoadState {
    /**
     * Both constructors overwrite this with the instance being built, and nothing here resets it,
     * so checkInstance returns whichever footer was constructed most recently.
     */
    static private DownLoadState m_instance = null;
    /**
     * Selects the message family: the code tests the literals 0, 1 and 2 and the constants 3 to 6
     * below; a value outside these leaves the text unchanged in methods that have no else branch.
     */
    private int type = 0;
    /**
     * Found by position in the inflated layout rather than by id, so it depends on the layout's
     * child order.
     */
    private final TextView stateView;
    private final RelativeLayout layout;

    /**
     * Type codes beyond the literal 0, 1 and 2; they pick the messages in Downloading, Error and
     * NoResult.
     */
    public static final int DOWNLOAD_STATE_TYPE_ZHIDEMAI = 3;
    public static final int DOWNLOAD_STATE_TYPE_BRAND_SALES = 4;
    public static final int DOWNLOAD_STATE_TYPE_LOWEST_PRICE = 5;
    public static final int DOWNLOAD_STATE_TYPE_MSG_CENTER = 6;

    /**
     * Values stored in state by the outcome methods; noCoupon and Error both store STATE_ERROR, so
     * getState cannot tell those two apart.
     */
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_FINSH = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NORESULT = 3;
    public static final int STATE_NOSERCH = 4;
    public static final int STATE_NOFAVORITE = 5;
    public static final int STATE_NO_PROPER_DATA = 6;

    private int state;

    /**
     * Set only by the two-argument constructor, so it is null after the one-argument one;
     * Downloading() then concatenates the text "null", and NoResult() for types 3 to 6 calls
     * length() on it, which needs it non-null.
     */
    private String downLoadName;

    /**
     * @param type 0--表示商品，1--表示店铺 3---表示值得买飞搜索
     */
    public DownLoadState(final int type) {
        super();

        // No parent is passed, so the view is not attached anywhere; the caller attaches the
        // result of toView.
        layout = (RelativeLayout) LayoutInflater.from(TaoApplication.context).inflate(
                R.layout.searchfooter, null);

        this.type = type;
        // Assumes the layout's first child is a RelativeLayout whose first child is a TextView; a
        // different layout structure fails here with a ClassCastException.
        stateView = (TextView) ((RelativeLayout) layout.getChildAt(0)).getChildAt(0);

        // Any type other than 0, including 2 to 6, starts with the shop wording until a later call
        // replaces it.
        if (this.type == 0) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer1));
        } else {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer1_shop));
        }
        state = STATE_DOWNLOADING;
        // Published before downLoadName is assigned in the other constructor, but both run to
        // completion before checkInstance can observe them on the same thread.
        m_instance = this;
    }

    /**
     * @param type 0--表示商品，1--表示店铺，3--表示值得买
     * @param downLoadName name
     */
    public DownLoadState(final int type, String downLoadName) {
        super();

        layout = (RelativeLayout) LayoutInflater.from(TaoApplication.context).inflate(
                R.layout.searchfooter, null);

        this.type = type;
        stateView = (TextView) ((RelativeLayout) layout.getChildAt(0)).getChildAt(0);

        if (this.type == 0) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer1));
        } else {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer1_shop));
        }
        state = STATE_DOWNLOADING;
        m_instance = this;

        this.downLoadName = downLoadName;
    }

    /**
     * Returns null until the first footer is constructed.
     */
    public static DownLoadState checkInstance() {
        return m_instance;
    }

    public View toView() {
        return layout;
    }

    /**
     * Type 2 has no branch here, so its text stays as it was while the state still becomes
     * STATE_DOWNLOADING; types 3 to 6 build the message from downLoadName, so with name "X" the
     * text is "正在为您查询X信息，请稍候...".
     */
    public void Downloading() {
        EtaoLog.i("etao", String.format("DownloadState, Downloading()"));

        if (this.type == 0) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer1));
        } else if (this.type == 1) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer1_shop));
        } else if(this.type == DOWNLOAD_STATE_TYPE_ZHIDEMAI ||
                this.type == DOWNLOAD_STATE_TYPE_BRAND_SALES ||
                this.type == DOWNLOAD_STATE_TYPE_LOWEST_PRICE ||
                this.type == DOWNLOAD_STATE_TYPE_MSG_CENTER) {
            stateView.setText("正在为您查询" + downLoadName + "信息，请稍候...");
        }
        state = STATE_DOWNLOADING;
    }

    /**
     * Unlike the no-argument version, types 3, 5 and 6 insert the passed keyword while type 4
     * still uses downLoadName and ignores keyword, and type 2 gets a fixed message; the log line
     * is the same as the no-argument version.
     */
    public void Downloading(String keyword) {
        EtaoLog.i("etao", String.format("DownloadState, Downloading()"));

        if (this.type == 0) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer1));
        } else if (this.type == 1) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer1_shop));
        } else if (this.type == 2) {
            stateView.setText("正在为您查询订阅的降价商品，请稍候...");
        } else if (this.type == DOWNLOAD_STATE_TYPE_ZHIDEMAI ||
                this.type == DOWNLOAD_STATE_TYPE_LOWEST_PRICE ||
                this.type == DOWNLOAD_STATE_TYPE_MSG_CENTER) {
            stateView.setText("正在为您查询" + keyword + "信息，请稍候...");
        } else if (this.type == DOWNLOAD_STATE_TYPE_BRAND_SALES) {
            stateView.setText("正在为您查询" + downLoadName + "信息，请稍候...");
        }
        state = STATE_DOWNLOADING;
    }

    /**
     * Only type 0 gets the product wording; every other type, including 2 to 6, shows the shop
     * wording.
     */
    public void Finsh() {
        if (this.type == 0) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer2));
        } else {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer2_shop));
        }
        state = STATE_FINSH;
    }

    /**
     * Each type from 0 to 6 has its own resource, with 3 and 6 sharing one; any other type keeps
     * its current text but the state still becomes STATE_ERROR.
     */
    public void Error() {
        if (this.type == 0) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer3));
        } else if (this.type == 1) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer3_shop));
        } else if (this.type == 2) {
            stateView.setText(TaoApplication.context.getResources().getString(
                R.string.search_footer3_price_alarm));
        }else if (this.type == DOWNLOAD_STATE_TYPE_ZHIDEMAI ||
                this.type == DOWNLOAD_STATE_TYPE_MSG_CENTER) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer3_zhidemai));
        } else if (this.type == DOWNLOAD_STATE_TYPE_BRAND_SALES) {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer3_brandsales));
        }else if(this.type == DOWNLOAD_STATE_TYPE_LOWEST_PRICE){
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer3_lowestprice));
        }
        state = STATE_ERROR;
    }

    /**
     * Changes only the text; state keeps its previous value, so getState no longer matches what is
     * shown.
     */
    public void setText(String text) {
    	stateView.setText(text);	
    }
    
    /**
     * Same message for every type, and it reuses STATE_ERROR rather than a state of its own.
     */
    public void noCoupon() {
        stateView.setText(TaoApplication.context.getResources().getString(
                R.string.nocoupondatalist));
        state = STATE_ERROR;
    }

    /**
     * Shows a "no result" message with the key highlighted in red between a prefix and a suffix
     * resource; key must be non-null because length() is called on it first.
     */
    public void NoResult(String key) {
        // A key longer than five characters keeps its first five plus "...", so "abcdefg" becomes
        // "abcde..." of length 8; the red span is computed later from this shortened key, so the
        // ellipsis is highlighted too.
        if (key.length() > 5) {
            key = key.substring(0, 5) + "...";
        }
        
        // Runs after truncation; an empty key cannot have been truncated, so it becomes "..." and
        // the highlighted range has length 3 instead of 0.
        if (key.equals("")) {
            key = "...";
        }
        
        if (this.type == 0) {
            SpannableString span = new SpannableString(TaoApplication.context.getResources().getString(
                            R.string.search_footer4_1)
                            + key
                            + TaoApplication.context.getResources().getString(
                                    R.string.search_footer4_3));
            // The red range starts right after the prefix and covers exactly the key: a prefix of
            // length 4 with key "abc" colors characters 4 to 7, end exclusive.
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer4_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer4_1).length()
                            + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);

        } else if (this.type == 1) {
            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer4_1_shop)
                            + key
                            + TaoApplication.context.getResources().getString(
                                    R.string.search_footer4_3_shop));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer4_1_shop).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer4_1_shop)
                            .length()
                            + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);

        } else if (this.type == 2) {
            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1)
                        + key
                        + TaoApplication.context.getResources().getString(
                                R.string.search_footer7_3));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length()
                        + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);

        } else if (this.type == DOWNLOAD_STATE_TYPE_ZHIDEMAI) {

            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1)
                        + key
                        + TaoApplication.context.getResources().getString(
                                R.string.search_footer7_3));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length()
                        + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);

        }else if(this.type == DOWNLOAD_STATE_TYPE_LOWEST_PRICE || this.type == DOWNLOAD_STATE_TYPE_BRAND_SALES){

            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1)
                        + key
                        + TaoApplication.context.getResources().getString(
                                R.string.search_footer7_3));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length()
                        + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);

        } else if (this.type == DOWNLOAD_STATE_TYPE_MSG_CENTER) {
            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer8_1)
                            + key
                            + TaoApplication.context.getResources().getString(
                                    R.string.search_footer8_3));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer8_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer8_1).length()
                            + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);
        }
        state = STATE_NORESULT;
    }

    /**
     * Same layout as NoResult(String), but types 0, 1 and 2 insert an empty key, so the red range
     * starts and ends at the prefix length and colors nothing.
     */
    public void NoResult() {
        String key = "";

        if (this.type == 0) {
            SpannableString span = new SpannableString(TaoApplication.context.getResources().getString(
                    R.string.search_footer4_1)
                    + key
                    + TaoApplication.context.getResources().getString(R.string.search_footer4_3));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer4_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer4_1).length()
                            + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);

        } else if (this.type == 1) {
            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer4_1_shop)
                            + key
                            + TaoApplication.context.getResources().getString(
                                    R.string.search_footer4_3_shop));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer4_1_shop).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer4_1_shop)
                            .length()
                            + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);

        } else if (this.type == 2) {
            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1)
                        + key
                        + TaoApplication.context.getResources().getString(
                                R.string.search_footer7_3));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length()
                        + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);

        } else if (this.type == DOWNLOAD_STATE_TYPE_ZHIDEMAI) {
            // Types 3 to 6 take the key from downLoadName without the five-character truncation or
            // the empty-key replacement that NoResult(String) applies.
            key = this.downLoadName;
            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1)
                        + key
                        + TaoApplication.context.getResources().getString(
                                R.string.search_footer7_3));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length()
                        + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);
        } else if (this.type == DOWNLOAD_STATE_TYPE_BRAND_SALES) {

            key = this.downLoadName;
            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1)
                        + key
                        + TaoApplication.context.getResources().getString(
                                R.string.search_footer7_3));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length()
                        + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);

        } else if (this.type == DOWNLOAD_STATE_TYPE_LOWEST_PRICE) {

            key = this.downLoadName;
            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1)
                        + key
                        + TaoApplication.context.getResources().getString(
                                R.string.search_footer7_3));
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length()
                        + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);

        } else if (this.type == DOWNLOAD_STATE_TYPE_MSG_CENTER) {
            key = this.downLoadName;
            // Type 6 pairs the footer7 prefix with a literal suffix here, while NoResult(String)
            // uses the footer8 prefix and suffix for the same type.
            SpannableString span = new SpannableString(
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1)
                            + key
                            + "\"相关的信息");
            span.setSpan(
                    new ForegroundColorSpan(0xffff0000),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length(),
                    TaoApplication.context.getResources().getString(R.string.search_footer7_1).length()
                            + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateView.setText(span);
        }
        state = STATE_NORESULT;
    }

    /**
     * One message for every type.
     */
    public void NoSearch() {
        stateView.setText(TaoApplication.context.getResources().getString(R.string.search_footer5));
        state = STATE_NOSERCH;
    }

    /**
     * Type 0 gets the product wording and every other type gets the shop wording.
     */
    public void NoFavorite() {
        if (this.type == 0) {
            stateView.setText(TaoApplication.context.getResources().getString(R.string.search_footer6));
        } else {
            stateView.setText(TaoApplication.context.getResources().getString(
                    R.string.search_footer6_shop));
        }
        state = STATE_NOFAVORITE;
    }

    /**
     * ui 通过分类属性没有查到符合分类属性的商品
     */
    public void uiNoProperDataInCateProp() {
        // Only type 0 changes the text; other types keep whatever was shown, but the state is
        // still set to STATE_NO_PROPER_DATA.
        if (this.type == 0) {
            stateView.setText(TaoApplication.context.getResources().getString(R.string.etao_search_no_proper_data));
        }
        state = STATE_NO_PROPER_DATA;
    }

    /**
     * Returns the code from the last outcome method called, or STATE_DOWNLOADING if none has run
     * since construction; setText does not change it.
     */
    public int getState() {
        return state;
    }

}
