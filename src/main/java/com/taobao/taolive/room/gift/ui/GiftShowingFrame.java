/*
 * Shows incoming gift messages in the layout's three item views, keeping at most queue_size gifts
 * on screen and holding the rest in a waiting list sorted by msgId. Gifts enter through
 * showGiftImmediately, which evicts the oldest shown gift when full, or showGiftInQueue, which
 * parks the gift instead. Both end in add, which either merges a repeat from the same sender and
 * task into the shown model as a combo, or binds the gift to a free view. TimerBus ticks, while
 * resumed, run checkCombo and then checkGift: matching waiting gifts are merged, and shown gifts
 * whose countdown reaches zero are removed, with the first waiting gift taking the freed view.
 * attachToParent must run before gifts arrive, because it fills the view list and registers for
 * ticks; onDestroy unregisters and clears all state.
 */
package com.taobao.taolive.room.gift.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.gift.view.GiftShowingItemView;
import com.taobao.taolive.room.gift.viewmodel.GiftShowingModel;
import com.taobao.taolive.room.utils.TimerBus;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GiftShowingFrame implements TimerBus.TimerListener {
    /**
     * When non-null, every method except the constructor forwards its call through ipc$dispatch,
     * with a descriptor string and its arguments, and skips its local body.
     */
    public static transient volatile IpChange $ipChange;
    private static final int MAX_SIZE = 30;
    /**
     * Null until attachToParent runs, so hide and show do nothing before then.
     */
    private ViewGroup mContentView;
    //队列的显示个数
    private int queue_size = 2;
    //存放显示的礼物类
    private List<GiftShowingModel> giftQueue = new CopyOnWriteArrayList<>();
    //当前模型的视图
    private HashMap<Integer, GiftShowingItemView> mapping = new HashMap<>();
    //显示礼物的View
    private ArrayList<GiftShowingItemView> viewQueue = new ArrayList<>();

    private Context mContext;

    /**
     * Called from add only when a gift is bound to a view, not when it is merged as a combo.
     */
    private IOnGiftShowListener mOnGiftShowListener;
    //显示个数超过队列size时，后续礼物加入等待列表
    private List<GiftShowingModel> waitingQueue = new CopyOnWriteArrayList<>();

    /**
     * While false, onTick does nothing, so countdowns and waiting gifts stay frozen.
     */
    private boolean resume = true;
    private boolean mbLandscape = false;

    /**
     * Creates no views; attachToParent must follow before any gift can be shown.
     */
    public GiftShowingFrame(Context context, boolean isLandscape) {
        mContext = context;
        mbLandscape = isLandscape;
    }

    /**
     * A null stub leaves the frame without views, so later gifts find no view in add and are
     * dropped.
     */
    public void attachToParent(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("attachToParent.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        } else if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.yh);
            this.mContentView = (ViewGroup) viewStub.inflate();
            initView();
        }
    }


    /**
     * Because inflate is called with attachToRoot true, it returns parent itself, so mContentView
     * is the parent and hide/show toggle the whole parent.
     */
    public void attachToParent(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("attachToParent.(Landroid/view/ViewGroup;)V", new Object[]{this, parent});
            return;
        }
        if (parent != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            this.mContentView = (ViewGroup) inflater.inflate(R.layout.yh, parent, true);
            initView();
        }
    }

    /**
     * The order of the three views matters: findNoEngagedView picks the first one that is not
     * showing, and falls back to the first view when all are busy.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        GiftShowingItemView giftFirstShowingView = (GiftShowingItemView) mContentView
                .findViewById(R.id.aik);
        giftFirstShowingView.init(mbLandscape);
        GiftShowingItemView giftSecondShowingView = (GiftShowingItemView) mContentView
                .findViewById(R.id.ail);
        giftSecondShowingView.init(mbLandscape);
        GiftShowingItemView giftThirdShowingView = (GiftShowingItemView) mContentView
                .findViewById(R.id.aim);
        giftThirdShowingView.init(mbLandscape);
        viewQueue.add(giftFirstShowingView);
        viewQueue.add(giftSecondShowingView);
        viewQueue.add(giftThirdShowingView);

        // From here on, onTick is called for every bus tick until onDestroy unregisters it.
        TimerBus.getInstance().registerListener(this);
    }


    /**
     * Only flips the flag; shown gifts and queues are left as they were.
     */
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        } else {
            resume = true;
        }
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        } else {
            resume = false;
        }
    }

    /**
     * With viewQueue now empty, any later add finds no view and drops the gift.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        TimerBus.getInstance().unRegisterListener(this);
        if (giftQueue != null) {
            giftQueue.clear();
        }
        if (mapping != null) {
            mapping.clear();
        }
        if (waitingQueue != null) {
            waitingQueue.clear();
        }
        if (viewQueue != null) {
            viewQueue.clear();
        }
        resume = false;
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        } else if (this.mContentView != null) {
            this.mContentView.setVisibility(View.GONE);
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        } else if (this.mContentView != null) {
            this.mContentView.setVisibility(View.VISIBLE);
        }
    }

    //全部清空
    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        // Iteration runs over the list's copy-on-write snapshot, so the later clear cannot disturb
        // it.
        for (GiftShowingModel model : giftQueue) {
            GiftShowingItemView giftShowingItemView = mapping.remove(model.hashCode());
            giftShowingItemView.hide();
        }
        giftQueue.clear();
        mapping.clear();
    }


    /**
     * Zero and negative sizes are ignored, keeping the previous limit.
     */
    public void setQueueSize(int size) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setQueueSize.(I)V", new Object[]{this, new Integer(size)});
        } else if (size > 0) {
            this.queue_size = size;
        }
    }


    /**
     * 添加一个礼物显示，如果已经超过个数，那么将队列里面第一个删除，然后将后来的放进去
     *
     * @param model the added model
     */
    public void showGiftImmediately(GiftShowingModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showGiftImmediately.(Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;)V", new Object[]{this, model});
        } else if (model != null) {
            // When full, the oldest shown gift (index 0) is evicted and its view is freed for the
            // model without promoting a waiting gift.
            if (giftQueue.size() >= queue_size) {
                // Example: queue_size 2 with A and B shown and C arriving: A is dropped and its
                // view hidden, so add picks that view for C, and giftQueue becomes B, C.
                GiftShowingModel firstShow = giftQueue.remove(0);
                mapping.remove(firstShow.hashCode()).hide();
            }
            add(model);
        }
    }


    /**
     * When not full, the gift goes straight to add, where it may merge into a shown gift instead
     * of taking a view.
     */
    public void showGiftInQueue(GiftShowingModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showGiftInQueue.(Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;)V", new Object[]{this, model});
        } else if (model != null) {
            if (giftQueue.size() >= queue_size) {
                // The scan runs from the tail and moves left past larger msgIds, so equal msgIds
                // keep arrival order. Example: waiting 3, 7, 9 and new 5 stops at index 0 and
                // inserts at 1, giving 3, 5, 7, 9.
                int i = waitingQueue.size() - 1;
                while (i >= 0 && waitingQueue.get(i).msgId > model.msgId) {
                    i--;
                }
                waitingQueue.add(i + 1, model);
                // At 30 or more entries the head, with the lowest msgId, is dropped; this can be
                // the new model itself. Both branches return, so the boolean result changes
                // nothing here.
                if (waitingQueue.size() >= 30 && onWaitingQueueOverMax(model)) {
                    return;
                }
                return;
            }
            add(model);
        }
    }

    /**
     * Locally it always removes index 0, logs, and returns false.
     */
    private boolean onWaitingQueueOverMax(GiftShowingModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            waitingQueue.remove(0);
            TLiveAdapter.getInstance().getTLogAdapter().loge("GiftShowingFrame", "onWaitingQueueOverMax:30,so remove position:0");
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("onWaitingQueueOverMax.(Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;)Z", new Object[]{this, model})).booleanValue();
    }


    /**
     * Looks at no more than the first five waiting entries per tick, counting each one whether or
     * not it matched. Iteration is over snapshots, so the removal inside the loop does not shift
     * what is visited.
     */
    private void checkCombo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("checkCombo.()V", new Object[]{this});
        } else if (!waitingQueue.isEmpty()) {
            int count = 0;
            for (GiftShowingModel model : waitingQueue) {
                if (count >= 5) {
                    return;
                }
                for (GiftShowingModel showing : giftQueue) {
                    // A waiting gift matches a shown gift when both senderId and taskId are equal;
                    // update then carries its combo and timer into the shown model.
                    if (showing.senderId == model.senderId && showing.taskId.equals(model.taskId)) {
                        update(mapping.get(showing.hashCode()), showing, model);
                        waitingQueue.remove(model);
                    }
                }
                count++;
            }
        }
    }

    /**
     * Each tick, every shown model's countdown is decreased. Models at zero or below leave
     * giftQueue first, then remove hides their view and promotes a waiting gift. A promoted gift
     * is missing from this loop's snapshot, so it is not decreased on the tick that brought it in.
     */
    private void checkGift() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("checkGift.()V", new Object[]{this});
        } else if (!giftQueue.isEmpty()) {
            for (GiftShowingModel model : giftQueue) {
                model.countDownReduce();
                if (model.getCurrentSec() <= 0) {
                    giftQueue.remove(model);
                    remove(model);
                }
            }
        }
    }


    /**
     * A gift from the same sender and task as a shown one only refreshes that gift's combo.
     * Otherwise it needs a view, and when none exists it is silently dropped and the listener is
     * not told.
     */
    private void add(GiftShowingModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("add.(Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;)V", new Object[]{this, model});
            return;
        }
        for (GiftShowingModel showing : giftQueue) {
            if (showing.senderId == model.senderId && showing.taskId.equals(model.taskId)) {
                update(mapping.get(showing.hashCode()), showing, model);
                return;
            }
        }
        GiftShowingItemView giftFirstShowingView = findNoEngagedView();
        if (giftFirstShowingView != null) {
            giftFirstShowingView.bindData(model);
            giftFirstShowingView.show();
            giftQueue.add(model);
            mapping.put(model.hashCode(), giftFirstShowingView);
            if (this.mOnGiftShowListener != null) {
                this.mOnGiftShowListener.onShow(model);
            }
        }
    }

    /**
     * Returns null only when viewQueue is empty, before attach or after onDestroy. If every view
     * is showing, it returns the first view anyway.
     */
    private GiftShowingItemView findNoEngagedView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (GiftShowingItemView) ipChange.ipc$dispatch("findNoEngagedView.()Lcom/taobao/taolive/room/gift/view/GiftShowingItemView;", new Object[]{this});
        } else if (viewQueue.isEmpty()) {
            return null;
        } else {
            Iterator<GiftShowingItemView> iterator = viewQueue.iterator();
            while (iterator.hasNext()) {
                GiftShowingItemView itemView = iterator.next();
                if (!itemView.isShowing()) {
                    return itemView;
                }
            }
            return viewQueue.get(0);
        }
    }


    /**
     * The combo only rises. Example: stored combo 3 with incoming 5 becomes 5, resets the
     * countdown and redraws; incoming 2 is ignored. An equal combo still refreshes the timer.
     */
    private void update(GiftShowingItemView view, GiftShowingModel oldModel, GiftShowingModel newComingModel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("update.(Lcom/taobao/taolive/room/gift/view/GiftShowingItemView;Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;)V", new Object[]{this, view, oldModel, newComingModel});
        } else if (newComingModel.combo >= oldModel.combo) {
            oldModel.combo = newComingModel.combo;
            oldModel.setCountDownSec(newComingModel.getCurrentSec());
            view.showCombo(newComingModel.combo);
        }
    }


    /**
     * The caller must already have removed the model from giftQueue. Hiding the view first makes
     * it not showing, so add's view search can hand it to the promoted waiting gift.
     */
    private void remove(GiftShowingModel model) {
        GiftShowingItemView view;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            view = mapping.remove(model.hashCode());
            view.hide();
            if (!waitingQueue.isEmpty()) {
                GiftShowingModel first = waitingQueue.remove(0);
                add(first);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("remove.(Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;)V", new Object[]{this, model});
    }


    @Override
    public void onTick(long millisUntilFinished) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onTick.(J)V", new Object[]{this, new Long(millisUntilFinished)});
        } else if (resume) {
            // Combos are merged before countdowns are decreased, so a waiting gift merged on this
            // tick resets the shown gift's timer before it can expire.
            checkCombo();
            checkGift();
        }
    }


    public void setOnGiftShowListener(IOnGiftShowListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setOnGiftShowListener.(Lcom/taobao/taolive/room/gift/ui/GiftShowingFrame$IOnGiftShowListener;)V", new Object[]{this, listener});
        } else {
            this.mOnGiftShowListener = listener;
        }
    }


    /**
     * Receives each gift once, at the moment it is bound to an item view.
     */
    public interface IOnGiftShowListener {
        void onShow(GiftShowingModel giftShowingModel);
    }

}
