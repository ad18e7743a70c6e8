package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small button of an icon beside a text (the share popup's "change card" button); the icon and the
 * text come from android:src and android:text of the layout.
 */
public class ImageTextCardView extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private ImageView mImage;
    private TextView mText;

    public ImageTextCardView(Context context) {
        this(context, null);
    }

    public ImageTextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mImage = new ImageView(context);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            mImage.setImageDrawable(a.getDrawable(0));
            mText.setText(a.getText(1));
            a.recycle();
        }
    }
}
