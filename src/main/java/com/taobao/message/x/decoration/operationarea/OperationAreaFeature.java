/*
 * Drives a resizable operation area above the chat message list through five named states: full,
 * expand, shrink, min and hide. It keeps the message list, the input bar and any Weex list
 * components in step with that area. componentWillMount captures the area's view from whichever
 * layer or component supplies it, along with the message-flow and input components and the root
 * height. Requests arrive as setExtendStatus notifications in onReceive, are moved onto the main
 * thread, and end in setExpandState. That method records the state, broadcasts
 * chat.extend.status.change and animates the area height, the flow's top margin and every Weex
 * list. handleEvent reacts to that status event and to scroll, focus and mask events, and returns
 * shrink or min states to full unless the fixed flag is set.
 */
package com.taobao.message.x.decoration.operationarea;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.view.KeyBoardPanelSwitch;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.WXListComponent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@ExportExtension
public class OperationAreaFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.operationArea";
    /**
     * Layer whose group's first child is taken as the Weex component holding the operation area
     * and its instance.
     */
    public static final String NAME_LAYER_OPAREA = "layer.key.chat.weex";
    private static final String KEY_STATUS = "status";
    private static final int SLOP_Y = 20; //滚动判断的阈值
    private static final int EXPAND_ANIM_DURATION = 400; //展开动画时长

    public static final String EVENT_SET_INIT_SPACE_HEIGHT = "setInitSpaceHeight";
    public static final String EVENT_SET_EXTEND_STATUS = "setExtendStatus";
    public static final String EVENT_SET_FIXED_STATUS = "setFixedStatus";

    /**
     * Fifty dp converted to pixels once at class load. It is the downward translation that moves
     * the input bar out of view in min and hide, and the amount hide adds to the root height.
     */
    private static final int INPUT_HEIGHT = DisplayUtil.dip2px(50f);

    private static final String TAG = "OperationArea";

    /**
     * Status strings shared by the layer and component events; SOURCE retention means the
     * annotation only groups them and leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExpandHeaderStatus {
        String FULL = "full"; //全屏
        String SHRINK = "shrink"; //收缩状态
        String EXPAND = "expand"; //展开
        String MIN = "min"; //最低高度状态
        String HIDE = "hide"; //隐藏
    }

    /**
     * Current state. It is read by getDefaultHeightByStatus and by the event rules that send
     * shrink or min back to full.
     */
    private String mExpandState = ExpandHeaderStatus.FULL; //最大区域状态
    /**
     * Only full, expand or shrink are stored here, so a mask click never restores min or hide.
     */
    private String mLastExpandStatus = ExpandHeaderStatus.FULL;
    private boolean mFirstFlag = true;
    /**
     * Cleared by the first setExtendStatus request, which is also the one that registers the Weex
     * list observer.
     */
    private boolean mFirstExpand = true;
    /**
     * The first shrink leaves the input and keyboard alone; every later shrink hides them.
     */
    private boolean mFirstShrink = true;
    private int mExpandSpace; //展开高度
    private int mShrinkSpace; //收缩高度
    private int mFullSpace; //全屏高度
    /**
     * Last totalHeight passed to setExpandState. It is -1 when a preset height was used, and a
     * later list sync then leaves heights unchanged.
     */
    public int mLastHeight; //最后一次操作的高度
    private int mOriginHeight;//原始高度
    public View mRootView;
    public WXSDKInstance mInstance;
    public View mWeexView;
    /**
     * Filled by the ComponentObserver. Being copy-on-write, the animator loops iterate a snapshot
     * while new lists are being added.
     */
    public List<WXListComponent> mWXListComponents = new CopyOnWriteArrayList<>(); //list组件
    private int mFlowHeight;
    /**
     * When true, the message flow's top margin follows the area height. It is set when leaving
     * full with a list that cannot scroll either way, or forced by an extrusion resize.
     */
    private boolean mFlowCompat = false;
    /**
     * Set by setFixedStatus. While true, scrolling, jumping and showing input content no longer
     * return the area to full.
     */
    private boolean mFixed = false;

    private View mBottomMaskView; //收缩态蒙层
    private View mFlowView;
    private MessageFlowContract.IMessageFlow mMessageFlow;
    private InputContract.IInput mInput; //输入框
    /**
     * True for 150 ms after each setExpandState call, so a list created mid-resize is not snapped
     * to mLastHeight.
     */
    public boolean mCompatExpandFlag;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        // Three sources can supply the area view, and whichever emits last sets mWeexView. Only
        // the Weex layer also provides mInstance, which the list resizing needs.
        mDisposables.add(mLayerManager.findLayerByName(NAME_LAYER_OPAREA)
                .ofType(AbsComponentGroup.class)
                .subscribe(layerGroup -> {
                    // Assumes the layer group's first child is a WeexComponent.
                    mInstance = ((WeexComponent) layerGroup.getChildAt(0)).getInstance();
                    mWeexView = ((ViewGroup) layerGroup.getUIView()).getChildAt(0);
                    mWeexView.setBackgroundColor(ContextCompat.getColor(Env.getApplication(), R.color.xs));
                },throwable->{
                    MessageLog.e(TAG,throwable.toString());
                }));

        //监听动态插件的component，取其视图作为操作区域视图
        mDisposables.add(mLayerManager.findLayerByName("component.key.base.triver")
                .ofType(AbsComponent.class)
                .subscribe(component -> {
                    mWeexView =  component.getUIView();
                    mWeexView.setBackgroundColor(ContextCompat.getColor(Env.getApplication(), R.color.xs));
                },throwable->{
                    MessageLog.e(TAG,throwable.toString());
                }));

        //监听资源容器的component，取其视图作为操作区域视图
        mDisposables.add(mLayerManager.findLayerByName("component.mpm.resourceContainer")
                .ofType(AbsComponent.class)
                .subscribe(component -> {
                    mWeexView =  component.getUIView();
                    mWeexView.setBackgroundColor(ContextCompat.getColor(Env.getApplication(), R.color.xs));
                },throwable->{
                    MessageLog.e(TAG,throwable.toString());
                }));

        mRootView = group.getUIView();
        if (mRootView != null) {
            // Posted so the heights are read after layout. For example, a 1600 px root gives
            // initial presets of expand 200 px and shrink 640 px.
            mRootView.post(() -> {
                mOriginHeight = mRootView.getHeight();
                mExpandSpace = mRootView.getHeight() / 8;
                mShrinkSpace = mRootView.getHeight() * 2 / 5;
            });
        }
        // The flow's view is what resizeTopMargin moves when mFlowCompat is set, and the flow also
        // hosts the bottom mask.
        mDisposables.add(observeComponentByClass(MessageFlowContract.IMessageFlow.class)
                .subscribe(messageFlow -> {
                    mMessageFlow = messageFlow;
                    mFlowView = mMessageFlow.getUIView();
                    if (mFlowView != null) {
                        mFlowHeight = mFlowView.getHeight();
                    }
                },throwable -> {
                    MessageLog.e(TAG,throwable.toString());
                }));
        // The input is needed to hide content and keyboard, and its presence gates the root
        // translation in the status handler.
        mDisposables.add(observeComponentByClass(InputContract.IInput.class)
                .subscribe(inputComponent -> {
                    mInput = inputComponent;
                },throwable -> {
                    MessageLog.e(TAG,throwable.toString());
                }));
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        //消息列表滚动、软键盘状态变化之后都需要把最大区域状态改成全屏
        if (event == null || TextUtils.isEmpty(event.name) || mRootView == null) {
            return false;
        }
        switch (event.name) {
            case "event.message.msgflow.listScrolled": {//消息列表滚动
                // Only a drag beyond SLOP_Y leaves shrink; min stays put on scrolls, unlike with
                // the jump events below.
                if(!mFixed && Math.abs(event.intArg1) > SLOP_Y && ExpandHeaderStatus.SHRINK.equals(mExpandState)) {
                    setExpandState(ExpandHeaderStatus.FULL, -1);
                }
                break;
            }
            case "event.message.msgflow.goToBottom":
            case "event.message.msgflow.scrollToTopUnreadMsg": {
                if(!mFixed && (ExpandHeaderStatus.SHRINK.equals(mExpandState) || ExpandHeaderStatus.MIN.equals(mExpandState))) {
                    setExpandState(ExpandHeaderStatus.FULL, -1);
                }
                break;
            }
            // Focus changes are forwarded as an open or close status both to other layers and to
            // this feature's own component.
            case "event.message.input.focus": {
                Map<String, Object> eventData = new HashMap<>();
                if(event.boolArg0) {
                    eventData.put(KEY_STATUS, "open"); //输入框获得焦点
                } else{
                    eventData.put(KEY_STATUS, "close"); //输入框失去焦点
                }
                notifyEvent("chat.input.status.change", eventData);
                if (mComponent != null) {
                    BubbleEvent componentEvent = new BubbleEvent("chat.input.status.change");
                    componentEvent.data = eventData;
                    mComponent.dispatch(componentEvent);
                }
                break;
            }
            case "event.message.input.contentVisible": { //展开输入内容区域
                if(!mFixed && event.boolArg0 && (ExpandHeaderStatus.SHRINK.equals(mExpandState) || ExpandHeaderStatus.MIN.equals(mExpandState))) {
                    setExpandState(ExpandHeaderStatus.FULL, -1);
                }
                break;
            }
            case "event.message.msgflow.maskBottomClick": {
                // Removing the mask and restoring mLastExpandStatus with -1 applies that state's
                // preset height.
                if (mMessageFlow != null && mBottomMaskView != null) { //点击蒙层,恢复上一次的状态
                    mMessageFlow.removeBottomMaskView(mBottomMaskView);
                    setExpandState(mLastExpandStatus, -1);
                }
                break;
            }
            case "chat.extend.status.change":{ //操作区域状态改变，相应的列表做响应的变化
                // Expects data to hold a String status. For shrink, expand and full it also
                // expects an Integer object carrying the height, and a negative height keeps the
                // stored preset.
                switch ((String) event.data.get(KEY_STATUS)) {
                    case ExpandHeaderStatus.MIN:
                        showMaskView(true);
                        if (mInput != null) {
                            // Slides the whole root down by INPUT_HEIGHT over 400 ms so the input
                            // bar leaves the screen while the mask covers the bottom of the list.
                            mRootView.animate().translationY(INPUT_HEIGHT).setDuration(400).start();
                            mInput.hideContentAndSoftInput();
                        }
                        break;
                    // Hide moves the input out like min, but shows no mask.
                    case ExpandHeaderStatus.HIDE:
                        if (mInput != null) {
                            mRootView.animate().translationY(INPUT_HEIGHT).setDuration(400).start();
                            mInput.hideContentAndSoftInput();
                        }
                        break;
                    case ExpandHeaderStatus.SHRINK: {
                        if (mFirstShrink) {
                            mFirstShrink = false;
                        } else if (mInput != null) {
                            mInput.hideContentAndSoftInput();
                        }
                        if (mInput != null) {
                            // Undoes any min or hide translation.
                            mRootView.animate().translationY(0).setDuration(400).start();
                        }
                        showMaskView(false);

                        Object object = event.object;
                        int height = (int) object;
                        // setExpandState sends -1 when a preset was used, so only explicit heights
                        // overwrite the shrink space; for example, 500 replaces 640.
                        if(height >= 0) {
                            mShrinkSpace = height;
                        }
                        scrollToBottomWithDelay();
                        break;
                    }
                    case ExpandHeaderStatus.EXPAND: {
                        if (mInput != null) {
                            mRootView.animate().translationY(0).setDuration(400).start();
                        }
                        showMaskView(false);

                        Object object = event.object;
                        int height = (int) object;
                        if(height >= 0) {
                            mExpandSpace = height;
                        }
                        scrollToBottomWithDelay();
                        break;
                    }
                    case ExpandHeaderStatus.FULL: {
                        if (mInput != null) {
                            mRootView.animate().translationY(0).setDuration(400).start();
                        }
                        showMaskView(false);
                        Object object = event.object;
                        int height = (int) object;
                        if(height >= 0) {
                            mFullSpace = height;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:break;
        }
        // Every handled event is still passed on to the base class.
        return super.handleEvent(event);
    }

    @Override
    public void onReceive(NotifyEvent event) {
        super.onReceive(event);
        if (event == null || mRootView == null) {
            return;
        }

        switch (event.name) {
            case EVENT_SET_EXTEND_STATUS:{
                // Expand requests can arrive off the main thread, and view work must run on it, so
                // they are reposted through UIHandler.
                if(Looper.myLooper() == Looper.getMainLooper()) {
                    onReceiveExpandStatusEvent(event);
                } else {
                    UIHandler.post(() -> onReceiveExpandStatusEvent(event));
                }
                break;
            }
            case EVENT_SET_INIT_SPACE_HEIGHT:{ //设置列表的剩余高度
                // intArg0, intArg1 and object carry the shrink, expand and full heights, replacing
                // the root-derived presets.
                mShrinkSpace = event.intArg0;
                mExpandSpace = event.intArg1;
                mFullSpace = ObjectUtil.toInt(event.object);
                break;
            }
            case EVENT_SET_FIXED_STATUS: {
                mFixed = event.boolArg0;
                break;
            }
        }
    }

    private void onReceiveExpandStatusEvent(NotifyEvent event) {
        // On the first request the area is collapsed to 1 px and its parent shown after 300 ms, so
        // the first state change animates up from nearly zero. If mWeexView is still null, only
        // the observer is registered and this event's state is not applied.
        if (mFirstExpand) {
            mFirstExpand = false;
            if(mWeexView != null) {
                mWeexView.postDelayed(() -> {
                    mWeexView.getLayoutParams().height = 1;
                    mWeexView.setLayoutParams(mWeexView.getLayoutParams());
                    View parent = (View)mWeexView.getParent();
                    if(parent != null) {
                        parent.setVisibility(View.VISIBLE);
                    }
                    setExpandState(event.strArg0, event.intArg0, event.strArg1, event.intArg1);
                },300);
            }
            // Registered once. Each Weex list created later starts at the root height through the
            // bridge and joins mWXListComponents.
            if(mInstance != null) {
                mInstance.setComponentObserver(new ComponentObserver() {
                    @Override
                    public void onCreate(final WXComponent component) {
                        if (component instanceof WXListComponent) {
                            WXBridgeManager.getInstance().setStyleHeight(mInstance.getInstanceId(), component.getRef(), mRootView.getHeight());
                            mWXListComponents.add((WXListComponent)component);
                            //对于多List场景，如果不处于resize期间，就只让所有的列表保持高度一致
                            if(mWXListComponents.size() > 1 && !mCompatExpandFlag) {
                                // mLastHeight may be -1, in which case resizeComponent changes
                                // nothing.
                                resizeComponent(mWeexView, -1, mLastHeight, EXPAND_ANIM_DURATION); //对于多list场景，所有list设置一样的高度
                            }
                        }
                    }
                    @Override
                    public void onPreDestory(WXComponent component) {}
                    @Override
                    public void onViewCreated(WXComponent component, View view) {}
                });
            }
        } else{
            setExpandState(event.strArg0, event.intArg0, event.strArg1, event.intArg1);
        }
    }

    private void setExpandState(String state, int totalHeight) {
        setExpandState(state, totalHeight, null, 0);
    }

    /**
     *
     * @param state 目标状态
     * @param totalHeight 总高度,小于0时使用状态的默认高度
     * @param listResizeType extrusion:挤压,others:遮盖
     * @param listExpectHeight 列表期望高度,大于0时用作list的高度
     */
    private void setExpandState(String state, int totalHeight, String listResizeType, int listExpectHeight) {
        // Raised before anything else and cleared 150 ms later on every call, including a null
        // state, so the list observer skips its sync during this resize.
        mCompatExpandFlag = true;
        // mFlowCompat is recomputed only when leaving full. A flow that cannot scroll up or down
        // has its top margin moved along with the area instead of being covered by it.
        if(ExpandHeaderStatus.FULL.equals(mExpandState) && !ExpandHeaderStatus.FULL.equals(state)) {
            if (mMessageFlow != null) {
                mFlowCompat = !mMessageFlow.canScrollVertically(1) && !mMessageFlow.canScrollVertically(-1);
            }
        }
        if("extrusion".equals(listResizeType)) {
            mFlowCompat = true;
        }
        UIHandler.postDelayed(() -> mCompatExpandFlag = false, 150);
        // A null state can still set mFlowCompat, but changes nothing else.
        if(state == null) {
            return;
        }
        if(state.equals(ExpandHeaderStatus.FULL) || state.equals(ExpandHeaderStatus.EXPAND) || state.equals(ExpandHeaderStatus.SHRINK)) {
            mLastExpandStatus = state;
        }
        // mExpandState must be updated before getDefaultHeightByStatus runs below, since that
        // method reads it.
        mLastHeight = totalHeight;
        mExpandState = state;
        Map<String,Object> eventData = new HashMap<>();
        eventData.put(KEY_STATUS, state);
        if(!TextUtils.isEmpty(listResizeType)) {
            eventData.put("bizExt", listResizeType);
        }
        // The event's object carries totalHeight, which handleEvent reads as the new preset for
        // shrink, expand or full.
        BubbleEvent componentEvent = new BubbleEvent("chat.extend.status.change");
        componentEvent.data = eventData;
        componentEvent.object = totalHeight;
        notifyEvent("chat.extend.status.change", eventData);
        if (mComponent != null) {
            mComponent.dispatch(componentEvent);
        }
        if(mWeexView == null) {
            return;
        }
        // Example: expand with totalHeight -1 and mExpandSpace 200 resizes the area to 200, the
        // flow margin to 200 if mFlowCompat is set, and every list to 200 unless listExpectHeight
        // is positive.
        if(totalHeight >= 0) { //设置自定义高度
            MDCUtil.resize(mWeexView, -1, totalHeight, EXPAND_ANIM_DURATION); //操作区域高度动画
            if(mFlowCompat) {
                resizeTopMargin(mFlowView, totalHeight, EXPAND_ANIM_DURATION);
            }
            resizeComponent(mWeexView, -1, listExpectHeight > 0 ? listExpectHeight : totalHeight, EXPAND_ANIM_DURATION); //对于多list场景，所有list设置一样的高度
        } else { //设置预制状态高度
            MDCUtil.resize(mWeexView, -1, getDefaultHeightByStatus(), EXPAND_ANIM_DURATION); //操作区域高度动画
            if(mFlowCompat) {
                resizeTopMargin(mFlowView, getDefaultHeightByStatus(), EXPAND_ANIM_DURATION);
            }
            resizeComponent(mWeexView, -1, listExpectHeight > 0 ? listExpectHeight : getDefaultHeightByStatus(), EXPAND_ANIM_DURATION); //对于多list场景，所有list设置一样的高度
        }
    }

    /**
     * 根据默认的状态直接设置宽，高
     *
     * @param v
     * @param w       宽度,-1为不处理
     * @param h       高度,-1为不处理
     * @param anim    动画时长,大于0时执行动画
     */
    public void resizeComponent(View v, int w, int h, final int anim) {
        // v only supplies the starting size. The resizing writes the style height and width of
        // each Weex list through the bridge using mInstance, which must be set once lists exist.
        if(v == null || mWXListComponents.size() <= 0) {
            return;
        }
        if (anim > 0) {
            if (h >= 0) {
                // The start value is the layout-param size when params exist, otherwise the
                // measured size. Height and width run as separate animators with the same
                // duration.
                int currentHeight = v.getLayoutParams() == null ? v.getHeight() : v.getLayoutParams().height;
                ValueAnimator va = ValueAnimator.ofInt(currentHeight, h);
                va.setDuration(anim);
                va.addUpdateListener(animation -> {
                    for (WXListComponent component : mWXListComponents) {
                        WXBridgeManager.getInstance().setStyleHeight(mInstance.getInstanceId(), component.getRef(), (int)animation.getAnimatedValue());
                    }
                });
                va.start();
            }
            if (w >= 0) {
                int currentWidth = v.getLayoutParams() == null ? v.getWidth() : v.getLayoutParams().width;
                ValueAnimator va = ValueAnimator.ofInt(currentWidth, w);
                va.setDuration(anim);
                va.addUpdateListener(animation -> {
                    for (WXListComponent component : mWXListComponents) {
                        WXBridgeManager.getInstance().setStyleWidth(mInstance.getInstanceId(), component.getRef(), (int)animation.getAnimatedValue());
                    }
                });
                va.start();
            }
        } else {
            // With no animation the target size is applied to each list at once.
            if (h >= 0) {
                for (WXListComponent component : mWXListComponents) {
                    WXBridgeManager.getInstance().setStyleHeight(mInstance.getInstanceId(), component.getRef(), h);
                }
            }
            if (w >= 0) {
                for (WXListComponent component : mWXListComponents) {
                    WXBridgeManager.getInstance().setStyleWidth(mInstance.getInstanceId(), component.getRef(), w);
                }
            }
        }
    }

    public static void resizeTopMargin(final View v, int h, final int anim) {
        // Only views with margin params can be moved; others are left as they are.
        if(v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        if (anim > 0) {
            if (h >= 0) {
                // Each frame writes the interpolated margin and requests a layout, so the flow
                // shifts with the area.
                ValueAnimator va = ValueAnimator.ofInt(((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin, h);
                va.setDuration(anim);
                va.addUpdateListener(animation -> {
                    ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = (int) animation.getAnimatedValue();
                    v.requestLayout();
                });
                va.start();
            }
        } else {
            if (h >= 0) {
                ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = h;
            }
            // Layout is requested even when h is negative and no margin was changed.
            v.requestLayout();
        }
    }

    private void showMaskView(boolean show) {
        if(mMessageFlow != null) {
            if(show) {
                // Inflated once and reused, so repeated min states add the same view instance.
                if(mBottomMaskView == null) {
                    mBottomMaskView = View.inflate(mContext, R.layout.t8, null);
                }
                // Mask height is an eighth of the root, for example 200 px for a 1600 px root.
                mMessageFlow.addBottomMaskView(mBottomMaskView, mRootView.getHeight()/8);
            } else{
                if(mBottomMaskView != null) {
                    mMessageFlow.removeBottomMaskView(mBottomMaskView);
                }
            }
        }
    }

    private int getDefaultHeightByStatus() {
        // Reads mExpandState rather than a parameter; an unknown state yields 0.
        int defHeight = 0;
        if(ExpandHeaderStatus.EXPAND.equals(mExpandState)) {
            // A negative stored space falls back to a fraction of the root; for full it falls back
            // to 0.
            defHeight = mExpandSpace >= 0 ? mExpandSpace : mRootView.getHeight()/8;
        } else if(ExpandHeaderStatus.FULL.equals(mExpandState)) {
            defHeight = mFullSpace >= 0 ? mFullSpace : 0;
        } else if(ExpandHeaderStatus.MIN.equals(mExpandState)) {
            // Min gives the area seven eighths of the root, for example 1400 of 1600 px.
            defHeight = mRootView.getHeight() * 7 /8;
        } else if(ExpandHeaderStatus.SHRINK.equals(mExpandState)) {
            defHeight = mShrinkSpace >= 0 ? mShrinkSpace : mRootView.getHeight()*2/5;
        } else if(ExpandHeaderStatus.HIDE.equals(mExpandState)) {
            // Hide exceeds the root height by INPUT_HEIGHT, for example 1600 px plus 50 dp in
            // pixels.
            defHeight = mRootView.getHeight() + INPUT_HEIGHT;
        }
        return defHeight;
    }

    /**
     * 切换到某一个状态时，list控件的真实高度
     * @param height
     * @return
     */
    private int getRealListHeight(int height) {
        int realHeight = -1;
        if(height >= 0) {
            realHeight = mRootView.getHeight() - height;
            if(mRootView.getHeight() < mOriginHeight) {
                realHeight += KeyBoardPanelSwitch.SOFT_KEYBOARD_HEIGHT;
            }
        }
        return realHeight;
    }

    private void notifyEvent(String eventName, Map<String, Object> map) {
        // Without a layer manager nothing is sent; the component dispatch done by callers runs
        // separately.
        if(mLayerManager != null) {
            NotifyEvent notifyEvent = new NotifyEvent(eventName);
            notifyEvent.data = map;
            mLayerManager.notifyLayers(notifyEvent);
        }
    }

    /**
     * 仅首次调用时延迟投递一个空任务
     */
    private void scrollToBottomWithDelay() {
        if(mFirstFlag) {
            mFirstFlag = false;
            mRootView.postDelayed(() -> {
            },450);
        }
    }

    @Override
    public long delayInitTime() {
        return 300;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
