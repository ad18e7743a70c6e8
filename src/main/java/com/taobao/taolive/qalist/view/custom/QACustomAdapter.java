/*
 * Turns live-stream Q&A data into an expandable list where each group is one product with its
 * questions. The group at index 0 can be a question the host is currently explaining. setDataList
 * or updateExplainItem put that group first and mark it answering, and hasExplainItem then decides
 * which header each of the first two groups shows. A group row draws the first two questions
 * itself, and child rows list the rest, capped at nine. hostName and waitingCount feed the header
 * texts, and binding a collapsed group that has more than one question sends a show-tracking hit.
 */
package com.taobao.taolive.qalist.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import anet.channel.util.StringUtils;

import com.taobao.etao.R;
import com.taobao.taolive.qalist.entity.QAItemEntity;
import com.taobao.taolive.qalist.entity.QuestionEntity;
import com.taobao.taolive.qalist.view.QAListAdapter;
import com.taobao.taolive.qalist.widget.RadiusBackgroundSpan;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QACustomAdapter extends QAListAdapter {
    /**
     * Caps getChildrenCount; when expanded, the child at index maxExplainCount-1 (8) is drawn as a
     * "more" row instead of a question.
     */
    private final int maxExplainCount = 9;//讲解中最大展示的提问数
    /**
     * Created on the first own question and then reused, so the style is built at most once per
     * adapter; being public, it can also be replaced from outside.
     */
    public RadiusBackgroundSpan radiusBackgroundSpan;
    /**
     * True while index 0 of dataList holds the explained question, set by setDataList and
     * updateExplainItem; it is public, so writes from outside must keep that match.
     */
    public boolean hasExplainItem;
    public View.OnClickListener onClickListener;
    /**
     * 13dp converted to pixels once, used as the divider's side inset on rows without a header; at
     * density 2.0 this is 26px, and the cast truncates fractions.
     */
    private int padding;
    /**
     * Stays empty unless the constructor finds a non-blank name; it is formatted into the explain
     * header title.
     */
    private String hostName = "";
    /**
     * Shown raw in the waiting header; null or empty hides the title instead of showing a blank
     * count.
     */
    private String waitingCount;
    /**
     * feed_id and account_id are filled only on the first hit; answerstatus is overwritten on
     * every hit.
     */
    private Map<String, String> trackArgs = new ArrayMap();

    public QACustomAdapter(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics());
        VideoInfo videoInfo = TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        if (videoInfo != null && videoInfo.broadCaster != null) {
            // The sub-account name takes priority; if both names are blank, hostName keeps its
            // empty default.
            if (!StringUtils.isBlank(videoInfo.broadCaster.subAccountName)) {
                hostName = videoInfo.broadCaster.subAccountName;
            } else if (!StringUtils.isBlank(videoInfo.broadCaster.accountName)) {
                hostName = videoInfo.broadCaster.accountName;
            }
        }
    }

    /**
     * The passed list is changed in place: the explained question is inserted at index 0, so the
     * caller's list grows by one. A null list is replaced only when there is an explained
     * question; otherwise null is passed on unchanged.
     */
    public void setDataList(boolean scrollToBottom, QAItemEntity explainQuestion, List<QAItemEntity> dataList, String waitingCount) {
        if (explainQuestion == null) {
            this.hasExplainItem = false;
        } else {
            this.hasExplainItem = true;
            if (dataList == null)
                dataList = new ArrayList<>();
            explainQuestion.setAnswering(true);
            dataList.add(0, explainQuestion);
        }
        this.waitingCount = waitingCount;
        super.setDataList(scrollToBottom, dataList);
    }

    public void updateExplainItem(QAItemEntity explainQuestion) {
        // Only drops index 0 if it is still flagged answering, so a list reloaded without the
        // explained item keeps its first ordinary group. dataList is read without a null check
        // here, so it must already be set.
        if (hasExplainItem) {//先把已存在的讲解问题数据删除
            if (dataList.size() > 0 && dataList.get(0).isAnswering()) {
                dataList.remove(0);
            }
        }
        if (explainQuestion == null) {
            this.hasExplainItem = false;
        } else {
            this.hasExplainItem = true;
            if (dataList.size() > 0) {
                // Removes at most one group with the same item id (the break stops after the first
                // match from the end), so the explained product is not shown twice. A null id on
                // an entity is skipped.
                for (int i = dataList.size() - 1; i >= 0; i--) {
                    QAItemEntity entity = dataList.get(i);
                    if (entity.getItemId() != null && entity.getItemId().equals(explainQuestion.getItemId())) {
                        dataList.remove(entity);
                        break;
                    }
                }
            }
            explainQuestion.setAnswering(true);
            // Nothing here refreshes the views; the caller has to trigger that after updating.
            dataList.add(0, explainQuestion);
        }
    }

    @Override
    public int getChildrenCount(int i) {
        // The first two questions are drawn in the group row, so only the rest become children.
        // Example: 5 questions give 3 children, 15 give 13, which is then capped to 9.
        int childCount = (dataList == null || dataList.get(i) == null) ? 0 : dataList.get(i).getChildCount();
        int count = childCount >= 2 ? childCount - 2 : 0;
        return count < maxExplainCount ? count : maxExplainCount;
    }

    @Override
    public QuestionEntity getChild(int groupPosition, int childPosition) {
        // Shifts by 2 to skip the questions already shown in the group row, so child 0 is question
        // index 2.
        return super.getChild(groupPosition, childPosition + 2);
    }

    @Override
    public View onBindGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup p) {
        final QAItemEntity itemEntity = getGroup(groupPosition);
        GroupViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.hl, p, false);
            // A fresh view has no holder yet; a recycled view without a tag also falls through to
            // the creation below.
            holder = null;
        } else {
            holder = (GroupViewHolder) v.getTag();
        }
        if (holder == null) {
            holder = new GroupViewHolder(v, onClickListener);
        }
        v.setTag(holder);

        // Reset on every bind because recycled rows may carry the bordered background; only
        // bindExplainHeader below may change it again.
        holder.layoutItem.setBackgroundColor(0xFFFFFFFF);//展开讲解全部后，就显示了
        int paddingH = padding;
        // Group 0 gets the explain header if present, otherwise the waiting header. Group 1 gets
        // the waiting header only when group 0 is the explained one. Rows with a header get a
        // divider without side inset.
        if (groupPosition == 0) {
            if (hasExplainItem()) {
                bindExplainHeader(holder, isExpanded);//展示带讲解的header
            } else {
                bindWaitingHeader(holder);//展示待回答的数量
            }
            paddingH = 0;
        } else if (groupPosition == 1) {
            if (hasExplainItem()) {// 如果是第二项，上一项有讲解，就展示待回答的header
                bindWaitingHeader(holder);
                paddingH = 0;
            } else {
                holder.layoutHeader.setVisibility(View.GONE);
            }
        } else {
            holder.layoutHeader.setVisibility(View.GONE);
        }
        holder.ivDivider.setPadding(paddingH, 0, paddingH, 0);
        holder.ivItemImg.asyncSetImageUrl(itemEntity.getItemPic());
        // The item id tag lets the shared click listener tell which product image was tapped.
        holder.ivItemImg.setTag(itemEntity.getItemId());

        // A null index or "0" counts as no index, and the badge is hidden.
        if (itemEntity.getItemIndex() != null && !itemEntity.getItemIndex().equals("0")) {
            holder.tvItemIndex.setVisibility(View.VISIBLE);
            holder.tvItemIndex.setText(itemEntity.getItemIndex());
        } else {
            holder.tvItemIndex.setVisibility(View.GONE);
        }

        QuestionEntity question = itemEntity.getChild(0);
        if (question != null) {
            setMineSpan(question, holder.tvQUestionDesc);
            holder.ivUserAvatar.asyncSetImageUrl(question.getUserIcon());
            holder.ivUserAvatar.setErrorImageResId(R.drawable.a76);
            holder.ivUserAvatar.setPlaceHoldImageResId(R.drawable.a76);
        }

        // When expanded, the second question is shown inline and the count link is hidden, since
        // the remaining questions appear as children.
        if (isExpanded) {
            holder.layoutQuestionCount.setVisibility(View.GONE);
            if (itemEntity.getChildCount() >= 2) {
                holder.layoutQuestion1.setVisibility(View.VISIBLE);
                question = itemEntity.getChild(1);
                if (question != null) {
                    holder.ivUserAvatar1.asyncSetImageUrl(question.getUserIcon());
                    holder.ivUserAvatar1.setErrorImageResId(R.drawable.a76);
                    holder.ivUserAvatar1.setPlaceHoldImageResId(R.drawable.a76);
                    setMineSpan(question, holder.tvQUestionDesc1);
                }
                if (itemEntity.getChildCount() == 2) {//没有下面的聊天项，就展示带边框效果
                    holder.layoutQuestion1.setBackgroundResource(R.drawable.dj);
                } else {
                    holder.layoutQuestion1.setBackgroundColor(0xFFFFFFFF);
                }
            } else {
                holder.layoutQuestion1.setVisibility(View.GONE);
            }
        } else {
            holder.layoutQuestion1.setVisibility(View.GONE);

            // When collapsed, the count link is shown only if there are hidden questions. Its tag
            // holds the group position for the click listener.
            if (itemEntity.getQuestionList() != null && itemEntity.getQuestionList().size() > 1) {
                holder.layoutQuestionCount.setVisibility(View.VISIBLE);
                holder.layoutQuestionCount.setTag(groupPosition);
                holder.tvQuestionCount.setText(mContext.getString(R.string.nz, itemEntity.getQuestionList().size()));
                // Runs on every bind of such a row, so scrolling it back into view sends another
                // hit.
                trackShow();
            } else {
                holder.layoutQuestionCount.setVisibility(View.GONE);
            }
        }

        return v;
    }

    @Override
    public View onBindChildView(int groupPosition, int childPosition, boolean isExpanded, View v, ViewGroup p) {
        QuestionEntity entity = getChild(groupPosition, childPosition);
        // Children of an expanded explained group get the bordered drawable so the border
        // continues under the group row; all other children are plain white.
        boolean isWhiteBg = groupPosition == 0 && hasExplainItem() && isExpanded;
        // This row exists only when the cap is reached: child 8 needs at least 9 children, so at
        // least 11 questions. It is inflated fresh with no tag, which makes the tag check below
        // re-inflate instead of reusing it as a question row.
        if (isExpanded&&childPosition==maxExplainCount-1) {//显示更多按钮
            v = LayoutInflater.from(mContext).inflate(R.layout.hj, p, false);
            if (isWhiteBg) {
                v.setBackgroundResource(R.drawable.dj);
            } else {
                v.setBackgroundColor(0xFFFFFFFF);
            }
        } else if (entity != null) {
            ChildViewHolder holder = null;
            if (v == null || v.getTag() == null) {//没有可复用的
                v = LayoutInflater.from(mContext).inflate(R.layout.hi, p, false);
            } else {
                holder = (ChildViewHolder) v.getTag();
            }
            if (holder == null) {
                holder = new ChildViewHolder(v);
            }
            v.setTag(holder);

            holder.ivAvatar.asyncSetImageUrl(entity.getUserIcon());
            setMineSpan(entity, holder.tvQuestion);
            if (isWhiteBg) {
                v.setBackgroundResource(R.drawable.dj);
            } else {
                v.setBackgroundColor(0xFFFFFFFF);
            }
        }
        return v;
    }

    public static class ChildViewHolder {
        public TUrlImageView ivAvatar;
        public TextView tvQuestion;

        public ChildViewHolder(View itemView) {
            // Uses the same avatar and text ids as the two question rows inside the group layout.
            ivAvatar = itemView.findViewById(R.id.c0d);
            tvQuestion = itemView.findViewById(R.id.c0c);
            ivAvatar.setErrorImageResId(R.drawable.a76);
            ivAvatar.setPlaceHoldImageResId(R.drawable.a76);
        }
    }

    public static class GroupViewHolder {
        public TUrlImageView ivItemImg;
        public TextView tvItemIndex;
        public View layoutHeader;
        public View tvHeaderTag;
        public TextView tvHeaderTitle;
        public RelativeLayout layoutItem;
        public ImageView ivDivider;

        public LinearLayout layoutQuestionCount;
        public TextView tvQuestionCount;

        public LinearLayout layoutQuestion;
        public TUrlImageView ivUserAvatar;
        public TextView tvQUestionDesc;

        public LinearLayout layoutQuestion1;
        public TUrlImageView ivUserAvatar1;
        public TextView tvQUestionDesc1;
        public ViewStub viewStub;


        /**
         * The listener is attached only when the holder is created, to the count link and the
         * product image; it relies on the tags set during bind to tell rows apart.
         */
        public GroupViewHolder(View itemView, View.OnClickListener onClickListener) {
            layoutHeader = itemView.findViewById(R.id.layout_group_header);
            tvHeaderTag = itemView.findViewById(R.id.c15);
            tvHeaderTitle = itemView.findViewById(R.id.bz7);
            ivDivider = itemView.findViewById(R.id.ak0);
            layoutItem = itemView.findViewById(R.id.layout_question_group);
            layoutQuestion = itemView.findViewById(R.id.layout_question_item0);
            // Both question rows include the same sub-layout, so the ids are looked up inside each
            // row to get separate views.
            ivUserAvatar = layoutQuestion.findViewById(R.id.c0d);
            tvQUestionDesc = layoutQuestion.findViewById(R.id.c0c);
            layoutQuestion1 = itemView.findViewById(R.id.layout_question_item1);
            ivUserAvatar1 = layoutQuestion1.findViewById(R.id.c0d);
            tvQUestionDesc1 = layoutQuestion1.findViewById(R.id.c0c);

            layoutQuestionCount = itemView.findViewById(R.id.layout_question_count);
            layoutQuestionCount.setOnClickListener(onClickListener);
            tvQuestionCount = itemView.findViewById(R.id.c0b);

            ivItemImg = itemView.findViewById(R.id.ak9);
            ivItemImg.setOnClickListener(onClickListener);
            tvItemIndex = itemView.findViewById(R.id.bzb);
        }
    }

    public boolean hasExplainItem() {
        return hasExplainItem;
    }

    /**
     * Orange title with the host name. The tag is shown only here and is hidden by
     * bindWaitingHeader.
     */
    private void bindExplainHeader(GroupViewHolder holder, boolean isExpanded) {
        holder.layoutHeader.setVisibility(View.VISIBLE);
        holder.tvHeaderTag.setVisibility(View.VISIBLE);
        holder.tvHeaderTitle.setVisibility(View.VISIBLE);
        holder.tvHeaderTitle.setText(mContext.getString(R.string.nw, hostName));
        holder.tvHeaderTitle.setTextColor(Color.parseColor("#FF5500"));

        // Expanded with children, the group stays white and the children carry the border.
        // Otherwise the group row itself gets the bordered background.
        if (isExpanded && getChildrenCount(0) != 0) {
            holder.layoutItem.setBackgroundColor(0xFFFFFFFF);
        } else {
            holder.layoutItem.setBackgroundResource(R.drawable.dj);
        }
    }

    private void bindWaitingHeader(GroupViewHolder holder) {
        holder.layoutHeader.setVisibility(View.VISIBLE);
        holder.tvHeaderTag.setVisibility(View.GONE);
        // Sets visibility both ways, because recycled rows may have the title hidden.
        if (waitingCount == null || waitingCount.isEmpty()) {
            holder.tvHeaderTitle.setVisibility(View.GONE);
        } else {
            holder.tvHeaderTitle.setVisibility(View.VISIBLE);
            holder.tvHeaderTitle.setText(mContext.getString(R.string.o1, waitingCount));
        }
        holder.tvHeaderTitle.setTextColor(Color.parseColor("#1688EF"));
    }

    /**
     * Own questions get a label prefix with a rounded background covering only the label
     * characters. Example: a 2-character label becomes "label comment", with the span on 0..2 and
     * the space and comment unstyled.
     */
    private void setMineSpan(QuestionEntity question, TextView view) {
        Spannable spannable;
        if (question.isMine()) {
            String span = mContext.getString(R.string.ny);
            spannable = new SpannableString(span + " " + question.getComment());
            if (radiusBackgroundSpan == null) {
                radiusBackgroundSpan = new RadiusBackgroundSpan(Color.parseColor("#FFF4EE"), Color.parseColor("#FF5500")
                        , TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics())
                        , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics())
                        , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics()));
            }
            spannable.setSpan(radiusBackgroundSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable = new SpannableString(question.getComment());
        }
        view.setText(spannable);
    }

    private void trackShow() {
        VideoInfo videoInfo = TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        // Sends nothing while video info or the broadcaster is missing, and the first-time ids are
        // not stored either.
        if (videoInfo != null && videoInfo.broadCaster != null) {
            if (trackArgs.isEmpty()) {
                trackArgs.put("feed_id", videoInfo.liveId);
                trackArgs.put("account_id", videoInfo.broadCaster.accountId);
            }
            // 1 when an explained question is present, else 0, read at send time.
            trackArgs.put("answerstatus", String.valueOf(hasExplainItem() ? 1 : 0));

            UTOriginalCustomHitBuilder trackBuilder = new UTOriginalCustomHitBuilder(
                    "Page_TaobaoLiveWatch",
                    2201,
                    "Show-answing-on-moreask",
                    "",
                    "0",
                    trackArgs);

            UTAnalytics.getInstance().getDefaultTracker().send(trackBuilder.build());
        }
    }
}
