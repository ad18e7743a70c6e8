/*
 * Supplies the header for the purchase panel, inflating a layout detached from any parent and
 * filling the inherited tvTitle and vBack fields so the base holder can use them. The header is
 * styled white with a black arrow and title. Tapping the back view dismisses the inherited panel,
 * so panel must be set before a click arrives.
 */
package com.taobao.etao.order.ext;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.holder.PanelActionBarViewHolder;
import com.taobao.android.purchase.kit.view.widget.IconFontView;
import com.taobao.etao.cart.R;

public class DecorPanelActionBarViewHolder extends PanelActionBarViewHolder {

    public DecorPanelActionBarViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {

        // A null root means the returned view is the layout's own root and is not attached
        // anywhere.
        View view = View.inflate(context, R.layout.purchase_panel_header, null);

        tvTitle = ((TextView) view.findViewById(R.id.tv_title));
        vBack = view.findViewById(R.id.v_back);
        IconFontView vIcon = ((IconFontView) view.findViewById(R.id.v_arrow));

        // Header background is white; arrow and title are set to black.
        view.setBackgroundColor(Color.WHITE);
        vIcon.setTextColor(Color.BLACK);
        tvTitle.setTextColor(Color.BLACK);

        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the panel instead of leaving the page.
                panel.dismiss();
            }
        });

        return view;
    }
}
