/*
 * Builds a full-screen dialog that cannot be cancelled, filled from a PrivacyConfig: a title, the
 * content text with red clickable link ranges that open URLs in an outside viewer, and two
 * buttons. Each button dismisses the dialog and then runs the config's left or right callback. The
 * config is kept in a field because onCreate reads it after construction and the button listeners
 * read it again when tapped. PrivacyTextView is the span used for every link, and PrivacyCallBack
 * is the hook type the buttons invoke.
 */
package com.taobao.privacy;

import telnenor.com.unwviewbase.tool.DensityUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.taobao.etao.R;

public class PrivacyDialog extends Dialog {
    /**
     * Read in onCreate and again by both button listeners; when null, onCreate shows the inflated
     * layout with no text and no buttons.
     */
    public PrivacyConfig config;

    public PrivacyDialog(@NonNull Context context, @NonNull PrivacyConfig config) {
        super(context);

        this.config = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title, content and button container come from this layout; the two buttons are created
        // in code further down rather than inflated.
        View dialogView = View.inflate(getContext(), R.layout.kk, null);
        TextView title = (TextView) dialogView.findViewById(R.id.b23);
        TextView content = (TextView) dialogView.findViewById(R.id.b22);
        title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        LinearLayout buttonContainer = (LinearLayout) dialogView.findViewById(R.id.b21);
        if (null != config) {
            content.setGravity(config.getContentGravity());
            title.setText(config.getTitle());
            content.setText(config.getContent());

            // Each span model marks one phrase, and only its first occurrence is linked because
            // indexOf returns the earliest match. Models whose phrase is empty or absent from the
            // content are skipped. E.g. content "Read A and A" with phrase "A" links only index 5
            // to 6 (end exclusive).
            if (config.getSpanModels() != null) {

                SpannableString spannableString = new SpannableString(config.getContent());
                for (PrivacyConfig.SpanModel model : config.getSpanModels()) {
                    if (!TextUtils.isEmpty(model.spanStr)
                        && config.getContent().contains(model.spanStr)) {
                        int spanStart = config.getContent().indexOf(model.spanStr);
                        int spanEnd = spanStart + model.spanStr.length();

                        PrivacyTextView cttmSPrivacy =
                            new PrivacyTextView(getContext(), model.jumpUrl, config.getTitle());
                        spannableString.setSpan(cttmSPrivacy, spanStart, spanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                content.setText(spannableString);
                // LinkMovementMethod makes the ClickableSpans react to taps; without it the ranges
                // would be coloured but not clickable.
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Second linking path, driven by one spanStr and jumpUrl on the config plus a fixed
            // agreement title searched for in the content.
            if (!TextUtils.isEmpty(config.getSpanStr()) && config.getContent()
                .contains(config.getSpanStr())) {
                SpannableString spannableString = new SpannableString(config.getContent());
                int littleDigitStart = config.getContent().indexOf(config.getSpanStr());
                int littleDigitEnd = littleDigitStart + config.getSpanStr().length();
                int cttmSpanStart = config.getContent().indexOf("《一淘平台服务协议》");
                // 10 is the character count of the agreement title searched above, so the span
                // covers exactly that title; changing the title means changing this length. If the
                // title is absent, start is -1 and the check below skips this span.
                int cttmSpanEnd = cttmSpanStart + 10;

                PrivacyTextView littleDigitPrivacy =
                    new PrivacyTextView(getContext(), config.getJumpUrl(), config.getTitle());
                spannableString.setSpan(littleDigitPrivacy, littleDigitStart, littleDigitEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // the service agreement link is only set when its title is in the content
                if (cttmSpanStart >= 0) {
                    PrivacyTextView cttmSPrivacy =
                        new PrivacyTextView(getContext(),
                            "https://terms.example/legal-agreement/platform-service.html",
                            config.getTitle());
                    spannableString.setSpan(cttmSPrivacy, cttmSpanStart, cttmSpanEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                content.setText(spannableString);
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (config.isVertical()) {
                buttonContainer.setOrientation(LinearLayout.VERTICAL);
            } else {
                buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
            }
            AppCompatButton cancel = new AppCompatButton(getContext());
            // The custom background is only applied from API 16 up; older devices keep the default
            // button look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                cancel.setBackgroundDrawable(
                    getContext().getResources().getDrawable(R.drawable.f9));
            }

            // Both buttons are 125 by 38 dp. This 5 dp right margin plus the confirm button's 5 dp
            // left margin leaves a 10 dp gap between them when laid out horizontally.
            LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 125.0F),
                    DensityUtil.dip2px(getContext(), 38.0F));
            layoutParams.gravity = Gravity.CENTER;
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            cancel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // These padding values are raw pixels, unlike the dp-converted sizes and margins.
            cancel.setPadding(0, 5, 0, 5);
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 5.0F);
            cancel.setTextColor(Color.parseColor("#FF0033"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs; with a null callback the
                    // tap just closes the dialog.
                    dismiss();
                    if (config.getLeftCallback() != null) {
                        config.getLeftCallback().callback();
                    }
                }
            });
            cancel.setText(config.getLeftText());

            buttonContainer.addView(cancel, layoutParams);
            Button confirm = new Button(getContext());
            confirm.setBackgroundResource(R.drawable.f_);
            confirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            confirm.setPadding(0, 5, 0, 5);
            confirm.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams confirmParam =
                new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 125.0F),
                    DensityUtil.dip2px(getContext(), 38.0F));
            confirmParam.gravity = Gravity.CENTER;
            confirm.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            confirmParam.leftMargin = DensityUtil.dip2px(getContext(), 5.0F);
            confirm.setOnClickListener(v -> {
                dismiss();
                if (config.getRightCallback() != null) {
                    config.getRightCallback().callback();
                }
            });
            confirm.setText(config.getRightText());

            buttonContainer.addView(confirm, confirmParam);
        }
        this.setContentView(dialogView);
        // Neither outside taps nor back can close the dialog, so when a config is set the two
        // buttons are the only way out.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // A transparent window background at full size means only what the inflated layout draws
        // is visible, across the whole screen.
        if (this.getWindow() != null) {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Hook that a button runs after it has dismissed the dialog.
     */
    public interface PrivacyCallBack {
        void callback();
    }

    /**
     * Link span that draws its range in red without underline and, when tapped, opens its URL with
     * an ACTION_VIEW intent.
     */
    public static class PrivacyTextView extends ClickableSpan {

        private Context context;
        private String url;
        private String title;

        public PrivacyTextView(Context context, String url, String title) {
            this.context = context;
            this.url = url;
            this.title = title;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FF0033"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // A null or empty URL makes the tap do nothing. The resolveActivity check skips
            // intents that no installed app can handle, which would otherwise throw
            // ActivityNotFoundException.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        }
    }
}
