/*
 * Binds feed list items to row views. Each row shows a picture with an optional top or expired
 * badge, a title and subtitle colored by expiry, a publisher text and a comment count. Clicking
 * the publisher or either comment view reads the BottomItem stored in that view's tag, logs a
 * click under the listener's control name, and jumps to the item's URL through JumpModule.
 */
package com.cyrarex.mobile.feedstream.will;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

public class FeedListAdapter extends ListViewDataAdapter<FeedListItem> {

  private ImageLoader mImageLoader;
  /**
   * One listener per control name is shared by every row; the row's item travels in the clicked
   * view's tag, which showData sets.
   */
  private OnBottomItemClickListener mOpenSiteClickListener =
      new OnBottomItemClickListener("OpenSite");
  private OnBottomItemClickListener mOpenCmtClickListener =
      new OnBottomItemClickListener("OpenCmt");

  public FeedListAdapter(final Context context) {
    // The image loader is created once per adapter and reused by every row.
    mImageLoader = EtaoImageLoader.createMutableImageLoader(context);
    setViewHolderCreator(new ViewHolderCreator<FeedListItem>() {
      public ViewHolderBase<FeedListItem> createViewHolder() {
        return new ViewHolder();
      }
    });
  }

  private static class OnBottomItemClickListener implements View.OnClickListener {

    private String mCtrlName;

    private OnBottomItemClickListener(String ctrlName) {
      mCtrlName = ctrlName;
    }

    @Override
    public void onClick(View v) {
      Object tag = v.getTag();
      // A view whose tag is missing or is not a BottomItem ignores the click.
      if (tag != null && tag instanceof FeedListItem.BottomItem) {
        FeedListItem.BottomItem item = (FeedListItem.BottomItem) v.getTag();
        // A click with tracking info is logged as an ad control click carrying that info;
        // otherwise only the control name is logged as a page button click.
        if (!TextUtils.isEmpty(item.getTbs())) {
          TBS.Adv.ctrlClicked(CT.Button, mCtrlName, item.getTbs());
        } else {
          TBS.Page.buttonClicked(mCtrlName);
        }
        JumpModule.jumpToPageByEtaoSchema(item.getUrl(),
            new JumpRefer(mCtrlName, item.getTbs(), ""));
      }
    }
  }

  private class ViewHolder extends ViewHolderBase<FeedListItem> {

    private ImageView mPicTag;
    private CubeImageView mPicImageView;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mUserView;
    private IconFontTextView mCommentNumIconView;
    private TextView mCommentNumTextView;

    @Override
    public View createView(LayoutInflater layoutInflater) {
      final View view = layoutInflater.inflate(R.layout.feed_stream_list_item, null);
      mPicTag = (ImageView) view.findViewById(R.id.feed_stream_pic_tag);
      mPicImageView = (CubeImageView) view.findViewById(R.id.feed_stream_item_pic);
      mTitleTextView = (TextView) view.findViewById(R.id.feed_stream_item_title);
      mSubTitleTextView = (TextView) view.findViewById(R.id.feed_stream_item_sub_title);
      mUserView = (TextView) view.findViewById(R.id.feed_stream_user);
      // Listeners are attached once, when the row is created; recycled rows only get new tags.
      mUserView.setOnClickListener(mOpenSiteClickListener);
      mCommentNumIconView = (IconFontTextView) view.findViewById(R.id.feed_stream_icon);
      mCommentNumIconView.setIconFontText("&#xe64e");
      mCommentNumIconView.setOnClickListener(mOpenCmtClickListener);
      mCommentNumTextView = (TextView) view.findViewById(R.id.feed_stream_comment_num);
      mCommentNumTextView.setOnClickListener(mOpenCmtClickListener);
      return view;
    }

    @Override
    public void showData(final int position, final FeedListItem itemData) {
      // 是否过期
      boolean isExpired = itemData.isExpired();

      // pic tag
      if (itemData.shouldShowTop()) {
        // The top badge wins: an item that should show on top and is also expired still shows the
        // top badge.
        mPicTag.setVisibility(View.VISIBLE);
        mPicTag.setImageResource(R.drawable.feed_top);
      } else if (isExpired) {
        mPicTag.setVisibility(View.VISIBLE);
        mPicTag.setImageResource(R.drawable.feed_overtime);
      } else {
        // INVISIBLE keeps the badge's space, so the layout does not shift between rows.
        mPicTag.setVisibility(View.INVISIBLE);
      }

      // pic
      mPicImageView.loadImage(mImageLoader, itemData.getPicUrl());

      // 文本颜色
      if (isExpired) {
        // Expired rows give title and subtitle the same color, while live rows give them different
        // colors.
        mTitleTextView.setTextColor(0xFF999999);
        mSubTitleTextView.setTextColor(0xFF999999);
      } else {
        mTitleTextView.setTextColor(0xFF333333);
        mSubTitleTextView.setTextColor(0xFFFF6600);
      }

      // title
      if (TextUtils.isEmpty(itemData.getTitle())) {
        mTitleTextView.setVisibility(View.INVISIBLE);
      } else {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(itemData.getTitle());
      }

      // sub title
      if (!itemData.hasSubTitleForDisplay()) {
        mSubTitleTextView.setVisibility(View.INVISIBLE);
      } else {
        mSubTitleTextView.setVisibility(View.VISIBLE);
        mSubTitleTextView.setText(itemData.getSubTitle());
      }

      // 发布人
      mUserView.setTag(itemData.getLeftBottom());
      // The tag must be set on every bind, because otherwise a recycled view would jump to the
      // previous item's link.
      mUserView.setText(itemData.getLeftBottom().getDesc());

      // 评论数
      mCommentNumIconView.setTag(itemData.getRightBottom());
      // With no comment count the icon becomes INVISIBLE and keeps its space, while the count text
      // becomes GONE and collapses.
      if (TextUtils.isEmpty(itemData.getRightBottom().getDesc())) {
        mCommentNumIconView.setVisibility(View.INVISIBLE);
      } else {
        mCommentNumIconView.setVisibility(View.VISIBLE);
      }
      mCommentNumTextView.setTag(itemData.getRightBottom());
      if (TextUtils.isEmpty(itemData.getRightBottom().getDesc())) {
        mCommentNumTextView.setVisibility(View.GONE);
      } else {
        mCommentNumTextView.setVisibility(View.VISIBLE);
        // String.valueOf would show "null" rather than fail, but the empty check above already
        // rules out a null description.
        mCommentNumTextView.setText(String.valueOf(itemData.getRightBottom().getDesc()));
      }
    }

  }
}
