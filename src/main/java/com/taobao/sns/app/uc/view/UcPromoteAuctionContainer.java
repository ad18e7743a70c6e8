/*
 * Lays out promoted auction cards in one horizontal row, sizing each card to a fixed share of the
 * screen width that is computed once at construction.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taobao.sns.app.uc.dao.UcPromoteAuctionItem;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class UcPromoteAuctionContainer extends LinearLayout {
    public UcPromoteAuctionContainer(Context context) {
        this(context, null);
    }

    public UcPromoteAuctionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private int mWidth;
    private  int mHeight;

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(LocalDisplay.dp2px(10),0,LocalDisplay.dp2px(10),LocalDisplay.dp2px(15));
        // Subtracts 57dp of padding and gaps from the screen width and halves the rest, so two
        // cards fit side by side; if dp2px(57) is 171 on a 1080px screen, each card is (1080 -
        // 171) / 2 = 454px wide.
        mWidth = (LocalDisplay.getScreenWidthPixels(getContext()) - LocalDisplay.dp2px(10 * 2 + 13 + 12 * 2))/2;
        // Keeps a 359:260 aspect ratio; 454 * 260 / 359 truncates to 328px.
        mHeight = mWidth * 260/359;
    }

    public void notifyData(List<UcPromoteAuctionItem> list) {
        if (list == null) return;
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
           UcPromoteAuctionItem item = list.get(i);
           UcPromoteAuctionView view = new UcPromoteAuctionView(getContext());
           view.notifyData(item);
           LayoutParams params = new LayoutParams(mWidth, mHeight);
           // The last card gets no right margin, so the row ends at the padding.
           if (i != list.size() -1) params.rightMargin = LocalDisplay.dp2px(13);
           addView(view,params);
        }
    }
}
