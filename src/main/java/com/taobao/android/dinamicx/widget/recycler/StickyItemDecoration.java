/*
 * Draws sticky section headers over a RecyclerView as an item decoration. getItemOffsets reserves
 * space above each sticky item equal to its section header's measured height. onDrawOver then
 * paints that header onto the canvas and keeps the first visible section's header pinned at the
 * top until the next section's header pushes it up. Header holders come from the IStickyAdapter
 * given to setSectionAdapter. Each section position maps to one bound, measured holder in
 * mWfSectionArray; headers on the StickyLayout that are no longer needed go into per-view-type
 * scrap lists, and new holders are taken from scrap before any are created. updateSections walks
 * the StickyLayout's children, so both setters are expected before layout starts.
 */
package com.taobao.android.dinamicx.widget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 悬浮吸顶
 */

public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * When non-null, each method that checks it passes its name, signature and arguments to this
     * object's ipc$dispatch, returns that result and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * key: section的itemViewType value: 可复用的section holder
     */
    private SparseArray<List<RecyclerView.ViewHolder>> mSectionScrapArray;

    /**
     * 当前正在显示的section
     */
    private SparseArray<RecyclerView.ViewHolder> mWfSectionArray;

    /**
     * 吸顶view附加到的布局
     */
    private StickyLayout mSectionLayout;

    /**
     * Null unless setSectionAdapter received an IStickyAdapter; while null, getItemOffsets and
     * onDrawOver return early and isSticky returns false.
     */
    private IStickyAdapter mSectionAdapter;

    /**
     * Sticky positions of the sections needed by the children currently laid out; rebuilt by
     * updateSections and read by scrapUnusedSection to decide which attached headers to recycle.
     */
    private Set<Integer> mDrawnSections;

    public StickyItemDecoration() {
        mSectionScrapArray = new SparseArray<>();
        mWfSectionArray = new SparseArray<>();
        mDrawnSections = new HashSet<>();
    }

    /**
     * @param adapter 仅当adapter实现IStickyAdapter时生效
     */
    public void setSectionAdapter(RecyclerView.Adapter adapter) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSectionAdapter.(Landroidx/recyclerview/widget/RecyclerView$Adapter;)V", new Object[]{this, adapter});
            return;
        }
        // An adapter that does not implement IStickyAdapter leaves any earlier value in place
        // rather than clearing it.
        if (adapter instanceof IStickyAdapter) {
            mSectionAdapter = (IStickyAdapter) adapter;
        }
    }

    public void setSectionLayout(StickyLayout sectionLayout) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSectionLayout.(Lcom/taobao/android/dinamicx/widget/recycler/StickyLayout;)V", new Object[]{this, sectionLayout});
        } else {
            mSectionLayout = sectionLayout;
        }
    }

    /**
     * @param realPosition      所在的Item position
     * @param needAttachToRoot  是否需要添加到mSectionLayout上去
     */
    public RecyclerView.ViewHolder getSectionHolder(RecyclerView parent, int realPosition, boolean needAttachToRoot) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("getSectionHolder.(Landroidx/recyclerview/widget/RecyclerView;IZ)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(realPosition), new Boolean(needAttachToRoot)});
        }

        // Maps the item to the position of its section; holders are cached and bound per section
        // position, not per item.
        int sectionPosition = mSectionAdapter.getStickyPosition(realPosition);
        RecyclerView.ViewHolder holder = getSectionHolder(sectionPosition);
        List<Integer> sectionChangedList = mSectionAdapter.getStickChangedList();
        // A section listed in getStickChangedList must be rebound; this index is used later to
        // remove it from that list once rebinding is done, and -1 means no change or no list.
        int sectionChangeIndex = sectionChangedList != null ? sectionChangedList.indexOf(sectionPosition) : -1;
        // Scrapping the stale holder first means the lookup below may take this same holder back
        // out of scrap, since it was just added under the same view type.
        if (holder != null && sectionChangeIndex >= 0) {
            // section有变化，有之前缓存的holder，将holder放入复用池中
            scrapSectionHolder(sectionPosition, holder);
            holder = null;
        }
        // sectionChangeIndex >= 0 说明section有更改
        if (holder == null) {
            // section有变化，或者是新的section，之前不存在
            // get Holder from cache
            List<RecyclerView.ViewHolder> scraps = mSectionScrapArray.get(mSectionAdapter.getItemViewType(sectionPosition));
            if (scraps != null && scraps.size() > 0) {
                // Takes the oldest scrapped holder of this view type, because scrapSectionHolder
                // appends at the end.
                holder = scraps.remove(0);
            }
            // create new holder when wasn't cache
            if (holder == null) {
                holder = mSectionAdapter.onCreateViewHolder(parent, mSectionAdapter.getItemViewType(sectionPosition));
            }
            // bind section, save section and its position to holder's tag
            View headView = holder.itemView;
            // These tags let scrapUnusedSection recover the holder and section position from a
            // bare child view of the StickyLayout.
            headView.setTag(R.id.a38, holder);
            headView.setTag(R.id.a39, sectionPosition);
            mSectionAdapter.onBindStickyHolder(holder, sectionPosition);
            // Removing the entry marks the change as handled, so later calls reuse the cached
            // holder instead of rebinding it on every pass.
            if (sectionChangeIndex >= 0) {
                sectionChangedList.remove(sectionChangeIndex);
            }
            // section有更改，重新计算section的大小和位置
            { // measure & layout header
                // Width is the RecyclerView's content width minus the header's side margins,
                // applied EXACTLY; height is UNSPECIFIED so the header takes its natural height.
                // For example, a 1080 px list with 24 px padding and 16 px margins on each side
                // gives 1080 - 48 - 32 = 1000 px.
                int fixedWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                ViewGroup.LayoutParams params = headView.getLayoutParams();
                int leftMargin = 0;
                int topMargin = 0;
                int rightMargin = 0;
                int bottomMargin = 0;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                    leftMargin = marginLayoutParams.leftMargin;
                    topMargin = marginLayoutParams.topMargin;
                    rightMargin = marginLayoutParams.rightMargin;
                    bottomMargin = marginLayoutParams.bottomMargin;
                }
                fixedWidth = fixedWidth - leftMargin - rightMargin;
                int measureSpecW = View.MeasureSpec.makeMeasureSpec(fixedWidth, View.MeasureSpec.EXACTLY);
                int measureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                headView.measure(measureSpecW, measureSpecH);

                int left = leftMargin;
                int top = topMargin;
                // Laid out at its margin offset in its own coordinates; drawSection lays it out
                // again at its on-screen position.
                headView.layout(left, top, left + headView.getMeasuredWidth(), top + headView.getMeasuredHeight());
                // Only a freshly bound holder is stored here; a cached holder skips this whole
                // block.
                saveSectionView(sectionPosition, holder);
            }
        }
        // Attaches the header to the StickyLayout only if it has no parent yet. With
        // needAttachToRoot false, as getSectionTop uses when peeking at the next section, it is
        // never attached.
        if (needAttachToRoot && holder.itemView.getParent() == null && mSectionLayout != null) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            mSectionLayout.addView(holder.itemView, params);
        }
        return holder;
    }

    private RecyclerView.ViewHolder getSectionHolder(int sectionPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("getSectionHolder.(I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", new Object[]{this, new Integer(sectionPosition)});
        }
        // Null when no holder is cached for that section position.
        return mWfSectionArray.get(sectionPosition);
    }

    private void saveSectionView(int sectionPosition, RecyclerView.ViewHolder holder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveSectionView.(ILandroidx/recyclerview/widget/RecyclerView$ViewHolder;)V", new Object[]{this, new Integer(sectionPosition), holder});
        } else {
            mWfSectionArray.put(sectionPosition, holder);
        }
    }

    /**
     * 是否是吸顶
     */
    private boolean isSticky(int pos) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSticky.(I)Z", new Object[]{this, new Integer(pos)})).booleanValue();
        }
        return mSectionAdapter == null ? false : mSectionAdapter.isSticky(pos);
    }

    /**
     * 获取吸顶布局的参数大小  作用：在RecyclerView的Item位置预留 吸顶布局的位置
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // Reset first, so non-sticky items and the early returns below get no extra space.
        outRect.set(0, 0, 0, 0);
        if (parent.getAdapter() == null || mSectionAdapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Running this before any holder is fetched recycles headers that scrolled away, so
        // getSectionHolder can reuse them.
        updateSections(parent);
        if (!isSticky(position)) {
            return;
        }
        RecyclerView.ViewHolder holder = getSectionHolder(parent, position, true);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            left = marginLayoutParams.leftMargin;
            top = marginLayoutParams.topMargin;
            right = marginLayoutParams.rightMargin;
            bottom = marginLayoutParams.bottomMargin;
        }
        // The top offset is the header height minus its top margin; the other sides take the
        // header's margins. E.g. a 120 px header with an 8 px top margin gives a top offset of
        // 112.
        outRect.set(left, holder.itemView.getMeasuredHeight() - top, right, bottom); // 含义是吸顶布局占用的位置，实际是设置当前item的 paddingTop
    }

    private void updateSections(RecyclerView parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateSections.(Landroidx/recyclerview/widget/RecyclerView;)V", new Object[]{this, parent});
            return;
        }
        // Uses the same condition onDrawOver uses to pick headers to draw, so every header about
        // to be drawn survives scrapUnusedSection.
        mDrawnSections.clear();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (isSticky(pos) || (i == 0 && mSectionAdapter.hasPreSticky(pos))) {
                mDrawnSections.add(mSectionAdapter.getStickyPosition(pos));
            }
        }
        scrapUnusedSection();
    }

    /**
     * 最后绘制到RecyclerView的子视图上
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDrawOver.(Landroid/graphics/Canvas;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, c, parent, state});
            return;
        }
        super.onDrawOver(c, parent, state);
        if (mSectionAdapter == null) {
            return;
        }
        final int childCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Drawing also needs the RecyclerView's own adapter to be a BaseStickyAdapter, a check
        // separate from mSectionAdapter.
        if (!(adapter instanceof BaseStickyAdapter)) {
            return;
        }
        View child;
        int position;
        for (int i = 0; i < childCount; ++i) {  // 遍历整个RecyclerView的Item去判断哪一个需要绘制吸顶section

            child = parent.getChildAt(i);
            position = parent.getChildAdapterPosition(child);

            // Child 0 draws a header whenever hasPreSticky holds, even if it is not sticky itself;
            // getSectionTop pins that header at the top.
            if (isSticky(position) || (i == 0 && mSectionAdapter.hasPreSticky(position))) {
                // 绘制吸顶的section
                drawSection(c, parent, child, adapter, position, i);
            }
        }
    }

    /**
     * section复用管理
     */
    private void scrapUnusedSection() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("scrapUnusedSection.()V", new Object[]{this});
            return;
        }
        // Views are collected first and removed afterwards, because removing inside the loop would
        // shift child indices and skip the next child.
        List<View> garbages = new ArrayList<>(0);
        // section放入复用池
        for (int j = 0; j < mSectionLayout.getChildCount(); ++j) {
            View garbage = mSectionLayout.getChildAt(j);
            // Reads the tags set in getSectionHolder; scrapSectionHolder also drops this section's
            // entry from mWfSectionArray.
            int sectionPos = (int) garbage.getTag(R.id.a39);
            if (!mDrawnSections.contains(sectionPos)) {
                // 将不在当前类型列表中该类型section放入复用池中
                scrapSectionHolder(sectionPos, (RecyclerView.ViewHolder) garbage.getTag(R.id.a38));
                garbages.add(garbage);
            }
        }

        for (View garbage : garbages) {
            // 将不在当前类型列表中该类型section占位的view移除
            mSectionLayout.removeView(garbage);
        }
    }

    /**
     * section滑动移动
     */
    private void drawSection(Canvas c, RecyclerView parent, View child, RecyclerView.Adapter adapter, int realPos, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("drawSection.(Landroid/graphics/Canvas;Landroidx/recyclerview/widget/RecyclerView;Landroid/view/View;Landroidx/recyclerview/widget/RecyclerView$Adapter;II)V", new Object[]{this, c, parent, child, adapter, new Integer(realPos), new Integer(i)});
            return;
        }
        // Passing true also attaches the header view to the StickyLayout if it has no parent yet.
        RecyclerView.ViewHolder holder = getSectionHolder(parent, realPos, true);
        View headView = holder.itemView;
        c.save();
        final Rect outRect = new Rect();
        if (parent != null) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager != null) {
                // Collects the item's decoration insets, so the header starts at the item's left
                // inset.
                layoutManager.calculateItemDecorationsForChild(child, outRect);
            }
        }
        int left = parent.getPaddingLeft() + outRect.left;
        int top = getSectionTop(parent, adapter.getItemCount(), child, headView, realPos, i);
        Log.e(StickyItemDecoration.class.getSimpleName(), "position: " + realPos + "section top: " + top + " height: " + headView.getMeasuredHeight());

        int bottom = top + headView.getMeasuredHeight();
        if (bottom > 0 && top < parent.getMeasuredHeight()) { // 当前View是否在屏幕可视范围内
            // The canvas is translated so the header draws at (left, top), and the layout call
            // moves its bounds to match; c.save and c.restore keep the translation from affecting
            // other drawing.
            c.translate(left, top);
            headView.draw(c);
            headView.layout(left, top, left + headView.getMeasuredWidth(), bottom);
        }
        c.restore();
    }

    private void scrapSectionHolder(int sectionPosition, RecyclerView.ViewHolder holder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("scrapSectionHolder.(ILandroidx/recyclerview/widget/RecyclerView$ViewHolder;)V", new Object[]{this, new Integer(sectionPosition), holder});
            return;
        }
        // The section loses its cached holder even when holder is null, so the next
        // getSectionHolder call binds a new one.
        mWfSectionArray.remove(sectionPosition);
        if (holder == null) {
            return;
        }

        // section放入复用池中
        int type = mSectionAdapter.getItemViewType(sectionPosition);
        // Scrap lists are keyed by the view type of the section position, the same key
        // getSectionHolder looks up.
        List<RecyclerView.ViewHolder> scraps = mSectionScrapArray.get(type);
        if (scraps == null) {
            scraps = new LinkedList<RecyclerView.ViewHolder>();
            mSectionScrapArray.put(type, scraps);
        }
        scraps.add(holder);
    }

    private int getSectionTop(RecyclerView parent, int itemCount, View child, View headView, int realPos, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getSectionTop.(Landroidx/recyclerview/widget/RecyclerView;ILandroid/view/View;Landroid/view/View;II)I", new Object[]{this, parent, new Integer(itemCount), child, headView, new Integer(realPos), new Integer(i)})).intValue();
        }
        // By default the header sits directly above its item: item y minus header height. For
        // child 0 the result is clamped to 0 so the header stays pinned, unless the next child of
        // another section pushes it up.
        final int hHeight = headView.getHeight();
        int top = ((int) child.getY()) - hHeight;
        if (i == 0) {
            final int count = parent.getChildCount();
            View nextChild = null;
            int nextRealPos;
            int curSectionPos = mSectionAdapter.getStickyPosition(realPos);
            for (int j = 1; j < count; ++j) {
                nextRealPos = parent.getChildAdapterPosition(parent.getChildAt(j));
                // -1 is RecyclerView.NO_POSITION, for example for a child being removed; such
                // children are skipped.
                if (nextRealPos == -1) {
                    continue;
                }
                if (mSectionAdapter.hasPreSticky(nextRealPos) && curSectionPos != mSectionAdapter.getStickyPosition(nextRealPos)) {
                    // 下一个section顶到当前section时，当前section跟随上移
                    nextChild = parent.getChildAt(j);
                    RecyclerView.ViewHolder nextSectionHolder = getSectionHolder(parent, nextRealPos, false);
                    View view = nextSectionHolder.itemView;
                    // The next section's header fills the space above its item, so the current
                    // header must end where that one begins: next item y minus both header
                    // heights. E.g. next item at y 150 with two 80 px headers gives 150 - 160 =
                    // -10, so the pinned header is drawn 10 px above the top.
                    int nextTop = ((int) nextChild.getY()) - (hHeight + view.getHeight());
                    if (nextTop < 0) {
                        return nextTop;
                    }
                    // Only the first later child from a different section is considered; if it is
                    // not pushing yet, the clamped value is used.
                    break;
                }
            }

            return Math.max(0, top);
        } else {
            return top;
        }
    }

    /**
     * Lets the dispatch object run the superclass onDrawOver on this instance. It accepts only the
     * method name whose hash equals this constant and throws InstantReloadException for any other.
     */
    public static Object ipc$super(StickyItemDecoration decoration, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != 285712922) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/dinamicx/widget/recycler/StickyItemDecoration"));
            }
            decoration.super$onDrawOver((Canvas) args[0], (RecyclerView) args[1], (RecyclerView.State) args[2]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the caught throwable unchanged, checked or not; the generic cast lets it pass as
     * unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes super.onDrawOver so that the static ipc$super can reach it.
     */
    private void super$onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

}
