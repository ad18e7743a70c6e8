/*
 * Feeds a RecyclerView with a product's buyer comments: an optional keyword row at the top, one
 * row per comment, then a load-more footer. The caller adds pages through notifyResult and
 * supplies the keyword list and selected attribute through setters. getItemCount and
 * getItemViewType derive the row layout from those lists, and onBindViewHolder maps a position
 * back to a comment index by subtracting the keyword row. Tapping an image strip opens a preview
 * screen with that strip's image URLs, which are carried on the view's tag.
 */
package com.taobao.etao.detail.adapter;

import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.comment.dao.EtaoDetailCommentKeyWord;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.dao.comment.EtaoDetailCommentItem;
import com.taobao.etao.detail.dao.comment.EtaoDetailCommentResult;
import com.taobao.etao.detail.view.EtaoDetailFeedImgLayout;
import com.taobao.etao.detail.view.EtaoDetailRateGroup;
import com.taobao.etao.preview.DetailImagePreviewActivity;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class EtaoDetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Comments from all loaded pages, in order. The field is public, so any outside change must be
     * followed by a notify call to keep positions consistent.
     */
    public List<EtaoDetailCommentItem> mCommentItems;
    /**
     * When this is null or empty, no keyword row is shown and comment rows start at position 0.
     */
    private List<EtaoDetailCommentKeyWord> mKeywordArrayList;
    private String mAttribute;
    /**
     * Set from the last page's hasMore flag; it decides whether the footer shows the finished
     * state or the loading state.
     */
    private boolean isFinish;

    /**
     * Pixel width of one star; the star image width is this value times the score.
     */
    private final int USER_START_WIDTH = LocalDisplay.dp2px(18);
    private final int RADIUS = LocalDisplay.dp2px(15);

    public EtaoDetailCommentAdapter() {
        mCommentItems = new ArrayList<>();
    }

    public void setKeywordArrayList(List<EtaoDetailCommentKeyWord> keywordArrayList) {
        mKeywordArrayList = keywordArrayList;
    }

    /**
     * Records whether more pages remain and appends the page's comments, clearing the old ones
     * first when clear is true. It does not notify the RecyclerView, so the caller must do so
     * afterwards or the rows will not update.
     */
    public void notifyResult(boolean clear, EtaoDetailCommentResult result) {
        isFinish = !result.hasMore;
        if (clear) {
            mCommentItems.clear();
        }
        // result.commentItems must not be null, because addAll on a null collection throws.
        mCommentItems.addAll(result.commentItems);
    }

    public void setAttribute(String attribute) {
        mAttribute = attribute;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // View types are the constants on the holder classes: 0 for a comment, 1 for the footer, 2
        // for the keyword row. Any value other than 1 or 2 inflates a comment row.
        if (viewType == FootViewHolder.FOOT_TYPE) {
            view = inflater.inflate(R.layout.etao_detail_footview_layout, parent, false);
            return new FootViewHolder(view);
        } else if (viewType == RateKeyWordViewHolder.RATE_TYPE) {
            view = inflater.inflate(R.layout.etao_detail_rate_layout, parent, false);
            return new RateKeyWordViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.etao_detail_comment_layout, parent, false);
            return new CommentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer state is recomputed from isFinish on every bind, so a notify after the last
        // page switches it to the finished state.
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            if (isFinish) {
                footViewHolder.mFooterView.notifyLoadFinish();
            } else {
                footViewHolder.mFooterView.onLoading();
            }
            return;
        } else if (holder instanceof RateKeyWordViewHolder) {
            RateKeyWordViewHolder rateKeyWordViewHolder = (RateKeyWordViewHolder) holder;
            // Hands the current attribute and the full keyword list to the rate group on every
            // bind.
            rateKeyWordViewHolder.mRateGroup.setRateKeywords(mAttribute, mKeywordArrayList);
        } else if (holder instanceof CommentViewHolder) {
            // Subtracts one when the keyword row takes position 0. With keywords, position 1 maps
            // to comment index 0; without them, position 1 maps to index 1.
            int rateSize = mKeywordArrayList != null && mKeywordArrayList.size() > 0 ? 1 : 0;
            EtaoDetailCommentItem commentItem = mCommentItems.get(position - rateSize);
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            commentViewHolder.avatar.setRoundedCorners(RADIUS);
            commentViewHolder.avatar.setAnyImageURI(Uri.parse(commentItem.avatar));
            commentViewHolder.userNick.setText(commentItem.userNick);
            // Keeps the score in 1..5 by taking the remainder and mapping 0 to 5: a userStar of 3
            // gives 3, 5 gives 5, 7 gives 2, and 0 gives 5.
            int userScore = commentItem.userStar % 5;
            if (userScore == 0) {
                userScore = 5;
            }
            // Sizes the star image to the score; for example, 3 stars at 18dp each give 54dp.
            commentViewHolder.userStar.getLayoutParams().width = userScore * USER_START_WIDTH;
            commentViewHolder.userStar.setAnyImageURI(Uri.parse(commentItem.userStarPic));
            commentViewHolder.content.setText(commentItem.feedBack);
            // feedBackPics must not be null. Both visibility states are set because holders are
            // recycled; without the GONE branch, a reused row would keep another comment's images.
            if (commentItem.feedBackPics.isEmpty()) {
                commentViewHolder.feedImgLayout.setVisibility(View.GONE);
            } else {
                commentViewHolder.feedImgLayout.setVisibility(View.VISIBLE);
                // The picture list is stored as the view's tag so that onClick can read it back
                // and start the preview.
                commentViewHolder.feedImgLayout.setTag(commentItem.feedBackPics);
                commentViewHolder.feedImgLayout.notifyData(commentItem.feedBackPics);
                commentViewHolder.feedImgLayout.setOnClickListener(this);
            }
            // Null or empty text hides the view, so a recycled row does not show old text.
            if (TextUtils.isEmpty(commentItem.appendFeedback)) {
                commentViewHolder.appendReply.setVisibility(View.GONE);
            } else {
                commentViewHolder.appendReply.setVisibility(View.VISIBLE);
                commentViewHolder.appendReply.setText(commentItem.appendFeedback);
            }
            if (commentItem.appendPics.isEmpty()) {
                commentViewHolder.appendReplayImg.setVisibility(View.GONE);
            } else {
                commentViewHolder.appendReplayImg.setVisibility(View.VISIBLE);
                commentViewHolder.appendReplayImg.setTag(commentItem.appendPics);
                commentViewHolder.appendReplayImg.notifyData(commentItem.appendPics);
                commentViewHolder.appendReplayImg.setOnClickListener(this);
            }
            if (TextUtils.isEmpty(commentItem.reply)) {
                commentViewHolder.reply.setVisibility(View.GONE);
            } else {
                commentViewHolder.reply.setVisibility(View.VISIBLE);
                commentViewHolder.reply.setText(commentItem.reply);
            }
            // Always set, even when the value is null, so a recycled row never keeps another
            // comment's SKU text.
            commentViewHolder.skuInfo.setText(commentItem.extraInfo);
        }
    }

    @Override
    public int getItemCount() {
        // Counts comments, plus one footer, plus an optional keyword row. Ten comments with
        // keywords give 12 rows; no comments and no keywords give 1 row, the footer alone.
        int rateSize = mKeywordArrayList != null && mKeywordArrayList.size() > 0 ? 1 : 0;
        return mCommentItems.size() + 1 + rateSize;
    }

    @Override
    public int getItemViewType(int position) {
        // The keyword check comes first, so with keywords, position 0 is the keyword row. The last
        // position is always the footer, and every position in between is a comment. With keywords
        // but no comments, the count is 2: position 0 is the keyword row and position 1 is the
        // footer.
        if (mKeywordArrayList != null && mKeywordArrayList.size() > 0 && position == 0) {
            return RateKeyWordViewHolder.RATE_TYPE;
        } else if (position == getItemCount() - 1) {
            return FootViewHolder.FOOT_TYPE;
        } else {
            return CommentViewHolder.ITEM_TYPE;
        }
    }

    @Override
    public void onClick(View v) {
        // Only a List tag starts the preview. The list is copied into an ArrayList because
        // putStringArrayListExtra requires that type, and its elements are cast to String without
        // a check.
        Object tag = v.getTag();
        if (tag != null && tag instanceof List) {
            ArrayList<String> tList = new ArrayList<>((List<String>) tag);
            Intent intent = new Intent(v.getContext(), DetailImagePreviewActivity.class);
            // The URLs go under the extra key imgList, so the preview screen must read them under
            // that same name.
            intent.putStringArrayListExtra("imgList", tList);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Looks up each child view once when the row is inflated, so binding only has to set values.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_TYPE = 0;

        public EtaoDraweeView avatar;
        public TextView userNick;
        public EtaoDraweeView userStar;
        public TextView content;
        public EtaoDetailFeedImgLayout feedImgLayout;
        public TextView appendReply;
        public EtaoDetailFeedImgLayout appendReplayImg;
        public TextView reply;
        public TextView skuInfo;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (EtaoDraweeView) itemView.findViewById(R.id.etao_detail_comment_avatar);
            userNick = (TextView) itemView.findViewById(R.id.etao_detail_comment_usernick);
            userStar = (EtaoDraweeView) itemView.findViewById(R.id.etao_detail_comment_star);
            content = (TextView) itemView.findViewById(R.id.etao_detail_comment_content);
            feedImgLayout = (EtaoDetailFeedImgLayout) itemView.findViewById(R.id.etao_detail_feed_img_layout);
            appendReply = (TextView) itemView.findViewById(R.id.etao_detail_comment_append_reply);
            appendReplayImg = (EtaoDetailFeedImgLayout) itemView.findViewById(R.id.etao_detail_comment_append_reply_img);
            reply = (TextView) itemView.findViewById(R.id.etao_detail_comment_reply);
            skuInfo = (TextView) itemView.findViewById(R.id.etao_detail_comment_skuinfo);
        }
    }

    /**
     * Holds the keyword group shown as the first row.
     */
    public static class RateKeyWordViewHolder extends RecyclerView.ViewHolder {
        public static final int RATE_TYPE = 2;

        public EtaoDetailRateGroup mRateGroup;

        public RateKeyWordViewHolder(View itemView) {
            super(itemView);
            mRateGroup = (EtaoDetailRateGroup) itemView.findViewById(R.id.etao_detail_rate_group);
        }
    }

    /**
     * Holds the load-more footer whose state onBindViewHolder toggles.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public static final int FOOT_TYPE = 1;

        public ISLoadMoreFooterView mFooterView;

        public FootViewHolder(View itemView) {
            super(itemView);
            mFooterView = (ISLoadMoreFooterView) itemView.findViewById(R.id.etao_detail_footview_loadmore);
        }
    }
}
