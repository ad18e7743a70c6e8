/*
 * Builds on the library TitleHeaderBar by supplying its header layout and looking up the return,
 * close, right-text and right-function views once, in the constructor. Many setters restyle one
 * part and skip a view that is null. mRightTextView does double duty: it is a plain text button
 * and also the more-action button, whose entries live in a factory created lazily. The constructor
 * records the starting background so restoreDefaultState can rebuild a fresh copy later. The
 * background-image and header-image views are created only on first use and are hidden, not
 * removed, when another look is chosen.
 */
package com.taobao.sns.views.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.activity.XActivity;
import com.taobao.sns.moreAction.EtaoMoreActionItemFactory;
import com.taobao.sns.moreAction.MoreActionClickListener;
import com.taobao.sns.moreAction.MoreActionItem;
import com.taobao.sns.moreAction.MoreActionViewController;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

import in.srain.cube.mints.base.TitleHeaderBar;

/**
 * The app's title bar: return and close on the left, the title (or an image) in the middle, text
 * buttons and the more-action menu on the right. Web pages restyle it through
 * ISTitleHeaderBarController; restoreDefaultState brings the default look back.
 */
public class ISTitleHeaderBar extends TitleHeaderBar {
    private static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    private TextView mReturnView;
    private TextView mCloseView;
    private TextView mRightTextView;
    private LinearLayout mRightFunctionContainer;
    private EtaoDraweeView mBackgroundImageView;
    private EtaoDraweeView mHeaderImageView;
    /**
     * Holds the entries added by the menu setters; whether its item map is empty decides if the
     * right view shows as the menu button.
     */
    private EtaoMoreActionItemFactory mFactory;
    /**
     * Colour given to the text buttons that addRightFunction creates later; setCommonTextColor
     * updates it along with the existing views.
     */
    private int mCommonTextColor = DEFAULT_TEXT_COLOR;
    /**
     * The bar's own background: the one its layout gives, white where the layout gives none (kept as a state, since
     * the colour setters below change a colour background in place).
     */
    private Drawable.ConstantState mDefaultBackground;

    public ISTitleHeaderBar(Context context) {
        this(context, null);
    }

    public ISTitleHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ISTitleHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mReturnView = (TextView) findViewById(R.id.is_title_bar_return);
        mCloseView = (TextView) findViewById(R.id.is_title_bar_close);
        mRightTextView = (TextView) findViewById(R.id.is_title_bar_right_text);
        mRightFunctionContainer = (LinearLayout) findViewById(R.id.is_title_bar_right_functions);
        // Close starts hidden; only setCloseVisible shows it.
        if (mCloseView != null) {
            mCloseView.setVisibility(GONE);
        }
        // This must run before restoreDefaultState, which reads the state. When the layout gives
        // no background, white is used.
        mDefaultBackground = (getBackground() != null ? getBackground() : new ColorDrawable(DEFAULT_BACKGROUND_COLOR))
                .getConstantState();
        // Applies the default look during construction, so the bar starts with its own background,
        // dark text and the title shown.
        restoreDefaultState();
    }

    @Override
    public int getHeaderViewLayoutId() {
        return R.layout.is_title_header_bar;
    }

    /** The left text view (return arrow or a label). */
    public TextView getReturnView() {
        return mReturnView;
    }

    /**
     * Returns the same view as getReturnView.
     */
    public TextView getLeftTextView() {
        return mReturnView;
    }

    public TextView getCloseTextView() {
        return mCloseView;
    }

    /** The left side closes the page with the activity's own back handling. */
    public void enableReturn() {
        getLeftViewContainer().setVisibility(VISIBLE);
        // XActivity is checked first so its doReturnBack handling takes priority. Any other
        // Activity gets onBackPressed, and a non-activity context makes the tap do nothing.
        setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof XActivity) {
                    ((XActivity) context).doReturnBack();
                } else if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    public void setLeftText(String text) {
        if (mReturnView != null) {
            mReturnView.setText(text);
        }
    }

    /** sizeSp below 0 keeps the current size. */
    public void setLeftText(String text, int color, int sizeSp) {
        setTextView(mReturnView, text, color, sizeSp);
    }

    public void setCloseVisible(boolean visible) {
        if (mCloseView != null) {
            mCloseView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setCloseTextViewClickListener(OnClickListener listener) {
        if (mCloseView != null) {
            mCloseView.setOnClickListener(listener);
        }
    }

    public void setRightText(int resId) {
        setRightText(getResources().getString(resId));
    }

    public void setRightText(String text) {
        if (mRightTextView != null) {
            // Empty or null text hides the button; non-empty text shows it again.
            mRightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            mRightTextView.setText(text);
        }
    }

    public void setRightText(String text, int color, int sizeSp) {
        // Visibility comes from setRightText, then setTextView sets the text again with the
        // colour. A sizeSp of 0 or less keeps the current size.
        setRightText(text);
        setTextView(mRightTextView, text, color, sizeSp);
    }

    public void setRightTextViewClickListener(OnClickListener listener) {
        if (mRightTextView != null) {
            mRightTextView.setOnClickListener(listener);
        }
    }

    /** Adds a text button left of the menu and returns it. */
    public TextView addRightFunction(String text, OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(mCommonTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 8 dp of horizontal padding on each side; at density 3 that is 24 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(android.view.Gravity.CENTER);
        textView.setOnClickListener(listener);
        // Inserted at index 0, before any buttons added earlier, and matching the container's
        // height.
        mRightFunctionContainer.addView(textView, 0, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }

    /** As above, with the text in the colour resource colorResId. */
    public TextView addRightFunction(String text, int colorResId, OnClickListener listener) {
        TextView textView = addRightFunction(text, listener);
        // This overrides the common colour applied a moment earlier, but a later
        // setCommonTextColor recolours this button too.
        textView.setTextColor(getResources().getColor(colorResId));
        return textView;
    }

    public void setTitleTextColor(int color) {
        getTitleTextView().setTextColor(color);
    }

    /** The title text, in that colour. */
    public void setTitle(String title, int color) {
        setTitle(title);
        getTitleTextView().setTextColor(color);
    }

    /**
     * Each character of menuItem is one entry of the more-action menu ("1" messages, "2" home,
     * "3" mine, "4" help, "5" feedback); earlier entries are replaced.
     */
    public void setMenuItem(String menuItem) {
        // Empty text leaves the current entries untouched.
        if (TextUtils.isEmpty(menuItem)) {
            return;
        }
        if (mFactory == null) {
            mFactory = new EtaoMoreActionItemFactory();
        }
        // Clearing first makes the menu exactly the listed characters; a character for which
        // createItem gives null is skipped. Unlike the add methods, this does not refresh the
        // button, so enableRightMoreActionView must be called to show the change.
        mFactory.getItemMap().clear();
        for (int i = 0; i < menuItem.length(); i++) {
            MoreActionItem item = EtaoMoreActionItemFactory.createItem(String.valueOf(menuItem.charAt(i)), getContext());
            if (item != null) {
                mFactory.add(menuItem.charAt(i), item);
            }
        }
    }

    /** Appends entries without clearing the current ones. */
    public void addMenuItem(String menuItem) {
        if (TextUtils.isEmpty(menuItem)) {
            return;
        }
        if (mFactory == null) {
            mFactory = new EtaoMoreActionItemFactory();
        }
        for (int i = 0; i < menuItem.length(); i++) {
            MoreActionItem item = EtaoMoreActionItemFactory.createItem(String.valueOf(menuItem.charAt(i)), getContext());
            if (item != null) {
                mFactory.add(menuItem.charAt(i), item);
            }
        }
        // Refreshes the button so the added entries show at once.
        enableRightMoreActionView();
    }

    /** Appends entries that run the given listeners (e.g. "6" share), one per character. */
    public void addMenuItem(String menuItem, List<MoreActionClickListener> listeners) {
        if (TextUtils.isEmpty(menuItem)) {
            return;
        }
        if (mFactory == null) {
            mFactory = new EtaoMoreActionItemFactory();
        }
        for (int i = 0; i < menuItem.length(); i++) {
            // Listeners pair with characters by index. A null list, or a character past the list's
            // end, gets a null listener; for example, "65" with one listener gives it to "6" only.
            MoreActionClickListener listener = listeners != null && i < listeners.size() ? listeners.get(i) : null;
            MoreActionItem item = EtaoMoreActionItemFactory.createItem(String.valueOf(menuItem.charAt(i)), getContext(), listener);
            if (item != null) {
                mFactory.add(menuItem.charAt(i), item);
            }
        }
        enableRightMoreActionView();
    }

    public void delMenuItem() {
        if (mFactory != null) {
            mFactory.getItemMap().clear();
        }
        // With the map emptied, this hides the menu button.
        enableRightMoreActionView();
    }

    public EtaoMoreActionItemFactory getItemFactory() {
        return mFactory;
    }

    /** Shows the menu button when there are entries; a tap opens them under it. */
    public void enableRightMoreActionView() {
        if (mRightTextView == null) {
            return;
        }
        // No factory or no entries hides the view, even if it was showing text set through
        // setRightText, because the same view serves both roles.
        if (mFactory == null || mFactory.getItemMap().isEmpty()) {
            mRightTextView.setVisibility(GONE);
            return;
        }
        mRightTextView.setVisibility(VISIBLE);
        // The string resource yq replaces any right text, since this view now acts as the menu
        // button.
        mRightTextView.setText(R.string.yq);
        MoreActionViewController.render(mRightTextView, mRightTextView, mFactory);
    }

    public void setCommonTextColor(int color) {
        // Stored so that right buttons added afterwards get the same colour.
        mCommonTextColor = color;
        if (mReturnView != null) {
            mReturnView.setTextColor(color);
        }
        if (mCloseView != null) {
            mCloseView.setTextColor(color);
        }
        if (mRightTextView != null) {
            mRightTextView.setTextColor(color);
        }
        // Every TextView child is recoloured, including a button that addRightFunction gave its
        // own colour resource.
        for (int i = 0; i < mRightFunctionContainer.getChildCount(); i++) {
            View child = mRightFunctionContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
        getTitleTextView().setTextColor(color);
    }

    public void setHeaderBarBackGroudColor(int color) {
        // Each background setter hides the background image first, because that image fills the
        // bar and would cover the new background.
        hideBackgroundImage();
        setBackgroundColor(color);
    }

    public void setHeaderBarBackGroudResource(int resId) {
        hideBackgroundImage();
        setBackgroundResource(resId);
    }

    public void setHeaderBarBackGroundDrawable(Drawable drawable) {
        hideBackgroundImage();
        setBackground(drawable);
    }

    /** An image from a URL behind the whole bar; empty keeps the current background. */
    public void setHeaderBackgroundImg(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mBackgroundImageView == null) {
            mBackgroundImageView = new EtaoDraweeView(getContext());
            // Added at index 0 so it sits below every other child while filling the bar; the
            // buttons and title stay drawn on top of it.
            addView(mBackgroundImageView, 0, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // Shown again because a background setter or restoreDefaultState may have hidden it.
        mBackgroundImageView.setVisibility(VISIBLE);
        mBackgroundImageView.setAnyImageURI(Uri.parse(url));
    }

    /** An image in place of the title, sized in dp. */
    public void setHeaderImage(String url, int widthDp, int heightDp) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mHeaderImageView == null) {
            mHeaderImageView = new EtaoDraweeView(getContext());
            // Centred in the centre container. On later calls the existing view is resized instead
            // of another being added.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(widthDp), dp(heightDp));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            getCenterViewContainer().addView(mHeaderImageView, params);
        } else {
            mHeaderImageView.getLayoutParams().width = dp(widthDp);
            mHeaderImageView.getLayoutParams().height = dp(heightDp);
            mHeaderImageView.requestLayout();
        }
        mHeaderImageView.setVisibility(VISIBLE);
        mHeaderImageView.setAnyImageURI(Uri.parse(url));
        // The title text stays hidden while the image shows; setHeaderText or restoreDefaultState
        // brings it back.
        getTitleTextView().setVisibility(GONE);
    }

    public void setHeaderText(String text) {
        if (mHeaderImageView != null) {
            mHeaderImageView.setVisibility(GONE);
        }
        // Shows the title again in case setHeaderImage had hidden it.
        getTitleTextView().setVisibility(VISIBLE);
        setTitle(text);
    }

    public void setHeaderText(String text, int color) {
        setHeaderText(text);
        getTitleTextView().setTextColor(color);
    }

    /** The default look: the bar's own background, dark text, title shown, no header or background image. */
    public void restoreDefaultState() {
        hideBackgroundImage();
        // newDrawable gives a fresh drawable on each restore, so colour changes made to an earlier
        // one through setBackgroundColor do not carry over.
        setBackground(mDefaultBackground.newDrawable(getResources()));
        if (mHeaderImageView != null) {
            mHeaderImageView.setVisibility(GONE);
        }
        getTitleTextView().setVisibility(VISIBLE);
        // The right side is made visible again in case a page hid it.
        getRightViewContainer().setVisibility(VISIBLE);
        // Also resets mCommonTextColor, so the left, close, right and title texts and all added
        // buttons return to 0xFF333333.
        setCommonTextColor(DEFAULT_TEXT_COLOR);
    }

    private void hideBackgroundImage() {
        if (mBackgroundImageView != null) {
            mBackgroundImageView.setVisibility(GONE);
        }
    }

    /**
     * Does nothing for a missing view. Text and colour always apply, but size applies only when
     * sizeSp is above 0.
     */
    private void setTextView(TextView textView, String text, int color, int sizeSp) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        textView.setTextColor(color);
        if (sizeSp > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    /**
     * Converts dp to pixels at the current density, truncated; 20 dp at density 2.75 gives 55 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
