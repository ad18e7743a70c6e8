/*
 * Draws one inflated button for each TopCatIconData entry, in equal-width cells. A tap runs the
 * entry's tracking callback and then switches panels. "baoyou" goes to panel 25 and "cat" to panel
 * 93 with a fixed referrer. Every other entry goes to panel 15 with its title and a URL with a
 * TTID added.
 */
package com.cyrarex.mobile.feedstream.topcat;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.util.URLUtil;
import com.taobao.etao.R;

import in.srain.cube.util.CLog;
import in.srain.cube.util.LocalDisplay;

import java.util.List;

public class TopCatView extends LinearLayout {
    public TopCatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public TopCatView(Context context) {
        super(context);
        setupViews();
    }

    /**
     * Each cell has width 0 and weight 1, so all cells share the row width equally; the height is
     * 82 dp converted to pixels.
     */
    private void setupViews() {
        final List<TopCatIconData> list = TopCatIconData.defaultList;
        for (int i = 0; i < list.size(); ++i){
            LinearLayout categroyItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.ht_item_haohou_icon_item, null);

            final TopCatIconData item = list.get(i);
            ((TextView) categroyItem.findViewById(R.id.ht_tv_haohuo_index_icon_text)).setText(item.title);

            final IconFontTextView mIconFontTextView = (IconFontTextView) categroyItem
                    .findViewById(R.id.btn_haohuo_zhuanti);
            // The icon field is a string resource whose text the icon-font view draws as a glyph.
            mIconFontTextView.setText(getContext().getString(item.icon));
            mIconFontTextView.setTextColor(item.color);

            LayoutParams lyp = new LayoutParams(0, LocalDisplay.dp2px(82), 1);

            // The tag carries the entry so that the one shared listener can find out which button
            // was tapped.
            categroyItem.setTag(item);
            // mOnClickListener is declared below, but field initializers run before the
            // constructor body, so it is already non-null here.
            categroyItem.setOnClickListener(mOnClickListener);

            addView(categroyItem, lyp);
        }
    }

    /**
     * 监听顶部分类的Click事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            final TopCatIconData item = (TopCatIconData) button.getTag();
            // Never null; the getParcelable calls below return null when the tracker put no
            // "jumpRefer" in it.
            Bundle bundle = item.applyUserTrack();

            if (item.key.equals("baoyou")) {
                PanelManager.getInstance().switchPanel(25, bundle,
                        bundle.<JumpRefer>getParcelable("jumpRefer"));
            }
            else if (item.key.equals("cat")) {
                PanelManager.getInstance().switchPanel(93, bundle, new JumpRefer("Category"));
            } else {
                String url = item.action;
                // The TTID is added before the URL is stored, so the opened panel gets the tagged
                // URL.
                url = URLUtil.addTTID(url);
                bundle.putString("title", item.title);
                bundle.putString("url", url);
                PanelManager.getInstance().switchPanel(15, bundle,
                        bundle.<JumpRefer>getParcelable("jumpRefer"));
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CLog.d("etao-home", "TopCatView::onTouchEvent");
        // Only logs; touch handling is left to the LinearLayout unchanged.
        return super.onTouchEvent(event);
    }

}
