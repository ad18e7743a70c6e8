/*
 * Renders a home-list row of up to four rounded image tiles inside a container whose height scales
 * with the list content width. createView inflates the layout, binds the fields through
 * ButterKnife, collects the four tiles into a list in order, and gives them shared styling and one
 * click handler. showData then fills the tiles from the item's image list and stores each data
 * entry as its tile's tag. The shared listener reads that tag back to route and log the tap.
 */
package com.taobao.sns.app.home.viewholder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.app.home.items.ItemForFixColumn;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.EtaoDraweeView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.ArrayList;
import java.util.List;

public class ViewForFixColumn extends ViewHolderBase<ItemWrapper> {

  @Bind(R.id.home_views_fix_column_image1)
  EtaoDraweeView mImageView1;
  @Bind(R.id.home_views_fix_column_image2)
  EtaoDraweeView mImageView2;
  @Bind(R.id.home_views_fix_column_image3)
  EtaoDraweeView mImageView3;
  @Bind(R.id.home_views_fix_column_image4)
  EtaoDraweeView mImageView4;

  @Bind(R.id.home_views_fox_column_container)
  LinearLayout mContainer;

  /**
   * Tiles are kept in slot order, so showData pairs entry i of the data list with tile i here.
   */
  private List<EtaoDraweeView> mImageViewList = new ArrayList<EtaoDraweeView>(4);

  /**
   * One static listener serves every tile of every holder, since the data it needs travels on the
   * clicked view's tag.
   */
  private static View.OnClickListener sOnClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      ItemForFixColumn.Item item = UiUtils.getTag(v, ItemForFixColumn.Item.class);
      if (item != null) {
        PageRouter.getInstance().gotoPage(item.src);
        // The 0-based index is reported as a 1-based string, so the first tile logs "1".
        AutoUserTrack.HomePage.triggerFixColumn(item.navTab, item.src, String.valueOf(item.index + 1));
      }
    }
  };

  @Override
  public View createView(LayoutInflater layoutInflater) {

    View view = layoutInflater.inflate(R.layout.home_views_fix_column, null);

    // Binding has to run before the list is filled below, because the fields are null until then.
    ButterKnife.bind(this, view);

    mImageViewList.add(mImageView1);
    mImageViewList.add(mImageView2);
    mImageViewList.add(mImageView3);
    mImageViewList.add(mImageView4);

    float size = LocalDisplay.dp2px(5);

    // 统一设置一下属性
    for (int i = 0; i < mImageViewList.size(); i++) {
      EtaoDraweeView imageView = mImageViewList.get(i);
      imageView.setRoundedCorners(size);
      imageView.setOnClickListener(sOnClickListener);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    // The height uses integer math with the multiply first, so a content width of 718 px gives a
    // container 335 px tall.
    FrameLayout.LayoutParams lyp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constants.SIZE_LIST_CONTENT * 335 / 718);
    mContainer.setLayoutParams(lyp);


    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(Constants.SIZE_LIST_MARGIN, 0, Constants.SIZE_LIST_MARGIN, 0);

    view.setLayoutParams(layoutParams);

    return view;
  }

  @Override
  public void showData(int position, ItemWrapper wrap) {

    ItemForFixColumn item = (ItemForFixColumn) wrap.item;

    // Only as many tiles as both sides have are filled. With three images, the fourth tile is not
    // touched in this call.
    int len = Math.min(mImageViewList.size(), item.imageList.size());

    for (int i = 0; i < len; i++) {

      ItemForFixColumn.Item dataItem = item.imageList.get(i);
      EtaoDraweeView imageView = mImageViewList.get(i);

      Uri uri = Uri.parse(dataItem.img);
      imageView.setAnyImageURI(uri);
      imageView.setTag(dataItem);
    }

  }
}
