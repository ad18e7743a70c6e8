/*
 * After the cart kit binds a view holder, only action-bar holders are restyled. The title shows
 * the goods count, with the count part in a smaller font, and a back button is shown or hidden
 * depending on the hosting CartActivity. The activity is held through a WeakReference, and each
 * use checks that it is still present and not finishing. Clicking the back button finishes the
 * activity. The pre-bind and unbind hooks do nothing.
 */
package com.taobao.android.trade.cart;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.IViewHolderHelper;
import com.alibaba.android.cart.kit.holder.ActionBarViewHolder;
import com.alibaba.android.cart.kit.model.ActionBarComponent;
import com.taobao.etao.R;

import java.lang.ref.WeakReference;

public class ViewHolderHelper implements IViewHolderHelper, View.OnClickListener {

    /**
     * These sizes are in dip because the spans are built with dip set to true; sTitleUseDiffSize
     * switches setTitleText between split sizes and plain text.
     */
    private static boolean sTitleUseDiffSize = true;
    private static int sTitleTextSize = 18;
    private static int sTitleCountSize = 14;

    /**
     * This stays null when the constructor gets a null activity, which the back-button and click
     * paths treat like a cleared reference.
     */
    private WeakReference<CartActivity> mActivityRef;

    public ViewHolderHelper(CartActivity activity) {
        if (activity != null) {
            mActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onPreBindViewHolder(AbsCartViewHolder<? extends View, ?> holder, Object data) {

    }

    @Override
    public void onPostBindViewHolder(AbsCartViewHolder<? extends View, ?> holder, Object data) {
        if (holder instanceof ActionBarViewHolder && data instanceof ActionBarComponent) {
            ActionBarViewHolder actionBarHolder = (ActionBarViewHolder) holder;
            changeCartTitle(actionBarHolder, (ActionBarComponent) data);
            showActionBarBackButtonIfNecessary(actionBarHolder);
        }
    }

    @Override
    public void onPreUnbindViewHolder(AbsCartViewHolder<? extends View, ?> holder) {

    }

    @Override
    public void onPostUnbindViewHolder(AbsCartViewHolder<? extends View, ?> holder) {

    }

    /**
     * A positive goods count uses the formatted count string split at '('; zero or a negative
     * count falls back to the plain title resource. Both text views end up opaque white either
     * way.
     */
    private void changeCartTitle(ActionBarViewHolder holder, ActionBarComponent component) {

        TextView titleView = (TextView) (holder.getView().findViewById(R.id.textview_title));
        TextView countView = (TextView) (holder.getView().findViewById(R.id.ml));

        int goodsNum = component.getGoodsNum();
        if (goodsNum > 0) {
            setTitleText(titleView, titleView.getContext().getString(R.string.cart_title_count, goodsNum), '(');
        } else {
            titleView.setText(R.string.cart_title);
        }
        titleView.setTextColor(0xFFFFFFFF);
        countView.setTextColor(0xFFFFFFFF);
    }

    private void showActionBarBackButtonIfNecessary(ActionBarViewHolder holder) {
        CartActivity activity = null;
        if (mActivityRef != null) {
            activity = mActivityRef.get();
        }
        // Without a live activity, the back button keeps whatever visibility and listener an
        // earlier bind gave it.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        TextView backButton = (TextView) (holder.getView().findViewById(R.id.mg));
        if (activity.shouldShowActionBarLeftBackButton()) {
            backButton.setText("返回");
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            backButton.setTextColor(backButton.getResources().getColor(R.color.etao_brand_primary_color));
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        } else {
            // Hiding also clears the listener, so the view no longer routes clicks to this helper.
            backButton.setVisibility(View.GONE);
            backButton.setOnClickListener(null);
        }
    }

    /**
     * For a title such as "Cart(3)", '(' is at index 4, so characters 0–3 get sTitleTextSize and
     * 4–6 get sTitleCountSize. Without the separator, the whole text gets sTitleTextSize.
     */
    private static void setTitleText(TextView tv, String title, char separator) {
        if (tv == null) {
            return;
        }
        if (!sTitleUseDiffSize) {
            tv.setText(title);
            return;
        }

        // An empty title leaves the view's previous text untouched, unlike the plain-text branch
        // above.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        int pos = title.indexOf(separator);
        SpannableString ss = new SpannableString(title);
        int len = title.length();
        if (pos < 0) {
            ss.setSpan(new AbsoluteSizeSpan(sTitleTextSize, true), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new AbsoluteSizeSpan(sTitleTextSize, true), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(sTitleCountSize, true), pos, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
    }

    @Override
    public void onClick(View view) {
        CartActivity activity = null;
        if (mActivityRef != null) {
            activity = mActivityRef.get();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
