/*
 * Supplies ViewPager pages by rendering each DXWidgetNode child into its own native frame layout.
 * The constructor builds one render pipeline that all pages share. instantiateItem clones the
 * child's runtime context, sizes the child to the pager's measured size and renders it through
 * that pipeline, and destroyItem removes the page view. The returned frame layout itself serves as
 * the page key.
 */
package com.taobao.android.dinamicx.widget.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXSimpleRenderPipeline;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXViewPager;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.List;
import java.util.UUID;

public class ViewPagerAdapter extends PagerAdapter {
  public Context context;
  public List<DXWidgetNode> children;
  public DXViewPager dxViewPager;
  public DXSimpleRenderPipeline simpleRenderPipeline;

  public ViewPagerAdapter(DXViewPager dxViewPager, @NonNull List<DXWidgetNode> children, Context context){
    this.dxViewPager = dxViewPager;
    this.children = children;
    UUID uuid = UUID.randomUUID();
    // Each adapter gets its own pipeline, tagged with a random UUID string; the pager must already
    // carry a runtime context.
    simpleRenderPipeline = new DXSimpleRenderPipeline(dxViewPager.getDXRuntimeContext().getEngineContext(),
            3, uuid.toString());
    this.context = context;
  }

    /**
     * Only swaps the list; the pager sees the new count after notifyDataSetChanged.
     */
    public void setChildren(List<DXWidgetNode> children) {
        this.children = children;
    }

  @Override
  public int getCount() {
    return children != null ? children.size() : 0;
  }
  @Nullable
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    if(children == null || simpleRenderPipeline == null){
      // With no children the pager receives null, which destroyItem later ignores.
      return null;
    }

    DXWidgetNode child = children.get(position);

    DXNativeFrameLayout nativeFrameLayout = new DXNativeFrameLayout(context);

    // A cloned context bound to this child, with its own DXError, so render errors are recorded
    // per page.
    DXRuntimeContext tempContext2 = child.getDXRuntimeContext().cloneWithWidgetNode(child);

    DXError tempError = new DXError(tempContext2.getBizType());
    tempError.dxTemplateItem = tempContext2.getDxTemplateItem();

    tempContext2.setDxError(tempError);
    // 1073741824 is the exact measure mode
    int widthMS = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(dxViewPager.getMeasuredWidth(), 1073741824);
    int heightMS = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(dxViewPager.getMeasuredHeight(), 1073741824);
    // Template nodes are forced to MATCH_PARENT so they fill the page.
    if(child instanceof DXTemplateWidgetNode){
      child.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      child.setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    }

    simpleRenderPipeline.renderWidgetNode(child, null, nativeFrameLayout, tempContext2,
            2, 8, widthMS, heightMS,
                    position);

    container.addView(nativeFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return nativeFrameLayout;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    if (object instanceof View) {
      container.removeView((View) object);
    }
  }

}
