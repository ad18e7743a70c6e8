/*
 * Shows recommended goods as a swipeable card pager inside a FrameLayout that createView returns.
 * The layout is inflated lazily the first time setItems or render runs, and the inflated flag
 * guards this. dismiss and onDismissNotify clear the flag, so the next call builds a fresh layout
 * and replaces the old one. Page selection asks the presenter to load details, and card collection
 * toggles are routed to add or cancel. The presenter's result states come back through render,
 * which maps each one to an adapter update for the matching item's position.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemState;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uibiz.chat.goodsrecommend.presenter.MPRecommendItemPresenter;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MPRecommendItemView extends BaseReactView<MPRecommendItemState> implements MPRecommendItemViewPagerAdapter.OnItemCollectionOperateListener,
    MPRecommendItemViewPagerAdapter.OnPageItemClickListener {

  public WrapContentHeightViewPager viewPager;
  public MPRecommendItemViewPagerAdapter adapter;
  public List<GoodsItem> items;
  private FrameLayout container;
  private boolean inflated;
  private TextView description;
  public RelativeLayout relativeLayout;
  private String title;
  private Bitmap background;
  private ImageView closeBtn;

  private HashSet<Long> collectOperSet = new HashSet<>();
  public TextView index;
  public String indexFormatStr;
  public MPRecommendItemPresenter mpRecommendItemPresenter;

  /**
   * The items list is created once here and only refilled later, so it stays the same object that
   * inflate hands to the adapter.
   */
  public MPRecommendItemView(MPRecommendItemPresenter mpRecommendItemPresenter) {
    items = new ArrayList<>();
    this.mpRecommendItemPresenter = mpRecommendItemPresenter;
  }

  /**
   * Clears the list and refills it in place. inflate runs before notifyDataSetChanged so that
   * adapter exists even on the first call.
   */
  public void setItems(List<GoodsItem> items) {
    this.items.clear();
    this.items.addAll(items);
    inflate();
    adapter.notifyDataSetChanged();
  }

  @Override
  public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup viewGroup) {
    container = new FrameLayout(runtimeContext.getContext());
    return container;
  }

  /**
   * Needs createView to have run first, since it reads the container's context and adds the new
   * layout to it.
   */
  private void inflate() {
    if (!inflated) {
      inflated = true;
      View view = LayoutInflater.from(container.getContext()).inflate(R.layout.so, container, false);
      viewPager = view.findViewById(R.id.ata);
      description = view.findViewById(R.id.at9);
      description.setText(title);
      index = view.findViewById(R.id.at_);
      indexFormatStr = container.getContext().getResources().getString(R.string.a4s);
      // The counter starts at page 1 of items.size(), so it is only correct if the items were set
      // before the first inflate.
      index.setText(String.format(indexFormatStr, 1, items.size()));
      relativeLayout = view.findViewById(R.id.atb);
      closeBtn = view.findViewById(R.id.at8);
      // Touches on the card area are passed to the pager, so a swipe that starts there still turns
      // pages.
      relativeLayout.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
          return viewPager.onTouchEvent(event);
        }
      });

      // Keeps up to three pages on each side of the current one alive, and spaces the pages 15 dp
      // apart.
      viewPager.setOffscreenPageLimit(3);
      viewPager.setPageMargin(DisplayUtil.dip2px(container.getContext(), 15));
      viewPager.setPageTransformer(true, new MPRecommendItemViewPagerAdapter.MyPageTransform());

      adapter = new MPRecommendItemViewPagerAdapter(container.getContext(), items);
      viewPager.setAdapter(adapter);
      adapter.setOnPageItemClickListener(this);
      adapter.setOnItemCollectionOperateListener(this);

      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          // The list has to be read again when a page is selected, because setItems may have
          // refilled it since the pager was built.
          adapter.onPageItemSelect(position);
          index.setText(String.format(indexFormatStr, position + 1, items.size()));
          // load details of the selected page and its neighbours
          if (position > 0) {
            // Detail requests cover the selected page and each neighbour that exists. With 3 items
            // and position 0, only items 0 and 1 are loaded. With position 2, only items 1 and 2
            // are loaded.
            mpRecommendItemPresenter.loadGoodsItemDetail(items.get(position - 1));
          }
          mpRecommendItemPresenter.loadGoodsItemDetail(items.get(position));
          if (position < items.size() - 1) {
            mpRecommendItemPresenter.loadGoodsItemDetail(items.get(position + 1));
          }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
      });

      closeBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });

      final Rect rect = new Rect();
      // a touch down outside the card area dismisses the view
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            relativeLayout.getHitRect(rect);
            rect.set(rect.left, rect.top, rect.right, rect.bottom);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
              dismiss();
            } else {
              // A touch down inside the card, and every other action such as a move or an up, is
              // passed to the pager, and the pager's return value decides whether the touch is
              // consumed.
              return viewPager.onTouchEvent(event);
            }
          } else {
            return viewPager.onTouchEvent(event);
          }

          // The touch down that dismissed the view is consumed here and is not passed to the
          // pager.
          return true;
        }
      });
      // Any earlier layout is removed, so inflating again after a dismiss leaves only one layout
      // in the container.
      container.removeAllViews();
      container.addView(view);
    }
  }

  @Override
  public void render(View view, @NonNull MPRecommendItemState data) {
    inflate();
    // The four collection cases only run for positions that are zero or greater.
    int position = items.indexOf(data.goodsItem);
    switch (data.state) {
      case "addCollectionSuc":
        // indexOf depends on GoodsItem equality. An item no longer in the list yields -1, and its
        // collection result is then skipped.
        if (position >= 0) {
          adapter.updateCollectionState(position, true, true);
        }
        break;

      case "cancelCollectionSuc":
        if (position >= 0) {
          adapter.updateCollectionState(position, false, true);
        }
        break;

      case "addCollectionFail":
        if (position >= 0) {
          adapter.updateCollectionState(position, true, false);
        }
        break;

      case "cancelCollectionFail":
        if (position >= 0) {
          adapter.updateCollectionState(position, false, false);
        }
        break;

      case "loadSuc":
        adapter.updatePage(position, true);
        break;

      case "loadFail":
        adapter.updatePage(position, false);
        break;
    }
  }

  @Override
  public void onPageItemClick(GoodsItem goodsItem) {
    // Dismisses first and then dispatches the click event, which carries the clicked item in a map
    // with one entry.
    dismiss();
    BubbleEvent event = new BubbleEvent("MPMEventRecommendItemItemClick");
    event.data = new HashMap(1);
    event.data.put("MPMParamRecommendItemItemClickVO", goodsItem);
    dispatch(event);
  }

  @Override
  public void onCollectionOperate(GoodsItem item, boolean isCollect) {
    // isCollect true asks the presenter to add the item to the collection, and false asks it to
    // cancel. The outcome arrives later through render.
    if (isCollect) {
      mpRecommendItemPresenter.addCollection(item);
    } else {
      mpRecommendItemPresenter.cancelCollection(item);
    }
  }

  /**
   * Only clears the flag, without dispatching any event, so the next setItems or render rebuilds
   * the layout.
   */
  public void onDismissNotify() {
    inflated = false;
  }

  /**
   * Clears the flag so the layout is rebuilt next time, then dispatches the close event.
   */
  public void dismiss() {
    inflated = false;
    dispatch(new BubbleEvent("MPMEventRecommendItemClose"));
  }

}
