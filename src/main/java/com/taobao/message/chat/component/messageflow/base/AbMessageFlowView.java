/*
 * Abstract contract for the message flow view, a BaseReactView over MessageFlowContract.State
 * built around a RecyclerView. One group of methods manages header, footer, fixed-header and mask
 * views, scrolling, visible items, tags and listeners. The other group feeds MessageVO data and
 * fine-grained change notifications to the adapter and switches display options such as message
 * time, forwarding, multi-choice and time merging. The class holds no state and enforces no call
 * order, so each implementation decides how every call maps onto the list.
 */
package com.taobao.message.chat.component.messageflow.base;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactView;

import java.util.List;

/**
 * v层本质不参与逻辑，只跟容器交互（不要跟Presenter交互）
 */
public abstract class AbMessageFlowView extends BaseReactView<MessageFlowContract.State> {

    /**
     * recyclerView相关功能
     **/
    public abstract void addHeaderView(final View view);

    public abstract void addFooterView(final View view);

    public abstract void removeHeaderView(final View view);

    public abstract void removeFooterView(final View view);

    public abstract void addFixedHeaderView(final View view);

    /**
     * Fixed header views have their own add and remove pair, separate from the ordinary header
     * views above.
     */
    public abstract void removeFixedHeaderView(final View view);

    public abstract boolean canScrollVertically(int direction);

    public abstract int getFirstVisiblePosition();

    public abstract int getLastVisiblePosition();

    public abstract void setOverScroll(boolean b);


    public abstract void scrollToPositionWithOffset(int position, int offset);


    public abstract void smoothScrollToPosition(int position);

    /**
     * Listeners should be removed with the same instance that was added.
     */
    public abstract void addScrollListener(RecyclerView.OnScrollListener listener);

    public abstract void removeScrollListener(RecyclerView.OnScrollListener listener);


    /**
     * As with scroll listeners, add and remove are meant to be paired on one instance.
     */
    public abstract void addRecycleListener(RecyclerView.RecyclerListener listener);

    public abstract void removeRecycleListener(RecyclerView.RecyclerListener listener);

    /**
     * Tags are keyed by an int id, so different callers need distinct ids to avoid overwriting
     * each other's values.
     */
    public abstract Object getTag(final int id);

    public abstract void setTag(final int id, final Object tag);

    /**
     * A message index converted to a raw list position, as shimmerItemByPosition expects, has to
     * account for this header count.
     */
    public abstract int getHeaderViewsCount();

    public abstract int getFooterViewsCount();

    public abstract void setVerticalScrollBarEnabled(final boolean enabled);

    /**
     * Returns views, while getFirstVisiblePosition and getLastVisiblePosition return positions.
     */
    public abstract View getFirstVisibleView();

    public abstract View getLastVisibleView();

    /**
     * Adapter相关功能
     **/

    public abstract void setData(final List<MessageVO> datas);

    /**
     * The view and the presenter each declare setReversed; by the class rule they are linked
     * through the container, not directly.
     */
    public abstract boolean isReversed();

    public abstract void setReversed(final boolean reversed);

    public abstract void clearFocus();

    public abstract void addTopMaskView(final View topMaskView);

    public abstract void removeTopMaskView(final View topMaskView);

    /**
     * Unlike the top mask, the bottom mask also takes a vertical translation value.
     */
    public abstract void addBottomMaskView(final View bottomMaskView, final int translationY);

    public abstract void removeBottomMaskView(final View bottomMaskView);

    /**
     * The argument is a packed ARGB color int, as the ColorInt annotation marks.
     */
    public abstract void setBackgroundColor(final @ColorInt int color);

    public abstract void loadMoreAnimation(final boolean first);

    /**
     * Passing false leaves multi-choice mode; isMultiChoiceMode reports the current state.
     */
    public abstract void enterMultiChoiceMode(final boolean enter);

    public abstract boolean isMultiChoiceMode();

    /**
     * The payload is a raw List, so its entries are untyped.
     */
    public abstract void notifyItemRangeChanged(final int positionStart, final int itemCount,
                                                final List payload);

    abstract public void notifyItemRangeMoved(int fromPosition, int toPosition);

    /**
     * One overload takes a numeric count and the other a preformatted string; both are undone by
     * hideGotoNewMsgTopView.
     */
    public abstract void showGotoNewMsgTopView(final int count);

    /**
     * Paired with hideGotoChatBottomView below.
     */
    public abstract void showGotoChatBottomView(final int count);

    public abstract void hideGotoChatBottomView();

    public abstract void showGotoNewMsgTopView(final String count);

    public abstract void hideGotoNewMsgTopView();

    /**
     * getShowTimeFlag reads back whether message time is shown.
     */
    public abstract void showMessageTime();

    public abstract void hideMessageTime();

    public abstract void showEmptyView();

    /**
     * getForwardFlag reads back the state set here.
     */
    public abstract void showOrHideForward(final boolean flag);

    public abstract void scrollToBottom();

    /**
     * isImmersiveSendTime reads back this flag.
     */
    public abstract void enableImmersiveSendTime(final boolean flag);

    public abstract boolean isImmersiveSendTime();

    /**
     * The merge interval and its enable switch are set through separate calls and read back
     * through getMergeTimeInterval and isEnableMergeTimeInterval.
     */
    public abstract void setMergeTimeInterval(long mergeTimeInterval);

    public abstract void enableMergeTimeInterval(boolean enableMergeTimeInterval);

    public abstract boolean isEnableMergeTimeInterval();

    //合并显示消息时间的间隔
    public abstract long getMergeTimeInterval();

    /**
     * 获取是否展示消息时间
     *
     * @return true 是 false 否
     */
    public abstract boolean getShowTimeFlag();

    /**
     * 获取是否展示转发消息
     *
     * @return true 是 false 否
     */
    public abstract boolean getForwardFlag();

    /**
     * 设置Item Name
     * @param listener
     */
    public abstract void setGetItemNameLisenter(IGetItemNameListener listener);

    /**
     * Refresh Data
     */
    public abstract void notifyDataSetChanged();

    /**
     * Refresh Header and contend item
     */
    public abstract void notifyAllRangeChanged();

    /**
     * Refresh Contend item
     */
    public abstract void notifyAddMessageNew(final int length, final int startPos);

    /**
     * Refresh Header
     */
    public abstract void notifyAddMessageOld(final int length, final boolean withAnim);

    /**
     * Remove message items
     */
    public abstract void notifyRemoveMessage(int start, int length);

    /**
     *  show divider for list
     */
    public abstract void showMessageFlowTopDivider(boolean show);

    /**
     * 闪烁指定位置起的条目
     * @param position recycle view中元素的index，原生的位置，所以算头部view
     * @param count page size
     */
    public abstract void shimmerItemByPosition(int position, int count);

    /**
     * 监听view的创建的层级
     * @param listener
     */
    public abstract void setOnComponentCreatedListener(OnComponentCreatedListener listener);
}
