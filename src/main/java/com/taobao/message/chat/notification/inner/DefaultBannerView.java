/*
 * Builds an in-app banner's view tree in code: a white, rounded horizontal row holding an avatar,
 * a weighted text column and a trailing reply label. Sizes are given in dp and scaled by the
 * display density; at density 3 the padding is 36 px and the avatar 120 px. Subclasses reuse the
 * row and change the label only through hideReplyView and setReplyText. Callers attach the root
 * returned by getView.
 */
package com.taobao.message.chat.notification.inner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Content of an in-app message banner: the sender's avatar, name, the message and its time, with
 * a "reply" hint on the right.
 */
public class DefaultBannerView {

    protected final LinearLayout mRoot;
    protected final LinearLayout mTexts;
    private final TextView mReply;

    protected DefaultBannerView(Context context, String iconUrl, String title, String content, long time) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates, so 12 dp at density 1.33 gives 15 px rather than 16.
        int padding = (int) (12 * density);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.HORIZONTAL);
        mRoot.setGravity(Gravity.CENTER_VERTICAL);
        mRoot.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        mRoot.setBackground(background);

        TUrlImageView icon = new TUrlImageView(context);
        int iconSize = (int) (40 * density);
        // With an empty or null url the image view shows no image but still takes its 40 dp slot,
        // which keeps the texts aligned.
        if (!TextUtils.isEmpty(iconUrl)) {
            icon.setImageUrl(iconUrl);
        }
        mRoot.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        mTexts = new LinearLayout(context);
        mTexts.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 makes the text column take whatever width the avatar and the reply
        // label leave, so a long title ellipsizes instead of pushing the label off the row.
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = padding;
        mRoot.addView(mTexts, textsParams);

        LinearLayout titleLine = new LinearLayout(context);
        titleLine.setOrientation(LinearLayout.HORIZONTAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(15);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleLine.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // A time of 0 or less shows no time. Otherwise only the clock time is shown, following the
        // device locale and its 12/24-hour setting.
        if (time > 0) {
            TextView timeView = new TextView(context);
            timeView.setText(DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME));
            timeView.setTextColor(Color.GRAY);
            timeView.setTextSize(12);
            titleLine.addView(timeView);
        }
        mTexts.addView(titleLine);

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(13);
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        mTexts.addView(contentView);

        mReply = new TextView(context);
        mReply.setText("回复");
        // This is an opaque ARGB color int, not a resource id.
        mReply.setTextColor(0xFFFF5000);
        mReply.setTextSize(14);
        LinearLayout.LayoutParams replyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        replyParams.leftMargin = padding;
        mRoot.addView(mReply, replyParams);
    }

    public static DefaultBannerView build(Context context, String iconUrl, String title, String content, long time) {
        return new DefaultBannerView(context, iconUrl, title, content, time);
    }

    public void hideReplyView() {
        // GONE drops the label from layout, so the weighted text column grows into its space.
        mReply.setVisibility(View.GONE);
    }

    protected void setReplyText(String text) {
        mReply.setText(text);
    }

    public View getView() {
        return mRoot;
    }
}
