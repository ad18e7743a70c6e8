/*
 * Builds a full-width dialog anchored to the bottom of the screen with its own window animation.
 * Builder collects a title and an optional content view; build inflates the dialog layout, sets
 * the title, puts the content view into a FrameLayout and wires the close view to the dialog
 * itself, whose onClick hides it.
 */
package com.taobao.qui.component;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.taobao.etao.R;

public class CoPopupDialog extends Dialog implements View.OnClickListener {

    public CoPopupDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        //点击事件
        if (v.getId() == R.id.mu) {
            // hide keeps the dialog instance rather than dismissing it, so the same dialog can be
            // shown again.
            hide();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String title;
        private View contentView;
        private String actionText;
        private View.OnClickListener onClickListener;

        /**
         * Private so instances come only from CoPopupDialog.builder().
         */
        private Builder() {
        }

        public Builder title(String value) {
            this.title = value;
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder actionText(String text) {
            this.actionText = text;
            return this;
        }

        public Builder actionListener(View.OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public CoPopupDialog build(Context context) {
            CoPopupDialog dialog = new CoPopupDialog(context, R.style.d);
            // Inflated with no parent because setContentView attaches it to the dialog window.
            View view = LayoutInflater.from(context).inflate(R.layout.ve, null);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.hn);

            TextView textTitle = (TextView) view.findViewById(R.id.text_title);

            textTitle.setText(title);

            // Without a content view the container stays empty; a view that already has a parent
            // would make addView throw.
            if (contentView != null) {
                FrameLayout containerLayout = (FrameLayout) view.findViewById(R.id.ut);
                containerLayout.addView(contentView);
            }

            view.findViewById(R.id.mu).setOnClickListener(dialog);

            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;

            //设置dialog宽度
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width is the display's full pixel width and height wraps content, so with bottom
            // gravity the dialog spans the display width at the bottom.
            wl.width = dm.widthPixels;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // The attributes must be written back for the size and offset to take effect.
            window.setAttributes(wl);
            return dialog;
        }
    }
}
