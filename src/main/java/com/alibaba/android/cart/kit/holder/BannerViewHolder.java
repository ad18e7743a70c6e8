/*
 * Renders one cart banner as either a picture or a text strip with an optional icon, highlighted
 * keywords and a detail link, and handles taps on it. onViewCreated caches the child views and
 * routes their clicks to onClick. onApplyStyle applies the named styles and saves the arrow's
 * visibility and the text's right padding, which showActivityText reads later. onBind then chooses
 * picture, text or a hidden holder. Closing saves the current time to preferences, removes the
 * component from the session lists and rebuilds the cart. Tapping the picture, text or detail view
 * opens the URL stored in that view's tag.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.core.SessionState;
import com.alibaba.android.cart.kit.protocol.image.ACKImageLoader;
import com.alibaba.android.cart.kit.protocol.image.ACKImageOption;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.BannerUtils;
import com.alibaba.android.cart.kit.utils.CartPreferences;
import com.alibaba.android.cart.kit.utils.HolderCornerUtils;
import com.alibaba.android.cart.kit.utils.SafeParser;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.alibaba.android.cart.kit.utils.ViewMetrics;
import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.alibaba.fastjson.JSONArray;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BannerComponent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BannerViewHolder extends AbsCartViewHolder<View, BannerComponent> implements View.OnClickListener {

    /**
     * Pattern used in onClick to format the current time that is saved when the banner is closed.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Fallback background for the text strip, used when the data gives no text background colour
     * or gives one that Color.parseColor rejects.
     */
    private String defaultBgColor = "#FFE7B3";

    private View mLayoutBanner;
    private ImageButton mImageButtonClose;
    private View mTextBannerView;
    private View mViewShowDetail;
    private View mViewDivide;
    private ImageView mImageViewIcon;
    private ImageView mImageViewAdv;
    private TextView mTextViewAdv;
    private View mShowDetailTip;
    private IconFontTextView mActivityContentArrow;
    private View mBottomDividerView;

    /**
     * Set from the arrow's visibility after styling in onApplyStyle; while false, showActivityText
     * never changes the arrow's visibility.
     */
    private boolean mActivityContentArrowVisible = false;
    /**
     * Right padding of the text view after styling; it is put back when the arrow is shown and
     * replaced by 0 when the arrow is hidden.
     */
    private int mTextViewAdvRightPadding = 0;

    /**
     * Never reset once set, so each holder instance posts the exposure event at most once,
     * whichever display mode triggers it.
     */
    private boolean mHasTrackBanner = false;

    public static final IViewHolderFactory<View, BannerComponent, BannerViewHolder>
        FACTORY = new IViewHolderFactory<View, BannerComponent, BannerViewHolder>() {
        @Override
        public BannerViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
            return new BannerViewHolder(context, engine, BannerComponent.class);
        }
    };

    public BannerViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> e,
                            Class<? extends BannerComponent> cls) {
        super(context, e, cls, BannerViewHolder.class);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // attachToRoot is false, so the parent (which may be null) only supplies layout params and
        // the view is not added to it here.
        return mLayoutInflater.inflate(R.layout.a3, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        mLayoutBanner = mRootView.findViewById(R.id.layout_banner);
        mImageButtonClose = (ImageButton) mRootView.findViewById(R.id.imagebutton_close_banner);
        mTextBannerView = mRootView.findViewById(R.id.ap2);
        mViewShowDetail = mRootView.findViewById(R.id.bxb);
        mViewDivide = mRootView.findViewById(R.id.a0o);
        mImageViewIcon = (ImageView) mRootView.findViewById(R.id.ajm);
        mImageViewAdv = (ImageView) mRootView.findViewById(R.id.imageview_banner);
        mTextViewAdv = (TextView) mRootView.findViewById(R.id.textview_cart_activity);

        mShowDetailTip = view.findViewById(R.id.jx);
        mActivityContentArrow = (IconFontTextView) view.findViewById(R.id.jw);

        mBottomDividerView = view.findViewById(R.id.ku);

        // All four listeners go to onClick, which tells the views apart by id; showAdvImage sets
        // the picture's listener again on each bind.
        mImageButtonClose.setOnClickListener(this);
        mViewShowDetail.setOnClickListener(this);
        mImageViewAdv.setOnClickListener(this);
        mTextViewAdv.setOnClickListener(this);

    }

    @Override
    public void onBind(BannerComponent data) {
        // When the banner should not show, the holder is hidden before any exposure event is
        // posted or any view is filled.
        if (!shouldShowThisBanner()) {
            setHolderShowing(false);
            return;
        }

        setHolderShowing(true);
        // 广告多图展示逻辑，有主图则展示主图，无主图则显示文本
        if (!TextUtils.isEmpty(mData.getPic())) {
            showAdvImage(mData.getPic(), mData.getUrl());
        } else if (!TextUtils.isEmpty(mData.getText())) {
            showActivityText(mData.getText(), mData.getUrl(), mData.getIconUrl());
        } else {
            setHolderShowing(false);
        }
    }

    /**
     * 是否应该展示Banner
     */
    private boolean shouldShowThisBanner() {
        return BannerUtils.shouldBannerShow(mContext, mData);
    }

    /**
     * 展示广告图
     */
    private void showAdvImage(String pic, String url) {
        if (mImageViewAdv == null) {
            return;
        }
        if (!mHasTrackBanner) {
            // 曝光埋点只执行一次
            onExposureBanner();
            mHasTrackBanner = true;
        }
        // Rounded corners apply only for CornerType.BOTH; the corner size for the engine's cart
        // source is converted from dp to pixels for the image option.
        if (mData != null && mData.getCornerType() == Component.CornerType.BOTH) {
            int rect = ViewMetrics.dp2px(mContext,
                HolderCornerUtils.getBannerCornerSize(getEngine().getCartFrom()));
            ACKImageOption imageOption = new ACKImageOption.ImageOptionBuilder().setBizId(97).setCornerSize(rect).build();
            ACKImageLoader.loadImage(pic, mImageViewAdv, imageOption);
        } else {
            ACKImageLoader.loadImage(pic, mImageViewAdv);
        }

        // Width and height are parsed from the picture URL, and the view's layout params are set
        // from its current width and that ratio.
        int[] size = SafeParser.parseImageDimenFromUrl(pic);
        ViewMetrics.setRatioWidthLayoutParams(mImageViewAdv, mImageViewAdv.getWidth(), size);
        mImageViewAdv.setFocusable(true);
        mImageViewAdv.setClickable(true);
        mImageViewAdv.setOnClickListener(this);
        // onClick reads this tag as the target URL, so a null or empty url makes the tap do
        // nothing.
        mImageViewAdv.setTag(url);
        mImageViewAdv.setVisibility(View.VISIBLE);

        mTextBannerView.setVisibility(View.GONE);
        // In picture mode the close button shows no image; text mode sets its drawable again.
        mImageButtonClose.setImageDrawable(null);
    }

    /**
     * 展示广告文本
     */
    private void showActivityText(String text, String url, String iconUrl) {
        if (!mHasTrackBanner) {
            // 活动文案展示的埋点，设置对应内容为true后只需要执行一次
            onExposureBanner();
            mHasTrackBanner = true;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            mImageViewIcon.setVisibility(View.GONE);
        } else {
            mImageViewIcon.setVisibility(View.VISIBLE);
            ACKImageLoader.loadImage(iconUrl, mImageViewIcon);
        }
        mImageViewAdv.setImageDrawable(null);
        mImageViewAdv.setVisibility(View.GONE);
        // Sets the close icon again after picture mode cleared it; this must come before the
        // colour tint below, which reads this drawable.
        mImageButtonClose.setImageResource(R.drawable.a46);
        mTextBannerView.setVisibility(View.VISIBLE);
        // 有设置的情况优先使用接口设置的，包括文案、文案背景色，接口没有则使用样式文件里设定的
        if (mData != null && !TextUtils.isEmpty(mData.getTextColor())) {
            try {
                int color = Color.parseColor(mData.getTextColor());
                mTextViewAdv.setTextColor(color);
                mActivityContentArrow.setTextColor(color);
                Drawable drawable = mImageButtonClose.getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // With empty text, setText is not called, so the view keeps whatever text it showed
        // before.
        if (!TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);
            if (mData != null && mData.getFields() != null){
                JSONArray names = mData.getFields().getJSONArray("highlightList");
                if (names != null && !names.isEmpty()){

                    // Keywords come from the data's highlightList, but their colour comes from the
                    // style attribute; if that attribute is empty, no spans are added.
                    String highlightClr = StyleRender.getViewStyleAttribute("banner_cartActivityContent", "HltClr");
                    try {
                        if (!TextUtils.isEmpty(highlightClr)){
                            int color = Color.parseColor(highlightClr);
                            final int size = names.size();
                            for (int i = 0 ; i < size; i++){
                                String s = names.getString(i);
                                // 空关键字会在原地反复匹配
                                if (s == null || s.isEmpty()) {
                                    continue;
                                }
                                int index = 0;
                                // Matches never overlap because the search resumes at the end of
                                // each match, e.g. text "abcab" with keyword "ab" gives spans 0–2
                                // and 3–5, then indexOf returns -1.
                                while ( (index = text.indexOf(s, index)) != -1 ){
                                    int end = index + s.length();
                                    spannableString.setSpan(new ForegroundColorSpan(color), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    index = end;
                                }
                            }
                        }

                    }catch (Throwable tr){
                        tr.printStackTrace();
                    }

                }
            }
            mTextViewAdv.setText(spannableString);
        }

        // Without a URL the divider, the detail view and the arrow are hidden, and the text loses
        // its right padding.
        if (TextUtils.isEmpty(url)) {
            mViewDivide.setVisibility(View.GONE);
            mViewShowDetail.setVisibility(View.GONE);
            resetTextViewAdvRightPadding();
            mActivityContentArrow.setVisibility(View.GONE);
        } else {
            mViewDivide.setVisibility(View.VISIBLE);
            mViewShowDetail.setVisibility(View.VISIBLE);
            if (mActivityContentArrowVisible) {
                // A text already ending in ">" (e.g. "See more>") hides the arrow and drops the
                // padding; any other text shows the arrow with the saved padding.
                if (!TextUtils.isEmpty(text) && text.lastIndexOf(">") == text.length() - 1) {
                    resetTextViewAdvRightPadding();
                    mActivityContentArrow.setVisibility(View.GONE);
                } else {
                    restoreTextViewAdvRightPadding();
                    mActivityContentArrow.setVisibility(View.VISIBLE);
                }
            }
        }
        // Both views carry the URL, even when it is empty, so onClick can read it from whichever
        // view was tapped.
        mViewShowDetail.setTag(url);
        mTextViewAdv.setTag(url);
        // 防空
        if (mData == null) {
            return;
        }
        // 设置背景色及圆角
        int color = 0;
        // Empty background falls back to the default, and a parse failure also falls back to it,
        // so color always ends up a valid colour.
        String bgClr = mData.getTextBgColor();
        if (TextUtils.isEmpty(bgClr)) {
            bgClr = defaultBgColor;
        }
        try {
            color = Color.parseColor(bgClr);
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.parseColor(defaultBgColor);
        }
        // CornerType.BOTH draws a rounded background using the same corner size as the picture
        // mode; otherwise a plain colour fills the strip.
        if (mData.getCornerType() == Component.CornerType.BOTH) {
            HolderCornerUtils.setCorner(mTextBannerView, color, Component.CornerType.BOTH,
                HolderCornerUtils.getBannerCornerSize(mEngine.getCartFrom()));
        } else {
            mTextBannerView.setBackgroundColor(color);
        }
    }

    /**
     * Puts back the right padding saved by onApplyStyle, which leaves room for the visible arrow.
     */
    private void restoreTextViewAdvRightPadding() {
        mTextViewAdv.setPadding(mTextViewAdv.getPaddingLeft(), mTextViewAdv.getPaddingTop(),
            mTextViewAdvRightPadding, mTextViewAdv.getPaddingBottom());
    }

    /**
     * Sets the right padding to 0 when the arrow is hidden, keeping the other three sides as they
     * are.
     */
    private void resetTextViewAdvRightPadding() {
        mTextViewAdv.setPadding(mTextViewAdv.getPaddingLeft(), mTextViewAdv.getPaddingTop(),
            0, mTextViewAdv.getPaddingBottom());
    }

    /**
     * Banner曝光埋点
     */
    private void onExposureBanner() {
        // Reads mData without a null check, so it relies on the bind path having data; the event
        // carries the component plus its bizCode and resourceType.
        UserTrackManager.postEvent(
            UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_BANNER_EXPOSURE)
                .putParam(mData)
                .putExtraByKeyValue("bizCode", mData.getBizCode())
                .putExtraByKeyValue("resourceType", mData.getResourceType())
                .build()
        );
    }

    /**
     * showActivityText relies on the two values saved here; until this method runs, the arrow is
     * left untouched and the saved padding is 0.
     */
    @Override
    public void onApplyStyle() {
        super.onApplyStyle();

        StyleRender.renderSingleView(mLayoutBanner, "banner_layout");
        StyleRender.renderSingleView(mTextBannerView, "banner_textBannerView");
        StyleRender.renderSingleView(mShowDetailTip, "banner_showDetailTip");
        StyleRender.renderSingleView(mTextViewAdv, "banner_cartActivityContent");
        StyleRender.renderSingleView(mActivityContentArrow, "banner_cartActivityContentArrow");
        StyleRender.renderSingleView(mBottomDividerView, "banner_bottomDividerView");

        // Reads the arrow's visibility after rendering, so it reflects what the style sheet set
        // for the arrow.
        mActivityContentArrowVisible = mActivityContentArrow.getVisibility() == View.VISIBLE;
        mTextViewAdvRightPadding = mTextViewAdv.getPaddingRight();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imagebutton_close_banner) {
            // The close time is formatted in the device's default locale and saved, then the
            // component is removed and a close event is posted.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            CartPreferences.setActivityTextCloseDate(mContext, dateFormat.format(new Date()));
            removeBannerData(getEngine().getService(SessionState.class));
            UserTrackManager.postEvent(
                UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_BANNER_CLOSE_BUTTON_CLICK)
                    .putParam(mData)
                    .build()
            );
        } else if (id == R.id.imageview_banner
            || id == R.id.textview_cart_activity
            || id == R.id.bxb) {
            // The tag is always a String or null, because showAdvImage and showActivityText only
            // ever store url here.
            String url = (String) v.getTag();
            if (!TextUtils.isEmpty(url)) {
                // The navigation event is posted only after openUrl is called, and only for a
                // non-empty URL.
                ACKNavigator.openUrl(mContext, url, null);
                UserTrackManager.postEvent(
                    UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_BANNER_GOTO_URL)
                        .putParam(mData)
                        .putExtraByKeyValue("bizCode", mData.getBizCode())
                        .putExtraByKeyValue("resourceType", mData.getResourceType())
                        .putExtraByKeyValue("url", url)
                        .build()
                );
            }
        }
    }

    /**
     * remove specific banner data and refresh view
     * @param sessionState SessionState object for processing
     */
    private void removeBannerData(SessionState sessionState) {
        // With no session state nothing is removed, but the caller has already saved the close
        // date and still posts the close event.
        if (sessionState == null) {
            return;
        }
        // The body list is checked first, so the header list is only searched when mData is not in
        // the body; if it is in neither list, no rebuild happens.
        if (sessionState.mBody != null && sessionState.mBody.indexOf(mData) >= 0){
            sessionState.mBody.remove(mData);
            getEngine().rebuild(2, true);
        } else if (sessionState.mHeader != null && sessionState.mHeader.indexOf(mData) >= 0){
            sessionState.mHeader.remove(mData);
            getEngine().rebuild(1, true);
        }
    }
}
