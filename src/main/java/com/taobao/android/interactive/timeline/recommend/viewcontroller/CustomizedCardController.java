/*
 * Builds a text card that stacks up to three blocks in a vertical container. The item block holds
 * a formatted price and a title, the account block holds an avatar, badges and a name, and the
 * rich-text block holds up to four styled lines. Each block is inflated once in initView and then
 * filled by its render method, which hides the block when the feed lacks that data. refresh swaps
 * in a new feed and reruns only the renders. After rendering, the last visible block gets a 37dp
 * bottom margin. setTextInfoText is public and static and uses no instance state.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.CustomizedVideoFeed;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class CustomizedCardController extends BasicController {
    public static final String TAG = "CustomizedCardController";

    private static final int PRICE_TEXT_SIZE = 40;
    /**
     * Pixel size of the currency symbol at the start of the price. AbsoluteSizeSpan with an int
     * size reads the value as pixels.
     */
    private static final int PRICE_SYMBOL_TEXT_SIZE = 32;

    private VideoFeed mVideoFeed;
    private VideoContext mVideoContext;

    private LinearLayout llContainer;

    private LinearLayout llPriceView;
    private LinearLayout llAccountView;
    private LinearLayout llRichText;

    private TUrlImageView tivHeadImage;
    private TUrlImageView tivVLogo;
    private TUrlImageView tivRankPic;

    private TextView tvItemTitle;
    private TextView tvItemSubTitle;
    private TextView tvItemPrice;
    private TextView tvAccountName;
    private TextView tvAccountDescTitle;
    private TextView tvAccountDescSubTitle;
    private TextView tvAccountDescHint;
    private TextView tvRichTextTitle;
    private TextView tvRichTextSubTitle;
    private TextView tvRichTextContent;
    private TextView tvRichTextHint;
    private TextView tvItemHint;

    /**
     * One RoundFeature instance is shared by every image this card makes round.
     */
    private RoundFeature roundFeature = new RoundFeature();

    public CustomizedCardController(VideoContext videoContext, VideoFeed videoFeed) {
        mVideoFeed = videoFeed;
        mVideoContext = videoContext;
        init();
    }

    /**
     * Has nothing to prepare, because the card reads everything from mVideoFeed at render time.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Without a feed no container or block is built.
        if (mVideoFeed == null) {
            return;
        }

        // The container is created only once and becomes mRootView, and its 20dp bottom padding
        // sits under the last block.
        if (llContainer == null) {
            llContainer = new LinearLayout(mVideoContext.mActivity);
            llContainer.setPadding(0, 0, 0, DWViewUtil.dip2px(mVideoContext.mActivity, 20));
            llContainer.setOrientation(LinearLayout.VERTICAL);
            llContainer.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mRootView = llContainer;
        }

        // Every init runs before any render, because renderAccount touches llRichText, which
        // exists only after initRichText. renderRichText runs after renderAccount, so it has the
        // final say over the rich-text block's visibility.
        initItem();
        initAccount();
        initRichText();

        renderItem();
        renderAccount();
        renderRichText();

        // The chosen block gets a 37dp bottom margin and keeps its other margins. When no block is
        // visible the container itself is chosen, and the LinearLayout.LayoutParams set on it
        // above make the cast valid.
        View view = getLastVisibleItem();
        if(view != null){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, DWViewUtil.dip2px(mVideoContext.mActivity, 37));
        }
    }

    /**
     * Checks the blocks from bottom to top, so the first visible one found is the lowest on
     * screen.
     */
    private View getLastVisibleItem(){
        if(llRichText.getVisibility() == View.VISIBLE){
            return llRichText;
        }else if(llAccountView.getVisibility() == View.VISIBLE){
            return llAccountView;
        }else if(llPriceView.getVisibility() == View.VISIBLE){
            return llPriceView;
        }else{
            return llContainer;
        }
    }

    public void onLayerClick() {
    }


    private void initItem(){
        llPriceView = (LinearLayout)View.inflate(mVideoContext.mActivity, R.layout.ict_timeline_card_price, null);
        tvItemPrice = (TextView)llPriceView.findViewById(R.id.tv_price);
        tvItemTitle = (TextView)llPriceView.findViewById(R.id.tv_title);
        tvItemSubTitle = (TextView)llPriceView.findViewById(R.id.tv_sub_title);
        llContainer.addView(llPriceView);
    }

    private void renderItem(){
        if(mVideoFeed.item == null){
            llPriceView.setVisibility(View.GONE);
            return;
        }
        // The trimmed price is written back into the feed model, so later readers also see it
        // trimmed.
        mVideoFeed.item.price = mVideoFeed.item.price.trim();
        llPriceView.setVisibility(View.VISIBLE);
        setSpanText(tvItemPrice,mVideoFeed.item.price);
        setText(tvItemTitle, mVideoFeed.item.title);
        // The listener is cleared when there is no target URL, so a refreshed card does not keep
        // navigation from an earlier feed.
        if (!TextUtils.isEmpty(mVideoFeed.item.targetUrl)) {
            tvItemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtils.nav(mVideoContext.mActivity, mVideoFeed.item.targetUrl);
                }
            });
        } else {
            tvItemTitle.setOnClickListener(null);
        }
        // The item subtitle is always hidden.
        tvItemSubTitle.setVisibility(View.GONE);
    }

    /**
     * Caps end at the text length before applying the span. Any exception from setSpan is logged
     * and swallowed, so the text is still shown without the span. Example: for a 1-character text
     * an end of 5 becomes 1.
     */
    private void secureSetSpan(SpannableString spannable, Object what, int start, int end, int flags) {
        int length = spannable.length();
        if (length < end) {
            end = length;
        }
        try {
            spannable.setSpan(what, start, end, flags);
        } catch (Throwable e) {
            DWLogUtils.d(TAG, "set span error: " + e.toString());
        }
    }


    private void initAccount(){
        llAccountView = (LinearLayout)View.inflate(mVideoContext.mActivity, R.layout.ict_timeline_card_account, null);
        tivHeadImage = (TUrlImageView)llAccountView.findViewById(R.id.tiv_head_image);
        tivVLogo = (TUrlImageView)llAccountView.findViewById(R.id.tiv_v_logo);
        tivRankPic = (TUrlImageView)llAccountView.findViewById(R.id.tiv_rank_pic);
        tvAccountName = (TextView)llAccountView.findViewById(R.id.tv_account_name);
        tvAccountDescTitle = (TextView)llAccountView.findViewById(R.id.tv_title);
        tvAccountDescSubTitle = (TextView)llAccountView.findViewById(R.id.tv_sub_title);
        tvAccountDescHint = (TextView)llAccountView.findViewById(R.id.tv_hint);

        llContainer.addView(llAccountView);
    }

    private void renderAccount(){
        // With no account the rich-text block is forced visible. renderRichText runs afterwards
        // and hides it again when richText is null.
        if(mVideoFeed.account == null){
            llAccountView.setVisibility(View.GONE);
            llRichText.setVisibility(View.VISIBLE);
            return;
        }

        llAccountView.setVisibility(View.VISIBLE);

        // Missing avatar and rank pictures are cleared with an empty URL, so a refreshed card does
        // not keep the previous feed's images.
        if(!TextUtils.isEmpty(mVideoFeed.account.headPic)){
            setImage(tivHeadImage, mVideoFeed.account.headPic, mVideoFeed.account.headPicShape);
        }else{
            tivHeadImage.setImageUrl("");
        }

        if(mVideoFeed.account.certPicInfo == null || TextUtils.isEmpty(mVideoFeed.account.certPicInfo.pic)){
            tivVLogo.setVisibility(View.GONE);
        }else{
            setImage(tivVLogo, mVideoFeed.account.certPicInfo.pic, null);
            tivVLogo.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(mVideoFeed.account.rankPic)){
            setImage(tivRankPic, mVideoFeed.account.rankPic, "normal");
        }else{
            tivRankPic.setImageUrl("");
        }

        // setText hides the name and title views when their text is empty.
        setText(tvAccountName, mVideoFeed.account.accountNick);
        setText(tvAccountDescTitle, mVideoFeed.account.title);
        if (!TextUtils.isEmpty(mVideoFeed.account.targetUrl)) {
            tvAccountName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtils.nav(mVideoContext.mActivity, mVideoFeed.account.targetUrl);
                }
            });
        }
    }


    private void initRichText(){
        llRichText = (LinearLayout)View.inflate(mVideoContext.mActivity, R.layout.ict_timeline_card_description, null);
        tvRichTextTitle = (TextView)llRichText.findViewById(R.id.tv_title);
        tvRichTextSubTitle = (TextView)llRichText.findViewById(R.id.tv_sub_title);
        tvRichTextHint = (TextView)llRichText.findViewById(R.id.tv_hint);
        tvRichTextContent = (TextView)llRichText.findViewById(R.id.tv_content);

        llContainer.addView(llRichText);
    }

    private void renderRichText(){
        if(mVideoFeed.richText == null){
            llRichText.setVisibility(View.GONE);
            return;
        }
        // The 10dp top margin separates the rich-text block from an account or item block above
        // it.
        if(mVideoFeed.account != null || mVideoFeed.item != null){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)llRichText.getLayoutParams();
            params.setMargins(0, DWViewUtil.dip2px(mVideoContext.mActivity, 10), 0, 0);
        }
        llRichText.setVisibility(View.VISIBLE);

        setTextInfoText(mVideoContext.mActivity, tvRichTextTitle, mVideoFeed.richText.title);
        setTextInfoText(mVideoContext.mActivity, tvRichTextSubTitle, mVideoFeed.richText.subTitle);
        setTextInfoText(mVideoContext.mActivity, tvRichTextHint, mVideoFeed.richText.desc);
        setTextInfoText(mVideoContext.mActivity, tvRichTextContent, mVideoFeed.richText.content);

    }


    private void setText(TextView textView, String text) {
        if(textView == null){
            return;
        }
        // Empty or null text hides the view instead of leaving a blank line.
        if(TextUtils.isEmpty(text)){
            textView.setVisibility(View.GONE);
        }else{
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void setSpanText(TextView priceView,String price){
        if(priceView == null){
            return;
        }
        if(TextUtils.isEmpty(price)){
            priceView.setVisibility(View.GONE);
        }else{
            SpannableString spannableString = null;
            String text = price;
            // A price that does not already start with ¥ gets "¥ " in front. Example: "99.00"
            // becomes "¥ 99.00", and the span from index 0 to 1 resizes only the ¥ to
            // PRICE_SYMBOL_TEXT_SIZE pixels.
            if(!TextUtils.isEmpty(text) && !"¥".equals(String.valueOf(text.charAt(0)))){
                text = "¥ " + price;
            }else{
                text = price;
            }
            spannableString = new SpannableString(text);
            secureSetSpan(spannableString, new AbsoluteSizeSpan(PRICE_SYMBOL_TEXT_SIZE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString);
        }
    }

    public static void setTextInfoText(Activity activity,TextView textView, CustomizedVideoFeed.TextInfo textInfo){
        if(textView == null){
            return;
        }
        // The view is hidden when the text info is missing, its font size is zero or negative, or
        // its text is empty.
        if(textInfo == null || textInfo.fontSize <= 0 || TextUtils.isEmpty(textInfo.text)){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(textInfo.text);

            // TextView.setTextSize with one argument treats the size as scaled pixels.
            textView.setTextSize(textInfo.fontSize);
        }
    }




    public void hideLayoutView() {
    }


    @Override
    public void refresh(VideoFeed videoFeed) {
        // Only the feed and the render steps change, and the views built in initView are reused,
        // so initView must have run before refresh.
        this.mVideoFeed = videoFeed;
        renderItem();
        renderAccount();
        renderRichText();
    }


    protected void setImage(TUrlImageView imageView, String url, String shape) {
        if(imageView == null){
            return;
        }
        // Any round feature left from an earlier render is removed before the shape is applied
        // again, so only a "round" shape keeps the image round.
        imageView.removeFeature(RoundFeature.class);
        if (shape != null && shape.equals("round")) {
            imageView.addFeature(roundFeature);
        }
        if (!TextUtils.isEmpty(url)) {
            // Protocol-relative URLs get an https: scheme, and an empty URL clears the image.
            if(url.startsWith("//")){
                url = "https:" + url;
            }
            imageView.setImageUrl(url);
        } else {
            imageView.setImageUrl("");
        }
    }

    @Override
    public void destroy() {

    }
}
