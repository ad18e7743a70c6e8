/* Stand-in for the UI kit's material dialog (outside SDK): a plain android.app.Dialog with an optional
 * title, message, list of items and negative/positive buttons, built through Builder. */
package com.taobao.uikit.extend.component.unify.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TBMaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(TBMaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(TBMaterialDialog dialog, View itemView, int position, TBSimpleListItem item);
    }

    private final Builder builder;

    protected TBMaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        setContentView(buildContent());
    }

    public Builder getBuilder() {
        return builder;
    }

    private View buildContent() {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextColor(Color.BLACK);
            title.setTextSize(17);
            title.setPadding(0, 0, 0, padding / 2);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextColor(Color.DKGRAY);
            content.setTextSize(15);
            content.setPadding(0, 0, 0, padding / 2);
            root.addView(content);
        }
        if (builder.items != null) {
            for (int i = 0; i < builder.items.length; i++) {
                final int position = i;
                final TBSimpleListItem item = builder.items[i];
                TextView row = new TextView(context);
                row.setText(item == null ? "" : item.getText());
                row.setTextColor(item != null && item.getType() == TBSimpleListItemType.ALERT ? Color.RED : Color.BLACK);
                row.setTextSize(16);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinHeight((int) (48 * density));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (builder.listCallback != null) {
                            builder.listCallback.onSelection(TBMaterialDialog.this, v, position, item);
                        }
                        dismiss();
                    }
                });
                root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (builder.negativeText != null || builder.positiveText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            addButton(buttons, builder.negativeText, DialogAction.NEGATIVE, builder.onNegative, padding);
            addButton(buttons, builder.positiveText, DialogAction.POSITIVE, builder.onPositive, padding);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    private void addButton(LinearLayout parent, CharSequence text, final DialogAction action,
                           final SingleButtonCallback callback, int padding) {
        if (text == null) {
            return;
        }
        TextView button = new TextView(builder.context);
        button.setText(text);
        button.setTextColor(action == DialogAction.POSITIVE ? Color.parseColor("#FF5000") : Color.DKGRAY);
        button.setTextSize(15);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(TBMaterialDialog.this, action);
                } else {
                    dismiss();
                }
            }
        });
        parent.addView(button);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected TBSimpleListItem[] items;
        protected ListCallback listCallback;
        protected boolean cancelable = true;
        protected android.content.DialogInterface.OnDismissListener dismissListener;
        protected android.content.DialogInterface.OnCancelListener cancelListener;
        protected com.taobao.uikit.extend.component.unify.TBButtonType positiveType;
        protected com.taobao.uikit.extend.component.unify.TBButtonType negativeType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder items(TBSimpleListItem... items) {
            this.items = items;
            return this;
        }

        public Builder items(java.util.List<TBSimpleListItem> items) {
            this.items = items == null ? null : items.toArray(new TBSimpleListItem[0]);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder dismissListener(android.content.DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder cancelListener(android.content.DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /** The kind of the positive button (kept with the builder; the buttons keep their colours). */
        public Builder positiveType(com.taobao.uikit.extend.component.unify.TBButtonType type) {
            this.positiveType = type;
            return this;
        }

        public Builder negativeType(com.taobao.uikit.extend.component.unify.TBButtonType type) {
            this.negativeType = type;
            return this;
        }

        public TBMaterialDialog build() {
            TBMaterialDialog dialog = new TBMaterialDialog(this);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            return dialog;
        }

        public TBMaterialDialog show() {
            TBMaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
