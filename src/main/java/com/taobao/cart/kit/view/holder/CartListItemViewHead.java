/*
 * Shows the cart's header banner, either an image banner or a text banner, built from the
 * BannerComponent of a bound CartTabComponent; user choices are remembered in CartPreferences. The
 * image is shown when its URL differs from the last stored one, and that new URL is saved, or when
 * the image banner has not been closed. Otherwise the text banner is shown, unless it was closed
 * fewer than getTextCloseDays days ago. Closing stores either the image-closed flag or the current
 * time, chosen by mActivityType, which each show method sets. mHasTrackBanner limits exposure
 * tracking to one call until refresh clears it.
 */
package com.taobao.cart.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cart.kit.utils.CartPreferences;
import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.cart.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.cart.protocol.model.CartTabComponent;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BannerComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 购物车头部
 * 
 */
public class CartListItemViewHead extends CartBaseViewHolder implements
        View.OnClickListener {
    private View mLayoutBanner;
    private ImageButton mImageButtonClose;
    private ImageView mImageViewAdv;
    private TextView mTextViewAdv;

    private ImageView mImageViewIcon;
    private View mViewShowDetail;
    private View mViewDivide;
    private View mTextBannerView; // 文字版本

    /**
     * Becomes true once the banner exposure has been tracked; only refresh sets it back to false.
     */
    private boolean mHasTrackBanner = false;

    /**
     * Holds the kind of banner shown last. closeView reads it to decide what to persist; while it
     * stays at ACTIVITY_TYPE_NULL, closing only hides the layout.
     */
    private int mActivityType = ACTIVITY_TYPE_NULL;
    /**
     * The same pattern both writes and parses the text-banner close time, so the two stay
     * consistent only while this single constant is used.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final int ACTIVITY_TYPE_NULL = 0;
    private static final int ACTIVITY_TYPE_IMAGE = 1;
    private static final int ACTIVITY_TYPE_TEXT = 2;

    public CartListItemViewHead(Context context) {
        super(context);
    }

    private void initView() {
        mLayoutBanner = mViewLayout.findViewById(R.id.layout_banner);
        mImageButtonClose = (ImageButton) mViewLayout
                .findViewById(R.id.imagebutton_close_banner);
        mImageButtonClose.setOnClickListener(this);

        // 文字版本
        mTextBannerView = mViewLayout.findViewById(R.id.ll_text_banner_view);
        mViewShowDetail = mTextBannerView
                .findViewById(R.id.tv_banner_show_detail);
        mViewShowDetail.setOnClickListener(this);

        mViewDivide = mTextBannerView.findViewById(R.id.divide_view);
        mImageViewIcon = (ImageView) mViewLayout
                .findViewById(R.id.iv_banner_icon);
        // 图片版本
        mImageViewAdv = (ImageView) mViewLayout
                .findViewById(R.id.imageview_banner);
        mImageViewAdv.setOnClickListener(this);
        mTextViewAdv = (TextView) mViewLayout
                .findViewById(R.id.textview_cart_activity);
        mTextViewAdv.setOnClickListener(this);
    }

    @Override
    protected View makeView() {
        mViewLayout = View.inflate(mContext, R.layout.cart_banner, null);
        initView();
        return mViewLayout;
    }

    @Override
    protected void bindData() {
        // Any other component type hides the banner. A tab component with a null banner returns
        // early in updateAdvView and leaves visibility as it was.
        if (mComponent instanceof CartTabComponent) {
            CartTabComponent cartTabComponent = (CartTabComponent) mComponent;
            updateAdvView(cartTabComponent.getBannerComponent());
        } else {
            mLayoutBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Allows the next banner shown to be tracked again.
     */
    public void refresh() {
        mHasTrackBanner = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imagebutton_close_banner) {
            closeView(v);

        } else if (id == R.id.imageview_banner
                || id == R.id.textview_cart_activity
                || id == R.id.tv_banner_show_detail) {
            // The link is the tag set by showAdvImage or showActivityText; a missing or empty tag
            // makes the tap do nothing, including no tracking.
            String linkUrl = (String) v.getTag();
            if (!TextUtils.isEmpty(linkUrl)) {
                // 跳转到对应的url
                onViewOperator(v, 20017, linkUrl);
                onViewTrack(v, null);
            }
        }
    }

    /** 点击叉关闭广告 */
    private void closeView(View v) {
        if (mLayoutBanner != null) {
            mLayoutBanner.setVisibility(View.GONE);
            // The image banner is switched off by a lasting flag. The text banner instead stores
            // the close time, so it can come back after its close days have passed.
            if (mActivityType == ACTIVITY_TYPE_IMAGE) {
                CartPreferences.setIsShowCartActivity(mContext, false);
            } else if (mActivityType == ACTIVITY_TYPE_TEXT) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                CartPreferences.setActivityTextCloseDate(mContext, dateFormat
                        .format(new Date()));
            }
        }
        onViewTrack(v, null);
    }

    /** 更新广告 */
    private void updateAdvView(BannerComponent component) {
        // A null banner component leaves the whole layout untouched.
        if (component == null) {
            return;
        }
        String cartActivityImageUrl = component.getPic();
        final String oldImageUrl = CartPreferences
                .getCartActivityImageUrl(mContext);
        // The trimmed URL is compared with the stored one. A new URL is shown regardless of the
        // closed flag and is then saved, so later binds with the same URL fall to the flag check
        // below.
        if (!TextUtils.isEmpty(cartActivityImageUrl)
                && !cartActivityImageUrl.trim().equals(oldImageUrl)) {
            // 有活动图片的先显示活动图片
            mLayoutBanner.setVisibility(View.VISIBLE);
            CartPreferences.setCartAcitivityImageUrl(mContext,
                    cartActivityImageUrl.trim());
            final String linkUrl = component.getUrl();
            showAdvImage(cartActivityImageUrl, linkUrl);
        } else if (!TextUtils.isEmpty(cartActivityImageUrl)
                && CartPreferences.getIsShowCartActivity(mContext)) {
            // 显示过图片广告，然后没点过关闭，默认继续显示
            final String linkUrl = component.getUrl();
            showAdvImage(cartActivityImageUrl, linkUrl);
            mLayoutBanner.setVisibility(View.VISIBLE);
        } else {
            // 显示文字广告
            String closeDate = CartPreferences.getActivityTextCloseDate(mContext);
            showOrHideActivityText(component, closeDate);
        }
    }
    
    /**
     * 显示图片广告
     * 
     * @param cartActivityImageUrl
     *            图片url
     * @param linkUrl
     *            点击之后跳转的链接
     */
    private void showAdvImage(String cartActivityImageUrl,
            final String linkUrl) {
        if (mImageViewAdv != null) {
            // Tracked only on the first show since the last refresh, so rebinding the same row
            // does not repeat the exposure.
            if (!mHasTrackBanner) {
                onViewTrack(mLayoutBanner, null);
                mHasTrackBanner = true;
            }
            ImageLoaderWrapper.loadImage(cartActivityImageUrl, mImageViewAdv);
            // Width and height parsed from the image URL are combined with the view's current
            // width to size the view to that ratio.
            int[] WxH = CartUtils
                    .parseImageDimenFromUrl(cartActivityImageUrl);
            CartUtils.setRatioWidthLayoutParams(mImageViewAdv,
                    mImageViewAdv.getWidth(), WxH);

            mImageViewAdv.setFocusable(true);
            mImageViewAdv.setClickable(true);
            mImageViewAdv.setOnClickListener(this);
            mImageViewAdv.setTag(linkUrl);
            mImageViewAdv.setVisibility(View.VISIBLE);
            mTextBannerView.setVisibility(View.GONE);
            // The image banner shows the close button without a drawable; showActivityText sets
            // the close icon for the text banner.
            mImageButtonClose.setImageDrawable(null);
            mActivityType = ACTIVITY_TYPE_IMAGE;
        }
    }

    
    /***
     * 显示文字活动  
     * @param component
     * @param closeDate 页面关闭的日期
     */
    private void showOrHideActivityText(BannerComponent component,String closeDate) {

        if (component == null) {
            return;
        }
        String url = component.getUrl();
        String iconUrl = component.getIconUrl();
        // Days are multiplied by 24L*3600*1000 to get milliseconds; the long literal makes the
        // product long, so large day counts do not overflow int. For example, 3 days gives
        // 259,200,000 ms, and the text returns only once more than that has passed since the
        // stored close time.
        int canCloseDays = component.getTextCloseDays();
        String text = component.getText();

        // Empty or null text hides the banner whatever the close date is.
        if (text == null || text.length() <= 0) {
            mLayoutBanner.setVisibility(View.GONE);
            return;
        }
        // No stored close date means the text banner was never closed, so it is shown.
        if (closeDate == null || closeDate.equals("")) {
            showActivityText(text, url, iconUrl);
        } else {// 如果不到closDays关闭的时间就不显示
            Date close = null;
            try {
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
                close = format.parse(closeDate);
                Date now = new Date();
                if (now.getTime() - close.getTime() > canCloseDays * 24L * 3600
                        * 1000) {
                    showActivityText(text, url, iconUrl);
                } else {
                    mLayoutBanner.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                mLayoutBanner.setVisibility(View.GONE);
            }

        }

    }

    /***
     *  显示活动文字
     * @param text 文字
     * @param url 链接
     * @param iconUrl 图标url
     */
    private void showActivityText(String text, String url, String iconUrl) {

        if (!mHasTrackBanner) {
            onViewTrack(mLayoutBanner, null);
            mHasTrackBanner = true;
        }
        mLayoutBanner.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(iconUrl)){
            mImageViewIcon.setVisibility(View.GONE);
        }else{
            mImageViewIcon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImage(iconUrl, mImageViewIcon);
        }
        // The image view is cleared and hidden so that the image and text banners never show
        // together.
        mImageViewAdv.setImageDrawable(null);
        mImageViewAdv.setVisibility(View.GONE);
        mImageButtonClose
                .setImageResource(R.drawable.tb_icon_banner_close);
        mTextBannerView.setVisibility(View.VISIBLE);
        mTextViewAdv.setText(text);
        // The divider and the detail link appear only when there is a link. The tag is still set,
        // possibly to an empty value, and onClick ignores empty tags.
        if(TextUtils.isEmpty(url)){
            mViewDivide.setVisibility(View.GONE);
            mViewShowDetail.setVisibility(View.GONE);
        }else{
            mViewDivide.setVisibility(View.VISIBLE);
            mViewShowDetail.setVisibility(View.VISIBLE);
        }
        mViewShowDetail.setTag(url);
        mTextViewAdv.setTag(url);
        mActivityType = ACTIVITY_TYPE_TEXT;
    }

}
