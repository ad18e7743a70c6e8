/*
 * A horizontally scrolling strip that shows one MPInputMenuItemView per menu item, all placed in a
 * single horizontal LinearLayout. The render pool and click listener must be set before init,
 * because init hands their current values to each new item view; setting them afterwards does not
 * reach views already built. Each init call removes the previous row first, so calling it again
 * replaces the whole strip.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MPInputMenuBar extends HorizontalScrollView {

  /**
   * Callback that receives the model of the tapped item.
   */
  public interface OnMenuItemClickListener{
    void onClick(MPInputMenuItem baseMenuItem);
  }

  private Context context;
  private OnMenuItemClickListener onMenuClickListener;
  private MessageViewRenderPool renderPool;

  public MPInputMenuBar(Context context) {
    this(context, null);
  }

  public MPInputMenuBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MPInputMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    // Colour 0 is fully transparent ARGB, so the bar shows whatever lies behind it.
    setBackgroundColor(0);

  }

  public void init(final List<MPInputMenuItem> items) {
    // Shallow copy of the caller's list, so the loop reads a fixed snapshot of the items.
    List<MPInputMenuItem> list = new ArrayList<>(items);
    // Clears any earlier row so repeated init calls do not stack rows.
    removeAllViews();
    //ScrollView里面嵌套一个LinearLayout
    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setBackgroundColor(Color.TRANSPARENT);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);  //给这个LinearLayout设置水平方向的Layout
    LinearLayout.MarginLayoutParams params;
    for (int i=0; i< list.size(); i++){
      MPInputMenuItem item = list.get(i);
      MPInputMenuItemView itemView = new MPInputMenuItemView(context);
      // The pool and listener are passed in as they are at this moment.
      itemView.setRenderPool(renderPool);                    //设置渲染池
      itemView.init(item);                                   //渲染每一行Item
      itemView.setOnMenuItemClickListener(onMenuClickListener);
      linearLayout.addView(itemView);
      // The params are read only after addView, because that is when the LinearLayout supplies the
      // margin-capable params this cast relies on.
      params = (LinearLayout.MarginLayoutParams) itemView.getLayoutParams();
      // With 3 items, indices 0 and 1 get the 10dp right margin and index 2 gets none, so spacing
      // appears only between items.
      if(i != list.size() - 1 )                              //当正在遍历的不是最后一项时  就把它的右面距10dp
      {
        params.setMargins(0, 0, DisplayUtil.dip2px(context, 10), 0);
        itemView.setLayoutParams(params);
      }
    }
    addView(linearLayout);  //把有了行的 这个 LinearLayout 放到当前的ScrollView下

  }

  public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener){
    this.onMenuClickListener = onMenuItemClickListener;
  }


  public void setRenderPool(MessageViewRenderPool renderPool) {
    this.renderPool = renderPool;
  }
}
