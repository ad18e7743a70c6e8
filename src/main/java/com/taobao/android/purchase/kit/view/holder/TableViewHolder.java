/*
 * Renders a TableComponent as one TextView per row inside a vertical LinearLayout. Each row's
 * slots are joined into a single string, and each slot's value is colored separately. bindData
 * first grows or shrinks the pool of row views to match getRowNum(), and only then fills each row
 * by index. SpanWrapper holds a span with its range until the row's SpannableString exists to
 * receive it.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TableComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TableSlot;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;

import java.util.ArrayList;
import java.util.List;

public class TableViewHolder extends PurchaseViewHolder {
    /**
     * One params instance is passed to every row view added later: full width, height wrapping the
     * text.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    public LinearLayout ll;

    public TableViewHolder(Context context) {
        super(context);
    }

    /**
     * The container starts empty here. Its row views are created in bindData, which must run after
     * this method.
     */
    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_table, null);
        ll = (LinearLayout) view.findViewById(R.id.aoo);
        ll.setOrientation(LinearLayout.VERTICAL);
        return view;
    }

    @Override
    public void bindData() {
        TableComponent component = (TableComponent) this.component;
        int rowLinearLayoutCount = ll.getChildCount();
        int rowNumComponent = component.getRowNum();

        // Reuses existing row views and adds or removes only the difference. Rows created here get
        // a 14dip text size; reused rows keep theirs.
        if (rowLinearLayoutCount < rowNumComponent) {
            for (int i = rowLinearLayoutCount; i < rowNumComponent; i++) {
                TextView tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                ll.addView(tv, params);
            }
        } else if (rowLinearLayoutCount > rowNumComponent) {
            // Removing from the last index downward keeps the remaining indexes valid. Going from
            // 5 rows to 2, for example, removes indexes 4, 3 and 2.
            for (int i = rowLinearLayoutCount - 1; i >= rowNumComponent; i--) {
                ll.removeViewAt(i);
            }
        }

        // After the sync above, child i exists for every i below rowNumComponent, so the
        // getChildAt cast below always finds a TextView.
        for (int i = 0; i < rowNumComponent; i++) {
            int columnNumComponent = component.getColumnNum(i);
            List<SpanWrapper> spanWrapperList = new ArrayList<SpanWrapper>(columnNumComponent);
            StringBuilder sb = new StringBuilder();//拼按空格隔开的String

            for (int j = 0; j < columnNumComponent; j++) {
                // start is taken before this slot's text is appended, so each span begins where
                // the previous slot's span ended.
                int start = sb.length();
                TableSlot slot = component.getSlot(i, j);
                String value = slot.getValue();
                if (value == null) {
                    value = "";
                }
                // Each value, including an empty one from a null, is followed by four spaces, and
                // the span covers them too. For example, values "A" and "BC" give spans 0 to 5 and
                // 5 to 11.
                sb.append(value).append("    ");

                int end = sb.length();
                // Black is used when there is no style or the color string is empty. A non-empty
                // color string that Color.parseColor cannot parse makes it throw
                // IllegalArgumentException.
                int color = Color.BLACK;
                TextStyle style = slot.getTextStyle();
                if (style != null) {
                    String colorStr = style.getColor();
                    if (!TextUtils.isEmpty(colorStr)) {
                        color = Color.parseColor(colorStr);
                    }
                }
                SpanWrapper spanWrapper =
                        new SpanWrapper(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanWrapperList.add(spanWrapper);
            }

            // Spans can only be set once the full row text exists, which is why they were
            // collected in a list first.
            SpannableString spannableString = new SpannableString(sb.toString());
            for (SpanWrapper spanWrapper : spanWrapperList) {
                spannableString.setSpan(spanWrapper.getSpan(), spanWrapper.getStart(), spanWrapper.getEnd(), spanWrapper.getFlag());
            }
            TextView tv = (TextView) ll.getChildAt(i);
            tv.setText(spannableString);
        }
    }

    /**
     * A value holder for a foreground color span, its start and end offsets, and its Spannable
     * flag, kept until the row text is built.
     */
    public static class SpanWrapper {
        private ForegroundColorSpan span;
        private int start;
        private int end;
        private int flag;

        public SpanWrapper(ForegroundColorSpan span, int start, int end, int flag) {
            this.span = span;
            this.start = start;
            this.end = end;
            this.flag = flag;
        }

        public ForegroundColorSpan getSpan() {
            return span;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public int getFlag() {
            return flag;
        }
    }
}
