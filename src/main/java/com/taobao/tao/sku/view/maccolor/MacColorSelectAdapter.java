/*
 * Binds a list of SKU color values to a RecyclerView in which at most one row is expanded. The
 * expanded row's color view is put in LARGE_VIEW_MODE and shows the value's material image, and
 * every other row is put in SMALL_VIEW_MODE. lastClickedPos is the shared state: bindData reads it
 * and the click handler writes it. A click on a new row runs animations that grow that row and
 * shrink the previously expanded one, and each path ends in notifyDataSetChanged so a rebind
 * redraws every row from lastClickedPos and the hasChecked flags. In the methods that test
 * $ipChange, a non-null value receives the call with its signature string and arguments, and the
 * method's own body does not run.
 */
package com.taobao.tao.sku.view.maccolor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.imagecompat.AliImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.datasdk.protocol.utils.LogUtils;
import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.util.MacColorUtils;
import com.taobao.tao.sku.widget.maccolor.MacColorView;

import java.util.List;

public class MacColorSelectAdapter extends RecyclerView.Adapter<MacColorSelectAdapter.MacColorViewHolder> {
    /**
     * When non-null, each method that tests this field forwards its call here instead of running
     * its own body; the anonymous listeners declare their own field of the same name.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG = MacColorSelectAdapter.class.getSimpleName();
    /**
     * Duration in milliseconds for the fold animator, the single expand animator and every
     * animator set started below.
     */
    private static final long ANIMATION_TIME = 300L;
    //被点击的ViewHolder的下标
    public int lastClickedPos = -1;
    /**
     * The value most recently marked hasChecked, by setData or by a click. It is kept so its flag
     * can be cleared when another value is selected.
     */
    public SkuBaseNode.SkuPropertyValue lastPropertyValue = null;
    /**
     * Backing list, and also the list whose elements' hasChecked flags the click handler changes;
     * it stays null until setData receives a non-empty list, and getItemCount then reports 0.
     */
    public List<SkuBaseNode.SkuPropertyValue> propertyValues;

    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos, SkuBaseNode.SkuPropertyValue propertyValue);
    }

    /**
     * Pixel size from the big-height dimension; passed first when building the animator for a row
     * that ends in LARGE_VIEW_MODE and second for one that ends in SMALL_VIEW_MODE.
     */
    private int colorViewHeight;
    /**
     * Pixel size from the small-height dimension, passed to the animators in the opposite position
     * from colorViewHeight.
     */
    private int imageViewHeight;

    /**
     * Used to reach the layout manager and the on-screen children so the previously expanded row's
     * view can be animated; both two-row animation paths cast its layout manager to
     * LinearLayoutManager.
     */
    private RecyclerView recyclerView;
    /**
     * Called on a click that selects a checkable row that is not already expanded; it is not
     * null-checked there, so it has to be set before such a click.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * context is stored first because initParams reads dimensions through it; setData then picks
     * the initially expanded row from the list's hasChecked flags.
     */
    public MacColorSelectAdapter(Context context, RecyclerView recyclerView, List<SkuBaseNode.SkuPropertyValue> propertyValues) {
        this.context = context;
        this.recyclerView = recyclerView;
        initParams();
        setData(propertyValues);
    }

    private void initParams() {
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("initParams.()V", new Object[]{this});
            return;
        }
        colorViewHeight = context.getResources().getDimensionPixelSize(R.dimen.mac_sku_color_view_big_height);
        imageViewHeight = context.getResources().getDimensionPixelSize(R.dimen.mac_sku_color_view_small_height);
    }

    /**
     * Takes the first value with hasChecked set as both the expanded row and lastPropertyValue, or
     * resets them to -1 and null if none is set. A null or empty list is ignored, keeping the
     * previous list and state. Example: flags [false, true, true] give lastClickedPos 1, because
     * the loop stops at the first match.
     */
    public void setData(List<SkuBaseNode.SkuPropertyValue> propertyValues) {
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setData.(Ljava/util/List;)V", new Object[]{this, propertyValues});
            return;
        }
        if (propertyValues != null && !propertyValues.isEmpty()) {
            int size = propertyValues.size();
            for (int i = 0; i < size; i++) {
                boolean hasChecked = propertyValues.get(i).hasChecked;
                if (hasChecked) {
                    lastClickedPos = i;
                    lastPropertyValue = propertyValues.get(i);
                    break;
                } else {
                    // Reached only on the last index with no earlier match, so a list with no
                    // checked value clears the previous selection instead of keeping it.
                    if (i == size - 1) {
                        lastClickedPos = -1;
                        lastPropertyValue = null;
                    }
                }
            }
            // The list is assigned before notifying so the rebind reads the new list together with
            // the new lastClickedPos.
            this.propertyValues = propertyValues;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setOnItemClickListener.(Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$OnItemClickListener;)V", new Object[]{this, listener});
            return;
        }
        this.onItemClickListener = listener;
    }

    @Override
    public MacColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            return (MacColorViewHolder) $ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        }
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mac_sku, parent, false);
        return new MacColorViewHolder(view, context);
    }

    @Override
    public int getItemCount() {
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            return ((Number) $ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        }
        // A null list, as before any non-empty setData, counts as empty.
        return propertyValues != null ? propertyValues.size() : 0;
    }

    @Override
    public void onBindViewHolder(MacColorViewHolder holder, int position) {
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onBindViewHolder.(Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        // A new click listener is attached on every bind and captures the position of this bind,
        // so a recycled view does not keep the index of the row it showed before.
        bindData(holder, position);
        setItemViewListener(holder, position);
    }

    /**
     * Draws one row from the model plus lastClickedPos. Every animation path ends with
     * notifyDataSetChanged, so this method sets each row's final mode, check mark and image after
     * an animation.
     */
    private void bindData(MacColorViewHolder holder, int position) {
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("bindData.(Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        SkuBaseNode.SkuPropertyValue propertyValue = propertyValues.get(position);
        if (holder == null || propertyValue == null) return;
        // A value that is not checkable is shown as sold out: its label is made visible and its
        // texts take the sold-out color.
        boolean isSoldOut = !propertyValue.checkable;
        holder.setColorNameDesc(propertyValue.name);
        holder.setColorMaterial(propertyValue.colorMaterial);
        holder.setIsSoldOut(isSoldOut);
        holder.setColorViewColorValue(propertyValue.colorValue);
        holder.setColorViewVisible();
        LogUtils.Logd(TAG, "bind data position " + position + " lastClickPos " + lastClickedPos + " view " + holder.macColorView.toString());
        // Only the row at lastClickedPos is large and gets its colorMaterialImg loaded into the
        // color view; every other row is reset to small, which also undoes the large mode a
        // recycled view may still carry.
        if (lastClickedPos == position) {
            holder.macColorView.setCurViewMode(MacColorView.ColorViewMode.LARGE_VIEW_MODE);
            DetailAdapterManager.getImageLoaderAdapter().loadImage(propertyValue.colorMaterialImg, holder.macColorView);
        } else {
            holder.macColorView.setCurViewMode(MacColorView.ColorViewMode.SMALL_VIEW_MODE);
        }
        // The check mark needs both flags, so a sold-out value shows no mark even if hasChecked is
        // still set on it.
        holder.setCheckedViewVisibility(propertyValue.checkable && propertyValue.hasChecked ? true : false);
        displayCornerMark(holder, propertyValue.colorHotNew, position);
    }

    /**
     * Shows the corner mark image whose URL is colorHotNew, or leaves it hidden when that string
     * is null or empty.
     */
    private void displayCornerMark(MacColorViewHolder holder, String colorHotNew, int position) {
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("displayCornerMark.(Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder;Ljava/lang/String;I)V", new Object[]{this, holder, colorHotNew, new Integer(position)});
            return;
        }
        // The mark is hidden first so a recycled holder does not keep the mark of its previous
        // row.
        holder.ivCornerMark.setVisibility(View.GONE);
        if (TextUtils.isEmpty(colorHotNew)) return;
        // Margins are reapplied on every bind that shows a mark.
        holder.initCornerMarkParams();
        final AliImageView cornerMarkView = holder.ivCornerMark;
        // The tag records which URL this view was last asked to load.
        cornerMarkView.setTag(colorHotNew);
        cornerMarkView.setVisibility(View.VISIBLE);
        try {
            // Loads the original picture, using the same placeholder drawable while loading and on
            // failure; any exception from building the options or loading is logged and not
            // propagated, so binding continues.
            ImageOption imageOption = new ImageOption.ImageOptionBuilder()
                    .setIsOriginalPic(true)
                    .setLoadingPlaceholderResId(R.drawable.mac_place_holder)
                    .setFailurePlaceholderResId(R.drawable.mac_place_holder)
                    .build();
            DetailAdapterManager.getImageLoaderAdapter().loadImage(colorHotNew, holder.ivCornerMark, imageOption);
        } catch (Throwable t) {
            LogUtils.Loge(TAG, "displayCornerMark.", t);
        }
    }

    /**
     * The listener either folds the row when it is the expanded one, or expands it and shrinks the
     * previously expanded row.
     */
    private void setItemViewListener(MacColorViewHolder holder, final int position) {
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setItemViewListener.(Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                LogUtils.Logd(TAG, "item click pos " + position + " last pos " + lastClickedPos + " view " + holder.macColorView.toString());
                // Clicking the expanded row folds it, and lastClickedPos becomes -1 so no row is
                // expanded; hasChecked and lastPropertyValue are left unchanged, so the selected
                // value keeps its check mark.
                if (lastClickedPos == position) {
                    foldAnimateCurrentClickedView(holder);
                    lastClickedPos = -1;
                } else {
                    // Large mode is set before the animation starts. A sold-out value still
                    // expands, but its selection update and the listener call are skipped.
                    holder.macColorView.setCurViewMode(MacColorView.ColorViewMode.LARGE_VIEW_MODE);
                    SkuBaseNode.SkuPropertyValue currentPropertyValue = propertyValues.get(position);
                    if (currentPropertyValue.checkable) {
                        holder.setCheckedViewVisibility(true);
                        // The listener is called before the flags move, so during the callback the
                        // previous value still has hasChecked true and the new one does not yet.
                        onItemClickListener.onItemClick(v, position, currentPropertyValue);
                        // Clears the flag on the previous selection so that row loses its check
                        // mark on the next rebind.
                        if (lastPropertyValue != null) {
                            lastPropertyValue.hasChecked = false;
                        }
                        currentPropertyValue.hasChecked = true;
                        lastPropertyValue = currentPropertyValue;
                    }
                    // This call must come before lastClickedPos is updated, because
                    // startAnimateColorView compares the old lastClickedPos with position to
                    // choose which rows to animate.
                    startAnimateColorView(holder, position);
                    lastClickedPos = position;
                }

            }
        });
    }

    /**
     * 动画开始
     *
     * @param holder
     * @param position
     */
    public void startAnimateColorView(MacColorViewHolder holder, int position) {
        // Chooses the animation from the old lastClickedPos. A value of -1 means nothing is
        // expanded, so only the clicked row grows. A smaller index means the previously expanded
        // row lies before the clicked one; any other value means it lies after it. Example: with
        // row 2 expanded, clicking row 5 takes the second branch and clicking row 1 takes the
        // third.
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("startAnimateColorView.(Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        if (lastClickedPos == -1) {
            //第一中情况
            animateCurrentClickedView(holder, position);
        } else if (lastClickedPos < position) {
            //第二种情况
            animateCurAndAboveClickedView(holder, position);
        } else {
            //第三种情况
            animateCurAndBelowClickedView(holder, position);
        }
    }


    /**
     * @param holder 当前被点击项
     */
    public void foldAnimateCurrentClickedView(MacColorViewHolder holder) {
        // Shrinks the given row's color view over ANIMATION_TIME, then sets it to SMALL_VIEW_MODE
        // and rebinds all rows. The caller sets lastClickedPos to -1 right after this starts, so
        // the rebind at the end finds no expanded row.
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("foldAnimateCurrentClickedView.(Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder;)V", new Object[]{this, holder});
            return;
        }
        final MacColorView needAnimView = holder.macColorView;
        // The heights are passed in the reverse order from the expanding animators.
        ValueAnimator valueAnimator = MacColorUtils.buildValueAnimator(needAnimView, imageViewHeight, colorViewHeight, new MacColorUtils.AnimationEndListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationEnd(View target) {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/View;)V", new Object[]{this, target});
                    return;
                }
                LogUtils.Logd(TAG, "foldAnimateCurrent view " + needAnimView.toString());
                needAnimView.setCurViewMode(MacColorView.ColorViewMode.SMALL_VIEW_MODE);
                MacColorSelectAdapter.this.notifyDataSetChanged();
            }
        });
        valueAnimator.setDuration(ANIMATION_TIME).start();
    }


    /**
     * @param holder   当前点击项
     * @param position 当前被点击项的下标
     */
    private void animateCurrentClickedView(MacColorViewHolder holder, final int position) {
        // Used when no row was expanded: grows only the clicked row, and at the end sets large
        // mode, loads the value's material image and rebinds. The click handler has already set
        // lastClickedPos to this position by then, so the rebind keeps the row large.
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("animateCurrentClickedView.(Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        final MacColorView needAnimView = holder.macColorView;
        ValueAnimator valueAnimator = MacColorUtils.buildValueAnimator(needAnimView, colorViewHeight, imageViewHeight, new MacColorUtils.AnimationEndListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationEnd(View target) {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/View;)V", new Object[]{this, target});
                    return;
                }
                LogUtils.Logd(TAG, "animateCurrent view " + needAnimView.toString());
                needAnimView.setCurViewMode(MacColorView.ColorViewMode.LARGE_VIEW_MODE);
                // propertyValues is read when the animation ends, not when it starts, so the URL
                // comes from whichever list is current at that moment.
                DetailAdapterManager.getImageLoaderAdapter().loadImage(propertyValues.get(position).colorMaterialImg, holder.macColorView);
                MacColorSelectAdapter.this.notifyDataSetChanged();
            }
        });
        valueAnimator.setDuration(ANIMATION_TIME).start();
    }


    /**
     * @param holder   当前点击项
     * @param position 当前被点击项的下标
     */
    private void animateCurAndAboveClickedView(MacColorViewHolder holder, int position) {
        // Grows the clicked row and, when the previously expanded row is still on screen, shrinks
        // that row at the same time; the old row's view is found by its offset from the first
        // visible position.
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("animateCurAndAboveClickedView.(Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPostion = layoutManager.findFirstVisibleItemPosition();
        ValueAnimator valueAnimator = null;
        // A previous row at or after the first visible position is a child of the RecyclerView; if
        // it has scrolled off above, no shrink animator is built and only the clicked row
        // animates.
        if (lastClickedPos >= firstVisibleItemPostion) {
            // The child index is the adapter position minus the first visible position: with
            // lastClickedPos 4 and first visible 2, the view is child 2.
            final View target = recyclerView.getChildAt((this.lastClickedPos - firstVisibleItemPostion));
            final MacColorView lastColorView = (MacColorView) target.findViewById(R.id.macview);
            valueAnimator = MacColorUtils.buildValueAnimator(lastColorView, imageViewHeight, colorViewHeight, new MacColorUtils.AnimationEndListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationEnd(View animView) {
                    if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/View;)V", new Object[]{this, animView});
                        return;
                    }
                    // Only the mode is switched here; the rebind comes from the set's end listener
                    // in startAnimatorSet.
                    lastColorView.setCurViewMode(MacColorView.ColorViewMode.SMALL_VIEW_MODE);
                }
            });
        }
        //当前项高度增加
        ValueAnimator curValueAnimator = MacColorUtils.buildValueAnimator(holder.macColorView, colorViewHeight, imageViewHeight, new MacColorUtils.AnimationEndListenerAdapter());
        // A null second animator is allowed, and startAnimatorSet then plays the clicked row
        // alone.
        this.startAnimatorSet(curValueAnimator, valueAnimator);
    }

    /**
     * @param holder   当前点击项
     * @param position 当前被点击项的下标
     */
    private void animateCurAndBelowClickedView(MacColorViewHolder holder, int position) {
        // Handles the case where the previously expanded row lies after the clicked one; the
        // shrink animator is built only when that row is at or before the last visible position.
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("animateCurAndBelowClickedView.(Lcom/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        ValueAnimator curAnim = MacColorUtils.buildValueAnimator(holder.macColorView,
                colorViewHeight,
                imageViewHeight,
                new MacColorUtils.AnimationEndListenerAdapter());

        ValueAnimator lastAnim = null;
        if (lastClickedPos <= lastVisibleItemPosition) {
            // Same position-to-child mapping as in the other two-row path: lastClickedPos 7 with
            // first visible 3 gives child 4.
            View lastClickedView = recyclerView.getChildAt((lastClickedPos - firstVisibleItemPosition));
            final MacColorView lastColorView = (MacColorView) lastClickedView.findViewById(R.id.macview);
            lastAnim = MacColorUtils.buildValueAnimator(lastColorView,
                    imageViewHeight,
                    colorViewHeight,
                    new MacColorUtils.AnimationEndListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onAnimationEnd(View animView) {
                            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                                $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/View;)V", new Object[]{this, animView});
                                return;
                            }
                            lastColorView.setCurViewMode(MacColorView.ColorViewMode.SMALL_VIEW_MODE);
                        }
                    });
        }
        // The clicked row's animator has a no-op end listener; its large mode was already set by
        // the click handler, and the rebind when the set ends loads its image.
        startAnimatorSet(curAnim, lastAnim);
    }

    /**
     * Runs the clicked row's animator, together with the previous row's when one is given, in one
     * set. The set's duration replaces each child's own duration. When the set ends,
     * notifyDataSetChanged rebinds so bindData applies the final modes, check marks and the
     * expanded row's image.
     */
    private void startAnimatorSet(ValueAnimator curValueAnimator, ValueAnimator lastValueAnimator) {
        if (($ipChange != null) && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("startAnimatorSet.(Landroid/animation/ValueAnimator;Landroid/animation/ValueAnimator;)V", new Object[]{this, curValueAnimator, lastValueAnimator});
            return;
        }
        AnimatorSet animSet = new AnimatorSet();
        animSet.cancel();
        animSet.removeAllListeners();
        animSet.addListener(new MacColorUtils.AnimatorSetEndListenerAdapter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    return;
                }
                notifyDataSetChanged();
            }
        });
        animSet.setDuration(ANIMATION_TIME);
        // With a shrink animator present, both rows start together.
        if (lastValueAnimator != null) {
            animSet.playTogether(curValueAnimator, lastValueAnimator);
        } else {
            animSet.play(curValueAnimator);
        }
        animSet.start();
    }

    /**
     * Receives superclass method calls by name; no name matches, so it always throws
     * InstantReloadException carrying the name and its hash code.
     */
    public static Object ipc$super(MacColorSelectAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/view/maccolor/MacColorSelectAdapter"));
        } catch (Throwable undeclared$) {
            // rethrow$ lets the caught Throwable leave without a throws clause.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is thrown unchanged;
     * the RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds one row's views and applies the per-row visual state chosen by bindData and the click
     * handler.
     */
    public static class MacColorViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        public MacColorView macColorView;
        public TextView colorNameDesc;
        public TextView colorMaterial;
        public TextView colorSoldOut;
        public ImageView ivChecked;
        public AliImageView ivCornerMark;
        /**
         * Used to read dimensions and colors for this row.
         */
        public Context context;

        /**
         * Pixel offsets read once per holder and used only by initCornerMarkParams.
         */
        private int borderWidth;
        private int embossRectangleHeight;

        /**
         * context is assigned first because initParams reads resources through it.
         */
        public MacColorViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            initParams();
            initView(itemView);
        }

        private void initParams() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("initParams.()V", new Object[]{this});
                return;
            }
            Resources resources = context.getResources();
            // getDimensionPixelOffset truncates to whole pixels, unlike the getDimensionPixelSize
            // calls in the adapter, which round and keep a non-zero size at least one pixel.
            borderWidth = resources.getDimensionPixelOffset(R.dimen.mac_sku_color_view_border_width);
            embossRectangleHeight = resources.getDimensionPixelOffset(R.dimen.mac_sku_color_view_label_emboss_rectangle_height);
        }

        private void initView(View itemView) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, itemView});
                return;
            }
            // Each lookup is cast without a null check, so item_mac_sku has to contain each of
            // these ids with these view types.
            macColorView = (MacColorView) itemView.findViewById(R.id.macview);
            colorNameDesc = (TextView) itemView.findViewById(R.id.colorNameDesc);
            colorMaterial = (TextView) itemView.findViewById(R.id.colorMaterial);
            colorSoldOut = (TextView) itemView.findViewById(R.id.colorSoldOut);
            ivChecked = (ImageView) itemView.findViewById(R.id.iv_hasChecked);
            ivCornerMark = (AliImageView) itemView.findViewById(R.id.iv_corner_mark_sku_value);
        }

        public void setColorViewColorValue(String colorValue) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("setColorViewColorValue.(Ljava/lang/String;)V", new Object[]{this, colorValue});
                return;
            }
            // A null or empty color string leaves in place the paint color from the previous bind
            // of this view.
            if (TextUtils.isEmpty(colorValue)) return;
            this.macColorView.setPaintColor(colorValue);
        }

        public void setColorViewVisible() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("setColorViewVisible.()V", new Object[]{this});
                return;
            }
            this.macColorView.setVisibility(View.VISIBLE);
        }

        public void setColorNameDesc(String colorName) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("setColorNameDesc.(Ljava/lang/String;)V", new Object[]{this, colorName});
                return;
            }
            this.colorNameDesc.setText(colorName);
        }

        public void setColorMaterial(String colorMaterial) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("setColorMaterial.(Ljava/lang/String;)V", new Object[]{this, colorMaterial});
                return;
            }
            this.colorMaterial.setText(colorMaterial);
        }

        /**
         * When true, shows the sold-out label and gives both texts the sold-out color; otherwise
         * hides the label and restores the normal color, so each bind fully resets a recycled row.
         */
        public void setIsSoldOut(boolean isSoldOut) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("setIsSoldOut.(Z)V", new Object[]{this, new Boolean(isSoldOut)});
                return;
            }
            if (isSoldOut) {
                this.colorSoldOut.setVisibility(View.VISIBLE);
                int textColor = context.getResources().getColor(R.color.detail_color_d8000);
                colorNameDesc.setTextColor(textColor);
                colorMaterial.setTextColor(textColor);
            } else {
                this.colorSoldOut.setVisibility(View.GONE);
                int textColor = context.getResources().getColor(R.color.detail_color_121212);
                colorNameDesc.setTextColor(textColor);
                colorMaterial.setTextColor(textColor);
            }
        }

        public void setCheckedViewVisibility(boolean hasChecked) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("setCheckedViewVisibility.(Z)V", new Object[]{this, new Boolean(hasChecked)});
                return;
            }
            if (hasChecked) {
                this.ivChecked.setVisibility(View.VISIBLE);
            } else {
                this.ivChecked.setVisibility(View.GONE);
            }
        }

        /**
         * Sets the right margin to twice borderWidth and the top margin to borderWidth plus
         * embossRectangleHeight; for example, 2 px and 10 px give 4 px right and 12 px top. The
         * cast requires the mark's parent to be a RelativeLayout.
         */
        public void initCornerMarkParams() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("initCornerMarkParams.()V", new Object[]{this});
                return;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivCornerMark.getLayoutParams();
            lp.rightMargin = borderWidth * 2;
            lp.topMargin = borderWidth + embossRectangleHeight;
            ivCornerMark.setLayoutParams(lp);
        }

        /**
         * Works like the adapter's ipc$super: every name reaches the throwing path.
         */
        public static Object ipc$super(MacColorViewHolder holder, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/tao/sku/view/maccolor/MacColorSelectAdapter$MacColorViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
