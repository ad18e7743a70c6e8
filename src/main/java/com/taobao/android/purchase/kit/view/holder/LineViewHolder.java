/*
 * Draws a vertical stack of coloured horizontal lines inside a LinearLayout created by makeView.
 * bindData adds one full-width ImageView per LineModel, using that model's height, colour and side
 * insets.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.android.purchase.kit.model.LineComponent;
import com.taobao.android.purchase.kit.model.LineModel;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;

public class LineViewHolder extends PurchaseViewHolder {

    private LinearLayout ll;

    public LineViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(context.getResources().getColor(R.color.cm));
        int paddingBottom = 1;
        // A one-pixel bottom padding leaves a strip of the container's background colour visible
        // below the last line.
        ll.setPadding(0, 0, 0, paddingBottom);
        return ll;
    }

    @Override
    public void bindData() {
        LineComponent lineComponent = (LineComponent) component;
        // Lines are built only on the first bind. Once children exist, later binds return at once,
        // even if the component's models differ.
        if (ll.getChildCount() > 0) {
            return;
        }

        for (LineModel lineModel : lineComponent.getLineModels()) {
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, lineModel.getHeight());
            view.setLayoutParams(lp);
            int marginLeft = lineModel.getMarginLeft();
            int marginRight = lineModel.getMarginRight();
            // The model's margins become horizontal padding, so the colour drawable is inset from
            // the row's edges.
            view.setPadding(marginLeft, 0, marginRight, 0);

            ColorDrawable colorDrawable = new ColorDrawable(lineModel.getColor());
            view.setImageDrawable(colorDrawable);

            ll.addView(view);
        }
    }

}
