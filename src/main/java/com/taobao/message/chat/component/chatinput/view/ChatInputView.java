/*
 * Builds and drives a chat input bar: a row of tool buttons around a text edit box, plus a content
 * area below it that can hold the extend panel or other views. Building the object starts
 * inflating the layout on a worker thread. createView then takes that view or inflates one itself,
 * finds the sub-layouts, wires the text, key, focus and touch listeners, and attaches a
 * KeyBoardPanelSwitch that toggles the soft keyboard and the content area. setData only stores
 * item lists; notifyDataSetChanged rebuilds the row from them, turning each item into a tool view
 * placed by its position. Clicks, text changes, deletes and visibility changes all leave as
 * BubbleEvents through dispatch, and createView must run before the text, content and panel
 * methods.
 */
package com.taobao.message.chat.component.chatinput.view;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.etao.R;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.extend.expand.ExtendPageAdapter;
import com.taobao.message.chat.component.chatinput.extend.expand.ExtendPanel;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.event.EventDispatchHelper;
import com.taobao.message.chat.component.chatinput.view.icon.IToolView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolButton;
import com.taobao.message.chat.component.chatinput.view.icon.ToolIconFontTextView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolImageView;
import com.taobao.message.chat.component.chatinput.view.widget.ClipboardEditText;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatInputView extends BaseReactView<BaseState> implements View.OnClickListener,
        IChatInputView, KeyBoardPanelSwitch.IStopInputLisenter, ClipboardEditText.OnClipboardEventLisenter {

    //input tool item list data
    private List<ChatInputItemVO> inputToolArray = new ArrayList<>();
    /**
     * Items for the extend panel; they go to the panel adapter in loadOrRefreshExtendPanel and are
     * never placed in the input row.
     */
    private List<ChatInputItemVO> panelToolArray = new ArrayList<>();
    /**
     * Every tool view built by getType, whether beside or inside the edit box; cleared on rebuild
     * and used for selection toggling and refresh.
     */
    private List<IToolView> inputItemViewArray = new ArrayList<>();
    /**
     * Holds the most recently added view for each position, so a later item at the same position
     * replaces the earlier entry.
     */
    private Map<IChatInputView.ChatInputPosition, View> cacheViewByPosition = new HashMap<>(5);//缓存同类的view,方便用户使用
    /**
     * Built at the end of createView; the show and hide methods call it without a null check, so
     * they need createView first.
     */
    public KeyBoardPanelSwitch resizeDetector;
    //是否预先创建完成了
    public volatile boolean preInflated;
    public LinearLayout mView;
    private LinearLayout inputLayout;
    private LinearLayout contentLayout;
    private RelativeLayout inputWrapEditLayout;
    private LinearLayout inputEditLayout;
    public ClipboardEditText inputEdit;
    private ExtendPanel extendPanel;
    private ExtendPageAdapter adapter;
    /**
     * Set by notifyDataSetChanged and cleared once the panel adapter has taken the new panel
     * items.
     */
    private volatile boolean needRefreshExtendPanel;

    private Context mContext;
    /**
     * Minimum gap in milliseconds between two handled tool clicks; see onClick.
     */
    private long CLICK_INTERVAL = 500;
    private long clickTime;
    private int minInputLayoutHeight = 150;
    /**
     * -1 until createView or getMinInputEditHeight reads the dimension; any value above zero
     * counts as loaded.
     */
    private int minInputEditHeight = -1;
    private int minItemHeight = 90;
    private int minItemWidth = 90;
    private EventDispatchHelper eventDispatchHelper;

    /**
     * Remembers a hideInputPanel call made before the view exists, so createView can hide the view
     * once it is made.
     */
    private boolean mHidePanel;

    /**
     * Starts the background inflate at once so createView may find the layout ready. createView
     * later replaces these dp values for minInputLayoutHeight and minItemHeight; minItemWidth
     * keeps the 30 dp value.
     */
    public ChatInputView() {
        preInflate();
        eventDispatchHelper = new EventDispatchHelper(this);
        minInputLayoutHeight = DensityUtil.dip2px(Env.getApplication(), 50);
        minItemHeight = DensityUtil.dip2px(Env.getApplication(), 30);
        minItemWidth = minItemHeight;
    }

    private void preInflate() {
        // Inflates with no parent on a worker thread; the result is used only if it finishes
        // before createView inflates its own.
        new MsgAsyncLayoutInflater(Env.getApplication()).inflate(R.layout.t6, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                // Keeps a view that createView already inflated; only the first finished inflate
                // is used. Checked and set under the lock that createView takes, as this runs on a
                // worker thread.
                synchronized (ChatInputView.this) {
                    if(mView == null) {
                        mView = (LinearLayout) view;
                    }
                }
                preInflated = true;
            }
        });
    }


    /**
     * Ties the switch to the edit box, the window's root view and the content area, so it needs
     * inputEdit and contentLayout to be looked up first.
     */
    public void enableKeyBoardResize(Activity activity, View contentView) {
        resizeDetector = KeyBoardPanelSwitch.with(activity)
                .focusOn(inputEdit)
                .focusWith(contentView)
                .addStopInputLisenter(this)
                .resizeOn(contentLayout).build();
    }

    /**
     * Routes an item by its position. A PANEL item adds no view to the row and only refreshes the
     * panel adapter; an item whose position matches no branch, null included, is ignored.
     */
    private void addInputItem(ChatInputItemVO itemVO) {
        if (ChatInputPosition.LEFT == itemVO.position) {
            addLeft(itemVO);
        } else if (ChatInputPosition.RIGHT == itemVO.position) {
            addRight(itemVO);
        } else if (ChatInputPosition.RIGHTIN == itemVO.position) {
            addRightIn(itemVO);
        } else if (ChatInputPosition.PANEL == itemVO.position) {
            // the panel adapter only exists once the extend panel was loaded
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (ChatInputPosition.EXT_LEFT == itemVO.position) {
            addLeftEx(itemVO);
        } else if (ChatInputPosition.EXT_RIGHT == itemVO.position) {
            addRightEx(itemVO);
        } else if (ChatInputPosition.LEFTIN == itemVO.position) {
            addLeftIn(itemVO);
        }
    }

    //输入的左边功能
    private void addLeft(ChatInputItemVO itemVO) {
        // Index 0 puts each new left item before every earlier one, so the last LEFT item added
        // ends up leftmost.
        addView(itemVO, 0, true);
    }

    //输入的右边功能
    public void addRight(ChatInputItemVO itemVO) {
        // Appending at the child count puts the item after the edit box and after every earlier
        // right item.
        addView(itemVO, inputLayout.getChildCount(), false);
    }

    //输入的左边扩展功能
    private void addLeftEx(ChatInputItemVO itemVO) {
        // Index 1 is just after whatever child is first at that moment, so where the item lands
        // depends on the order in which items were added.
        addView(itemVO, 1, true);
    }

    //输入的右边扩展功能
    private void addRightEx(ChatInputItemVO itemVO) {
        // Inserts before the current last child: with the row [left, edit, right], an EXT_RIGHT
        // item goes between edit and right. With only the edit box in the row, it lands at index
        // 0, before the box.
        addView(itemVO, inputLayout.getChildCount() - 1, false);
    }

    //向输入栏添加功能按钮（输入框算一个item）
    public void addView(ChatInputItemVO itemVO, int index, boolean isAddRight) {
        // The item is reported as shown before its view is built, so the event still goes out when
        // getType then throws on an unknown type.
        dispatch(new BubbleEvent<ChatInputItemVO>("event.message.input.btnsShow", itemVO));
        View viewType = getType(itemVO);

        if(itemVO.position != null) {
            cacheViewByPosition.put(itemVO.position, viewType);
        }

        // Width and height arrive in dp; a height of -2 swaps in minItemHeight in place of the
        // converted value.
        int height = DensityUtil.dip2px(mContext, itemVO.height);
        if(itemVO.height == -2) {
            height = minItemHeight;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(mContext, itemVO.width),
                height);
        lp.gravity = Gravity.BOTTOM;
        // Raises the item from the bottom by a quarter of the height gap. Example: edit height 120
        // px, item 90 px and 1 dp = 3 px give (120 - 90) / 4 + 3 = 7 + 3 = 10 px, with integer
        // division dropping the .5.
        lp.bottomMargin = (getMinInputEditHeight() - height) / 4 + DensityUtil.dip2px(mContext, 1);
        // Left-side items get their 8 dp gap on the right and right-side items get it on the left,
        // so the gap sits between the item and its inner neighbour.
        if (isAddRight) {
            lp.rightMargin = DensityUtil.dip2px(mContext, 8);
        } else {
            lp.leftMargin = DensityUtil.dip2px(mContext, 8);
        }
        viewType.setOnClickListener(this);
        // Every item reports through onClick, which ignores views that are not IToolView.
        inputLayout.addView(viewType, index, lp);
    }


    //输入框右边的功能
    private void addRightIn(ChatInputItemVO itemVO) {
        // Items inside the edit layout sit next to inputEdit: RIGHTIN appends after it and LEFTIN
        // inserts at index 0, before it.
        addViewIn(itemVO, inputEditLayout.getChildCount(), false);
    }

    private void addLeftIn(ChatInputItemVO itemVO) {
        addViewIn(itemVO, 0, true);
    }

    private void addViewIn(ChatInputItemVO itemVO, int index, boolean isAddRight) {
        dispatch(new BubbleEvent<ChatInputItemVO>("event.message.input.btnsShow", itemVO));
        View viewType = getType(itemVO);

        if(itemVO.position != null) {
            cacheViewByPosition.put(itemVO.position, viewType);
        }

        int height = DensityUtil.dip2px(mContext, itemVO.height);
        int width = DensityUtil.dip2px(mContext, itemVO.width);
        // The raw item height is compared with minInputEditHeight, a pixel value; if it is
        // smaller, or is -2, minItemHeight is used. Width is never below minItemWidth.
        if(itemVO.height == -2 ||itemVO.height < minInputEditHeight) {
            height = minItemHeight;
        }
        if (width < minItemWidth) {
            width = minItemWidth;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width,
                height);
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = (getMinInputEditHeight() - height) / 4 + DensityUtil.dip2px(mContext, 1);
        // Same margin rule as addView, but with a 4 dp gap.
        if (isAddRight) {
            lp.rightMargin = DensityUtil.dip2px(mContext, 4);
        } else {
            lp.leftMargin = DensityUtil.dip2px(mContext, 4);
        }
        viewType.setOnClickListener(this);
        inputEditLayout.addView(viewType, index, lp);
    }

    /**
     * Maps type 0, 1 and 2 to image, button and icon-font views and registers each one in
     * inputItemViewArray. Any other type throws IllegalArgumentException, which also ends the
     * rebuild loop in notifyDataSetChanged.
     */
    private View getType(ChatInputItemVO itemVO) {
        if (itemVO.type == 0) {
            ToolImageView imageView = new ToolImageView(mContext, itemVO);
            inputItemViewArray.add(imageView);
            return imageView;
        } else if (itemVO.type == 1) {
            ToolButton button = new ToolButton(mContext, itemVO);
            inputItemViewArray.add(button);
            return button;
        }else if(itemVO.type == 2){
            ToolIconFontTextView textView = new ToolIconFontTextView(mContext, itemVO);
            inputItemViewArray.add(textView);
            return textView;
        }else {
            throw new IllegalArgumentException("Wrong ChatInputItemVO type:" + itemVO.type);
        }
    }


    /************ chat input function***********/
    @Override
    public void setData(List<ChatInputItemVO> leftRightItemArray,
                        List<ChatInputItemVO> panelItemArray) {
        // Stores the list references only. Nothing is drawn until notifyDataSetChanged or the next
        // panel load, and a null left/right list makes the rebuild add no items.
        this.inputToolArray = leftRightItemArray;
        this.panelToolArray = panelItemArray;
    }

    @Override
    public CharSequence getInputText() {
        // The text accessors below all need createView to have run, since inputEdit is looked up
        // there.
        return inputEdit.getText();
    }

    @Override
    public Editable getInputEditableText() {
        return inputEdit.getEditableText();
    }

    @Override
    public void setInputText(CharSequence content) {
        inputEdit.setText(content);
    }

    @Override
    public void setInputTextHint(CharSequence content) {
        inputEdit.setHint(content);
    }

    @Override
    public void cleanInputText() {
        // Clearing still goes through the text watcher, so a texChanged event is sent.
        inputEdit.setText(null);
    }

    @Override
    public void deleteInputChar() {
        // Feeds a synthetic delete key straight to onKeyDown. That skips the OnKeyListener set in
        // createView, so the box really deletes a character instead of only raising the deleteText
        // event.
        KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputEdit.onKeyDown(backKey.getKeyCode(), backKey);
    }

    public void setSelection(int index) {
        inputEdit.setSelection(index);
    }

    @Override
    public int getInputSelectionStart() {
        return inputEdit.getSelectionStart();
    }

    @Override
    public void replaceContent(View view) {
        // Returns early when the view is already the only child, so repeated showExtendPanel calls
        // do not detach and re-add the panel. A null view just empties the area.
        if (contentLayout.getChildCount() == 1 && contentLayout.getChildAt(0) == view) {
            return;
        }
        if (view == null) {
            contentLayout.removeAllViews();
        } else {
            contentLayout.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(view, lp);
        }
    }

    @Override
    public View getEditInput() {
        // Gives the wrapper's first child: inputEditLayout after a rebuild, or the view last
        // passed to replaceEditInput. Returns null before createView.
        if (inputWrapEditLayout != null) {
            return inputWrapEditLayout.getChildAt(0);
        }
        return null;
    }

    /**
     * 替换输入框布局
     *
     * @param view
     */
    @Override
    public void replaceEditInput(View view) {

        // A null view restores inputEditLayout as the only child. Otherwise the view is first
        // detached from any parent, because ViewGroup.addView rejects a child that still has one,
        // and then it replaces everything in the wrapper.
        if (view == null) {
            inputWrapEditLayout.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(inputEditLayout, lp);
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            inputWrapEditLayout.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(view, lp);
        }
    }

    /**
     * 覆盖输入框布局
     *
     * @param view
     */
    @Override
    public void coverEditInput(View view) {
        // Unlike replaceEditInput, a non-null view is added on top of the current children without
        // removing them. RelativeLayout draws later children over earlier ones, so the new view
        // covers the edit box. Null restores the edit layout alone.
        if (view == null) {
            inputWrapEditLayout.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(inputEditLayout, lp);
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputWrapEditLayout.addView(view, lp);
        }
    }

    /**
     * Rebuilds the input row from inputToolArray in this order: row, wrapper, edit layout, edit
     * box, then the items in list order. Each view is detached from its old parent before being
     * added again.
     */
    @Override
    public void notifyDataSetChanged() {
        //clean cache
        inputItemViewArray.clear();
        inputLayout.removeAllViews();

        // Clearing the row already detaches the wrapper when it sat there; this check covers any
        // other parent.
        if (inputWrapEditLayout.getParent() != null) {
            ((ViewGroup) inputWrapEditLayout.getParent()).removeView(inputWrapEditLayout);
        }
        if (inputEditLayout.getParent() != null) {
            ((ViewGroup) inputEditLayout.getParent()).removeView(inputEditLayout);
        }

        // Zero width with weight 1 lets the wrapper take whatever width the tool items leave.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.weight = 1;
        inputLayout.addView(inputWrapEditLayout, lp2);

        inputWrapEditLayout.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputWrapEditLayout.addView(inputEditLayout, lp);

        inputEditLayout.removeAllViews();
        LinearLayout.LayoutParams lipar = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lipar.weight = 1;

        if (inputEdit.getParent() != null) {
            ((ViewGroup) inputEdit.getParent()).removeView(inputEdit);
        }
        inputEditLayout.addView(inputEdit, lipar);
        // Null entries are skipped. List order matters, because LEFT items insert at index 0 and
        // the EXT positions use indices relative to the children present at that moment.
        if (inputToolArray != null) {
            for (ChatInputItemVO itemVO : inputToolArray) {
                if (itemVO == null) continue;
                addInputItem(itemVO);
            }
        }
        // Marks the panel as stale; the adapter gets the new panel items only on the next
        // loadOrRefreshExtendPanel.
        needRefreshExtendPanel = true;
        Editable editable = inputEdit.getText();
        // When text was already typed, it is set again, focus and the soft keyboard come back, and
        // the cursor moves to the end.
        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
            this.cleanInputText();
            this.setInputText(editable.toString());
            this.requestFocus(true);
            this.showSoftInput();
            this.setSelection(editable.toString().length());
        }
    }

    @Override
    public void notifyDataSetAdd(ChatInputItemVO itemVO) {
        // Adds one item without clearing anything, so adding the same item twice gives two views.
        addInputItem(itemVO);
    }

    @Override
    public void notifyDataSetRemove(String actionName) {
        // Scans from the last child down and removes only the first match, which is the rightmost
        // view with that action name. Items inside the edit layout are not searched, and a name
        // with no match changes nothing.
        for (int i = inputLayout.getChildCount()-1; i >= 0;  i--) {
            if (IToolView.class.isInstance(inputLayout.getChildAt(i))) {
                IToolView itemView = (IToolView) inputLayout.getChildAt(i);
                if (TextUtils.equals(itemView.getActionName(), actionName)) {
                    inputLayout.removeView((View) itemView);
                    inputItemViewArray.remove(itemView);
                    break;
                }
            }
        }
    }

    @Override
    public void showContent() {
        // boolArg0 tells listeners whether the content area is being shown; resizeDetector must
        // already exist.
        BubbleEvent<String> bubbleEvent = new BubbleEvent<String>("event.message.input.contentVisible");
        bubbleEvent.data = new HashMap<>(2);
        bubbleEvent.data.put("visible", true);
        bubbleEvent.boolArg0 = true;
        dispatch(bubbleEvent);
        this.resizeDetector.show();
        mExpanding = true;
    }

    @Override
    public void showSoftInput() {
        // Sends the same visibility event as showContent, but asks the switch for the soft
        // keyboard instead of the content area.
        BubbleEvent<String> bubbleEvent = new BubbleEvent<String>("event.message.input.contentVisible");
        bubbleEvent.data = new HashMap<>(1);
        bubbleEvent.data.put("visible", true);
        bubbleEvent.boolArg0 = true;
        dispatch(bubbleEvent);
        this.resizeDetector.showSoftInput();
        mExpanding = true;
    }

    @Override
    public boolean hideContentAndSoftInput() {
        // Sends boolArg0 false before hiding; the return value is whatever the switch's hideAll
        // reports.
        BubbleEvent<String> bubbleEvent = new BubbleEvent<String>("event.message.input.contentVisible");
        bubbleEvent.data = new HashMap<>(1);
        bubbleEvent.data.put("visible", true);
        bubbleEvent.boolArg0 = false;
        dispatch(bubbleEvent);
        mExpanding = false;
        return this.resizeDetector.hideAll();
    }

    @Override
    public void showExtendPanel() {
        // Puts the panel into the content area before showing it.
        loadOrRefreshExtendPanel();
        this.showContent();
        mExpanding = true;
    }


    /**
     * Works as a toggle group: the clicked view flips and every other view is cleared. Example:
     * with A selected, clicking A leaves nothing selected, and clicking B after that leaves only B
     * selected.
     */
    @Override
    public void cleanSelect(View currentSelectedItemView) {
        //deselect all sub item
        for (IToolView itemView : inputItemViewArray) {
            //if not the selected item, deselect it
            if (itemView != currentSelectedItemView) {
                itemView.setSelect(false);
            } else {
                //reverse state of the selected item
                itemView.setSelect(!itemView.getSelect());
            }
        }
    }

    @Override
    public void hideInputPanel() {
        // Before createView there is no view to hide, so the request waits in mHidePanel.
        if (mView != null) {
            mView.setVisibility(View.GONE);
        } else {
            mHidePanel = true;
        }
        mExpanding = false;
    }

    /**
     * Changed only by the show and hide methods of this class.
     */
    private boolean mExpanding = false;
    @Override
    public boolean isExpanding() {
        return mExpanding;
    }

    @Override
    public View getViewByPosition(IChatInputView.ChatInputPosition position) {
        // Gives the last view added for that position, or null if there is none.
        return cacheViewByPosition.get(position);
    }

    public void requestFocus(boolean focus) {
        if (focus) {
            inputEdit.requestFocus();
        } else {
            inputEdit.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        if (!IToolView.class.isInstance(v)) {
            return;
        }

        //ignore clicks within CLICK_INTERVAL
        if (SystemClock.uptimeMillis() < (clickTime + CLICK_INTERVAL)) {
            return;
        }
        // The time is stored only for handled clicks. After a click at 1000 ms, a click at 1300 ms
        // is dropped without extending the block, and the next click is accepted from 1500 ms.
        clickTime = SystemClock.uptimeMillis();

        //set the selected state of show title attr
        this.cleanSelect(v);

        IToolView itemView = (IToolView) v;
        // The event is named after the item's action name and carries the item and its new
        // selected state. Because its object is a ChatInputItemVO, dispatch also refreshes every
        // tool view.
        BubbleEvent<ChatInputItemVO> event = new BubbleEvent<ChatInputItemVO>(itemView.getActionName());
        event.object = itemView.getChatInputItem();
        event.boolArg0 = itemView.getSelect();
        dispatch(event);//发送给container处理
    }

    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup container) {
        // Dimension resources replace the constructor's dp sizes; the row minimum is the sum of
        // two other dimensions and the edit height.
        mContext = runtimeContext.getContext();
        minInputEditHeight = mContext.getResources().getDimensionPixelSize(R.dimen.or);
        minInputLayoutHeight = mContext.getResources().getDimensionPixelSize(R.dimen.oq) + mContext.getResources().getDimensionPixelSize(R.dimen.on) + minInputEditHeight;
        minItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.om);
        // Takes the same lock as the inflate callback and inflates here when no pre-inflated view
        // is ready; a background inflate that finishes later then finds mView already set and is
        // dropped.
        synchronized (this) {
            if (!preInflated || mView == null) {
                mView = (LinearLayout) LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.t6, null);
            }
        }
        // Applies a hideInputPanel call made before the view existed.
        if(mHidePanel) {
            mView.setVisibility(View.GONE);
        }
        inputLayout = (LinearLayout) mView.findViewById(R.id.au3);
        inputWrapEditLayout = (RelativeLayout) mView.findViewById(R.id.au4);
        inputEditLayout = (LinearLayout) mView.findViewById(R.id.au2);
        contentLayout = (LinearLayout) mView.findViewById(R.id.au0);
        inputEdit = (ClipboardEditText) mView.findViewById(R.id.au1);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.setOnClipboardEventLisenter(this);

        // A touch outside the view closes both the keyboard and the content area; returning false
        // leaves the event to the normal touch handling.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    resizeDetector.hideAll();
                }
                return false;
            }
        });

        // Focus changes go to the shared helper that is also handed to the panel adapter.
        inputEdit.setOnFocusChangeListener(eventDispatchHelper);
        // Returns false in every case, so touches reach the edit box unchanged.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change is sent with the raw onTextChanged values. The replacement keys
                // repeat them: replacementTextlength holds before and replacementText holds count,
                // not text.
                BubbleEvent<Map<String, Object>> textChanagedEvent = new BubbleEvent<Map<String, Object>>("event.message.input.texChanged");
                textChanagedEvent.data = new HashMap<String, Object>();
                textChanagedEvent.data.put("charsequence", s);
                textChanagedEvent.data.put("start", start);
                textChanagedEvent.data.put("before", before);
                textChanagedEvent.data.put("count", count);
                textChanagedEvent.data.put("originText", s);
                textChanagedEvent.data.put("replacementTextStartPos", start);
                textChanagedEvent.data.put("replacementTextlength", before);
                textChanagedEvent.data.put("replacementText", count);
                ChatInputView.this.dispatch(textChanagedEvent);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes delete key-down events delivered as key events. The listener runs
                // before the box's own key handling, and returning true stops that handling, so
                // deletion is left to whoever handles deleteText; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    BubbleEvent<Object> textChanagedEvent = new BubbleEvent<Object>("event.message.input.deleteText");
                    textChanagedEvent.data = new HashMap<String, Object>(2);
                    textChanagedEvent.data.put("editedText", inputEdit.getText().toString());
                    textChanagedEvent.object = inputEdit.getText();

                    ChatInputView.this.dispatch(textChanagedEvent);
                    return true;
                }

                return false;
            }
        });
        // The context is passed as an Activity and its window's root view is used. This call comes
        // last because it needs inputEdit and contentLayout.
        enableKeyBoardResize(runtimeContext.getContext(), runtimeContext.getContext().getWindow().getDecorView());
        return mView;
    }

    @Override
    public void onDestroy() {
        // Releases the switch and forgets the cached position views.
        super.onDestroy();
        if (this.resizeDetector != null) {
            this.resizeDetector.onDestory();
        }
        cacheViewByPosition.clear();
    }

    @Override
    public void onStop() {
        // Called by the switch, which has this view registered as its stop-input listener;
        // forwards a bare stop event.
        dispatch(new BubbleEvent<String>("event.message.inputStop"));
    }

    @Override
    public void onClipboard(String content, EditText editText) {

        // Only reports that a clipboard action happened; neither the content nor the edit box is
        // sent.
        dispatch(new BubbleEvent<String>("event.message.input.clipboard"));
    }

    /**派发逻辑设置item状态*/
    @Override
    public boolean dispatch(BubbleEvent<?> event) {
        // After the base dispatch, any event whose object is a ChatInputItemVO refreshes every
        // tool view, so their states can follow the change.
        boolean bubble = super.dispatch(event);
        if (event.object instanceof ChatInputItemVO) {
            refreshToolViews();
        }
        return bubble;
    }

    private void refreshToolViews() {
        for (IToolView view : inputItemViewArray) {
            view.refresh();
        }
    }

    private void loadOrRefreshExtendPanel() {
        // Creates the adapter and the panel once, on first use, with the panel list held at that
        // time.
        if (extendPanel == null) {
            adapter = new ExtendPageAdapter(mContext, panelToolArray, eventDispatchHelper);
            extendPanel = new ExtendPanel(mContext);
            extendPanel.setAdapter(adapter);
        }
        // Pushes the current panel list only after a rebuild has marked it stale, then clears the
        // mark.
        if (needRefreshExtendPanel) {
            adapter.setData(panelToolArray);
            extendPanel.refresh();
            needRefreshExtendPanel = false;
        }
        // replaceContent skips this step when the panel is already the only content.
        this.replaceContent(extendPanel);
    }

    private int getMinInputEditHeight() {
        // A value above zero is already loaded; otherwise the dimension is read from the
        // application's resources and cached.
        if (minInputEditHeight > 0) {
            return minInputEditHeight;
        }
        minInputEditHeight = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.or);
        return minInputEditHeight;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void render(View contentView, @Nullable BaseState state) {

    }

    @Override
    public void updateConfig(ChatInputConfig config) {

    }

    /**
     * Treats IME send, IME done or an Enter key-down as a send request and consumes it. The
     * private constructor leaves creation to ChatInputView, here through enableKeyboardForSendMsg.
     */
    public class InputTextOnEditorActionListener implements TextView.OnEditorActionListener {
        private InputTextOnEditorActionListener() {}

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                //发送消息
                dispatch(new BubbleEvent<String>("event.input.softkeyboard.click"));
                return true;
            }
            return false;
        }
    }

    /**
     * Passing false sets no listener, which removes any earlier one; inputEdit must exist, so call
     * this after createView.
     */
    public void enableKeyboardForSendMsg(boolean enableSend) {
        //软键盘发送事件
        this.inputEdit.setOnEditorActionListener(enableSend ? new InputTextOnEditorActionListener() : null);
    }
}
