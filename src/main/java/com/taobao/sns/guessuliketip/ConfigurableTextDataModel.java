/*
 * Holds one styled text entry read from JSON (text, color, font size, jump URL) and applies it to
 * a TextView, hiding the view when the text is empty. The three-argument makeUp first rewrites
 * mText in place by splitting it on one string and joining the pieces with another, using
 * splitText and splitList, then hands off to the one-argument form.
 */
package com.taobao.sns.guessuliketip;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可配置文字
 */
public class ConfigurableTextDataModel {

    public ConfigurableTextDataModel(SafeJSONObject object) {
        mText = object.optString("text");
        mColor = object.optString("textColor");
        mSize = object.optString("fontSize");
        mJumpUrl = object.optString("jumpUrl");
    }

    public void makeUp(TextView view) {
        if (TextUtils.isEmpty(mText)) {
            view.setVisibility(View.GONE);
            return;
        }
        if (view != null) {
            view.setText(mText);
            // A size that comes out as 0 keeps the view's current text size.
            int size = CommonUtils.getSafeIntValue(mSize, 0);
            if (size != 0) {
                view.setTextSize(size);
            }
            view.setTextColor(UiUtils.parseColor(mColor));
            view.setTag(mJumpUrl);
        }
    }

    public void makeUp(TextView view, String s, String blank) {
        if (TextUtils.isEmpty(mText)) {
            view.setVisibility(View.GONE);
            return;
        }
        // Pieces of an earlier call are dropped, so a template bound again is not joined twice.
        splitList.clear();
        splitText(mText, s);

        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < splitList.size(); i++) {
            sb.append(splitList.get(i));
            sb.append(blank);
        }
        // This drops the trailing blank: "a|b|c" with s "|" and blank " " builds "a b c " and
        // keeps "a b c". If s never occurs, the list is empty and mText is left unchanged.
        if (sb.length() > blank.length()) {
            mText = sb.substring(0, sb.length() - blank.length());
        }
        makeUp(view);
    }

    private void splitText(String text, String s) {
        int cur = 0;
        int pos = text.indexOf(s);
        if (pos < 0) {
            return;
        }
        while (pos >= 0 && pos < text.length()) {
            splitList.add(text.substring(cur, pos));
            cur = pos + s.length();
            // Math.max(cur, pos + 1) keeps the search moving when s is empty, and the length test
            // then ends the loop. Adjacent separators give empty pieces, so "a||b" yields a, "",
            // b.
            pos = text.indexOf(s, Math.max(cur, pos + 1));
        }
        splitList.add(text.substring(cur, text.length()));
    }

    public String mText;
    public String mColor;
    public String mSize;
    public String mJumpUrl;

    public List<String> splitList = new ArrayList<String>();

}
