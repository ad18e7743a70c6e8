/*
 * Restyles one category tab inside a parent view as selected or unselected by recoloring its
 * normal bottom line and its label text; the parent must contain the category_text and
 * category_bottom_line_normal children, because their lookups are used without null checks.
 */
package com.cyrarex.mobile.feedstream.util.searchhelper;

import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

public class FeedStreamCategoryUtil {
  /**
   * 改变tab选项卡样式
   */
  public static void changeTabStyle(View parent, boolean isCurrent) {
    TextView categoryText = (TextView) parent.findViewById(R.id.category_text);
    TextView categoryLine = (TextView) parent.findViewById(R.id.category_line);
    TextView normalBottomLine = (TextView) parent.findViewById(R.id.category_bottom_line_normal);
    if (isCurrent) {
      // Underline colors are fixed ARGB literals, while text colors are read from color resources.
      normalBottomLine.setBackgroundColor(0xFF377BEE);
      categoryText.setTextColor(TaoApplication.context.getResources().getColor(
          R.color.total_tab_current_font));
    } else {
      normalBottomLine.setBackgroundColor(0xFFE5E5E5);
      categoryText.setTextColor(TaoApplication.context.getResources().getColor(
          R.color.total_tab_font));
    }
  }
}
