/*
 * Shows an image above two texts, inflating R.layout.op into this vertical LinearLayout and
 * filling the views from three strings. Each of the three constructors runs init, which must
 * happen before render or setImageWH. render loads the image, shows whichever texts are non-empty,
 * gives the right text two font sizes through setPriceStyle, and sizes the image as a square a
 * quarter of the screen wide.
 */
package com.taobao.etao.app.home.view;

import telnenor.com.unwimage.UNWImageView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;

public class HomeNewUserItemView extends LinearLayout {

    /**
     * When set, each instance method below passes its name and arguments to this object and
     * returns its result without running its own body.
     */
    public transient static volatile IpChange $ipChange;


    private UNWImageView mImage;
    private TextView mLeftText;
    private TextView mRightText;

    public HomeNewUserItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeNewUserItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeNewUserItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fills mImage, mLeftText and mRightText, which render and setPriceStyle's caller dereference,
     * so it must run first. Inflating with this as the root attaches the layout's views under this
     * LinearLayout, so the lookups search that tree.
     */
    private void init() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.op,this);
        mImage = view.findViewById(R.id.image);
        mLeftText = view.findViewById(R.id.ams);
        mRightText = view.findViewById(R.id.b7c);
    }

    /**
     * An empty or null argument leaves its view untouched, so a reused view keeps its earlier
     * image or text. Texts are only ever switched to VISIBLE here, never hidden.
     */
    public void render(String imageUrl,String leftText,String rightText) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("render.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this,imageUrl,leftText,rightText});
            return;
        }

        if(!TextUtils.isEmpty(imageUrl)) {
            mImage.setRoundedCorners(LocalDisplay.dp2px(4));
            mImage.setAnyImageUrl(imageUrl);
        }
        if(!TextUtils.isEmpty(leftText)) {
            mLeftText.setText(leftText);
            mLeftText.setVisibility(VISIBLE);
        }
        if(!TextUtils.isEmpty(rightText)) {
            // Two or more characters get mixed sizes. A single character is set as it is.
            if (rightText.length()>=2){
                mRightText.setText(setPriceStyle(rightText,10,12));
            }else {
                mRightText.setText(rightText);
            }
            mRightText.setVisibility(VISIBLE);
        }

        // The square is a quarter of the screen width, for example 270×270 on a 1080px-wide
        // screen. It is applied even when imageUrl was empty.
        setImageWH(LocalDisplay.getScreenWidthPixels(mImage.getContext()) / 4, (LocalDisplay.getScreenWidthPixels(mImage.getContext()) / 4));
    }

    public void setImageWH(int w, int h) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImageWH.(II)V", new Object[]{this,w,h});
            return;
        }

        // Writes into the image's existing layout params. Nothing changes when the image or its
        // params are null.
        if (mImage != null && mImage.getLayoutParams() != null) {

            mImage.getLayoutParams().width = w;
            mImage.getLayoutParams().height = h;
        }
    }

    /**
     * The first character gets sizeOfInteger and the rest gets sizeOfUnit, with both sizes in dip
     * because of the true flag. For "12" with 10 and 12, "1" is 10dip and "2" is 12dip. The string
     * needs at least one character for substring(0, 1).
     */
    private SpannableStringBuilder setPriceStyle(@NonNull String price, int sizeOfInteger, int sizeOfUnit) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("setPriceStyle.(Ljava/lang/String;II)Landroid/text/SpannableStringBuilder;", new Object[]{this,price,new Integer(sizeOfInteger),new Integer(sizeOfUnit)});
        }

        SpannableStringBuilder style = new SpannableStringBuilder(price);
        style.setSpan(new AbsoluteSizeSpan(sizeOfInteger, true), 0, price.substring(0, 1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(sizeOfUnit, true), price.substring(0, 1).length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Always throws: it builds an InstantReloadException naming the method and its hash code, and
     * passes it through rethrow$.
     */
    public static Object ipc$super(HomeNewUserItemView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/view/HomeNewUserItemView"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The cast to the generic T lets any Throwable leave without a checked-exception declaration.
     * The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
