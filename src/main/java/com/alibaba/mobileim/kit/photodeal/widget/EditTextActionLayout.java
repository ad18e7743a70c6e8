package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Where the text of a new text sticker is typed: it opens when the sticker layer asks for a text and,
 * when editing finishes, hands the typed text with the picked colour to the sticker layer.
 */
public class EditTextActionLayout extends FrameLayout implements PhotoDealListeners.BeginAddTextListener,
        PhotoDealListeners.ColorPickListener {

    private final EditText mEditText;
    private PhotoDealListeners.StopAddTextListener mStopAddTextListener;
    private int mColor = Color.WHITE;

    public EditTextActionLayout(Context context) {
        this(context, null);
    }

    public EditTextActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    public void setmStopAddTextListener(PhotoDealListeners.StopAddTextListener listener) {
        mStopAddTextListener = listener;
    }

    @Override
    public void onBeginAddText(String text, int color) {
        mColor = color;
        mEditText.setTextColor(color);
        mEditText.setText(text);
        setVisibility(View.VISIBLE);
        mEditText.requestFocus();
    }

    @Override
    public void onColorPick(int color) {
        mColor = color;
        mEditText.setTextColor(color);
    }

    /** Ends the editing: a typed text goes to the sticker layer; the box closes either way. */
    public void notifyFinishEdit() {
        if (getVisibility() == View.VISIBLE) {
            String text = mEditText.getText().toString();
            if (!TextUtils.isEmpty(text) && mStopAddTextListener != null) {
                mStopAddTextListener.onStopAddText(text, mColor);
            }
            mEditText.setText("");
            setVisibility(View.GONE);
        }
    }
}
