/*
 * Base class for a view container placed inside a host ViewGroup. The constructor builds the
 * subclass view through onCreateView, sizes and positions it from style params given in dp, and
 * attaches it either directly or inside a full-size wrapper FrameLayout. It also hooks one shared
 * message callback into five named services and passes their messages to the abstract
 * onMessageReceived, filtering power messages by the types subscribed here. Callers start loading
 * with render, which posts a delayed handler message; notifyRenderSuccess cancels it, otherwise
 * handleMessage reports a timeout. onDestroy undoes the service registrations, pending messages,
 * attached views and event-center observation.
 */
package com.taobao.taolive.room.mediaplatform.container;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.mediaplatform.ILifeCycle;
import com.taobao.taolive.room.mediaplatform.PlatformUtils;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.room.mediaplatform.service.TBLiveServiceManager;
import com.taobao.taolive.room.mediaplatform.service.data.TBLiveDataService;
import com.taobao.taolive.room.mediaplatform.service.media.TBLiveMediaService;
import com.taobao.taolive.room.ui.interact.view.DWPenetrateFrameLayout;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Map;

public abstract class AbsContainer implements IEventObserver, ILifeCycle, IHandler {
    private static final String TAG="AbsContainer";

    /**
     * Message.what value for the timeout check that render posts and that notifyRenderSuccess and
     * onDestroy cancel.
     */
    public static final int MSG_CHECK_RENDER_SUCCESS=1000;

    public IRenderListener mRenderLisener;
    public String mUrl;
    public Context mContext;
    public ViewGroup mRootView;
    public FrameLayout mFrameLayout;
    public View mContentView;
    /**
     * Only read through isLoading here; nothing in this class sets it to true, so subclasses own
     * its value.
     */
    public boolean mLoading=false;
    public String mSceneType;
    public Map<String,String> mUTParams;
    public String mFormatUTParams;
    public Map<String,String> mStyleParams;
    /**
     * Set true by notifyRenderSuccess and reset to false by each render call; handleMessage reads
     * it to decide whether to report a timeout.
     */
    public boolean mRenderSuccess;
    public long mStartLoadTime;
    /**
     * Delay in milliseconds for the render timeout check, derived in the constructor.
     */
    public long mMaxLoadTime;

    private PopContainer mParentContainer;
    private String mBizData;
    /**
     * Delivers messages back to handleMessage on this object; created during field initialization,
     * so it exists before the constructor body runs.
     */
    public WeakHandler mWeakHandler=new WeakHandler(this);
    private boolean mEnterAnimationShown=false;
    private TBLiveServiceManager mServiceManager;

    // 订阅的PowerMessage类型
    public ArrayList<Integer> mPowerMessageTypes=new ArrayList<>();

    /**
     * Instance field initializers, including mMessageCallback, run before this body, so the
     * callback handed to the services below is already non-null. onCreateView is called from here,
     * before any subclass field initializer or constructor body has run, so overrides can rely
     * only on the arguments and the fields assigned above that call.
     */
    public AbsContainer(Context context,ViewGroup root,Map<String,String> utParams,Map<String,String> styleParams, String sceneType) {
        mContext=context;
        mRootView=root;
        mUTParams=utParams;
        mFormatUTParams=PlatformUtils.buildUTParams(mUTParams);
        mStyleParams=styleParams;
        mSceneType=sceneType;
        // The config value is multiplied by 1000 because sendEmptyMessageDelayed takes
        // milliseconds; a value of 10 gives a 10000 ms timeout.
        mMaxLoadTime=TaoLiveConfig.getH5MaxLoadTime()*1000;
        mServiceManager=TBLiveServiceManager.getInstance();
        // The same callback object goes to all five services, so every service's messages reach
        // onMessageReceived; onDestroy unregisters it from each service by the same names.
        mServiceManager.getService("data_service").registerMessageCallback(mMessageCallback);
        mServiceManager.getService("media_service").registerMessageCallback(mMessageCallback);
        mServiceManager.getService("monitor_service").registerMessageCallback(mMessageCallback);
        mServiceManager.getService("ui_service").registerMessageCallback(mMessageCallback);
        mServiceManager.getService("task_interactive_service").registerMessageCallback(mMessageCallback);
        mContentView=onCreateView(styleParams);
        // Without a content view or a host there is nothing to attach; the service registrations
        // above stay in place until onDestroy.
        if(mContentView==null||mRootView==null){
            return;
        }
        int x=0;
        int y=0;
        int width=ViewGroup.LayoutParams.MATCH_PARENT;
        int height=ViewGroup.LayoutParams.MATCH_PARENT;
        boolean isModal=false;
        if(mStyleParams!=null){
            // x and y are converted from dp only when positive; zero stays zero and a negative
            // parse result is used unchanged as a pixel margin. Example: x "12" becomes dip2px(12)
            // pixels.
            x=(int)StringUtil.parseFloat(mStyleParams.get("x"));
            y=(int)StringUtil.parseFloat(mStyleParams.get("y"));
            width=(int)StringUtil.parseFloat(mStyleParams.get("width"));
            height=(int)StringUtil.parseFloat(mStyleParams.get("height"));
            isModal=StringUtil.parseBoolean(mStyleParams.get("modal"));
            if(x>0){
                x= DensityUtil.dip2px(mContext,x);
            }
            if(y>0){
                y=DensityUtil.dip2px(mContext,y);
            }
            // A non-positive width or height falls back to MATCH_PARENT, so width "0" fills the
            // parent while width "200" becomes 200 dp converted to pixels.
            if(width>0){
                width=DensityUtil.dip2px(context,width);
            }else{
                width=ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if(height>0){
                height=DensityUtil.dip2px(context,height);
            }else{
                height=ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        // Plain case: the content goes straight into the host. A FrameLayout host gets
        // FrameLayout.LayoutParams so it receives its own parameter type and still honors the
        // margins.
        if(!needPenetrateFrameLayout()&&!isModal){
            ViewGroup.MarginLayoutParams layoutParams;
            if(mRootView instanceof FrameLayout){
                layoutParams=new FrameLayout.LayoutParams(width,height);
            }else{
                layoutParams=new ViewGroup.MarginLayoutParams(width,height);
            }
            layoutParams.leftMargin=x;
            layoutParams.topMargin=y;
            mRootView.addView(mContentView,layoutParams);
        }else{
            // Modal or penetrating case: a wrapper FrameLayout fills the host and holds the
            // content at the given size and offset, so the wrapper covers the whole host area.
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(width,height);
            layoutParams.leftMargin=x;
            layoutParams.topMargin=y;
            if(needPenetrateFrameLayout()) {
                mFrameLayout=new DWPenetrateFrameLayout(mContext);
            }else{
                mFrameLayout=new FrameLayout(mContext);
            }
            // For a modal container, a click on the wrapper asks TBLiveContainerManager to remove
            // this container.
            if(isModal) {
                mFrameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TBLiveContainerManager.getInstance().removeContainer(AbsContainer.this);
                    }
                });
            }
            mFrameLayout.addView(mContentView,layoutParams);
            ViewGroup.LayoutParams rootLayoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootView.addView(mFrameLayout,rootLayoutParams);
        }
    }

    /**
     *  创建内容视图
     */
    public abstract View onCreateView(Map<String,String> styleParams);

    public void setParentContainer(PopContainer parent){
        this.mParentContainer=parent;
    }

    public PopContainer getParentContainer(){
        return mParentContainer;
    }

    public void setBizData(String data){
        this.mBizData=data;
    }

    public String getBizData(){
        return mBizData;
    }

    // 设置UT参数
    public void setUTParams(Map<String,String> UTParams){
        // Recomputes the formatted string so getFormatUTParams stays in step with the new map.
        this.mUTParams=UTParams;
        mFormatUTParams=PlatformUtils.buildUTParams(mUTParams);
    }


    /**
     * The type is kept in the list so the power-message callback can filter by it, and the
     * subscription is forwarded to the data service; subscribing the same type twice adds two
     * entries.
     */
    public void subscribePowerMessage(int messageType){
        mPowerMessageTypes.add(messageType);
        ((TBLiveDataService)mServiceManager.getService("data_service")).subscribePowerMessage(messageType);
    }

    public void unSubscribePowerMessage(int messageType){
        // Integer.valueOf selects List.remove(Object), which removes one matching entry. Passing
        // the int would call remove(int) and drop the element at that index instead, so type 3
        // would remove the fourth entry.
        mPowerMessageTypes.remove(Integer.valueOf(messageType));
        ((TBLiveDataService)mServiceManager.getService("data_service")).unSubscribePowerMessage(messageType);
    }

    public Map<String,String> getUTParams(){
        return mUTParams;
    }

    public String getFormatUTParams(){
        return mFormatUTParams;
    }

    /**
     * Subclasses call this once content is shown; removing the pending check here means
     * handleMessage will not report a timeout for this load.
     */
    public void notifyRenderSuccess(){
        mRenderSuccess=true;
        mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
        onRenderSuccess();
    }

    public boolean isLoading(){
        return mLoading;
    }

    public String getUrl(){
        return mUrl;
    }

    /**
     * Hides both the wrapper and the content, because either may be the view attached to the host,
     * then informs subclasses through onContainerVisibilityChanged.
     */
    public void hide(){
        if(mFrameLayout!=null){
            mFrameLayout.setVisibility(View.GONE);
        }
        if(mContentView!=null) {
            mContentView.setVisibility(View.GONE);
        }
        onContainerVisibilityChanged(false);
    }

    public void show(){
        if(mFrameLayout!=null){
            mFrameLayout.setVisibility(View.VISIBLE);
        }
        if(mContentView!=null) {
            mContentView.setVisibility(View.VISIBLE);
        }
        onContainerVisibilityChanged(true);
    }

    /**
     * Runs at most once per container: after an animation has started, the flag makes later calls
     * return without touching the listener. Missing style params or an enterAnimation of 0 call
     * noNecessary. Types 1 to 4 each load a fixed animation resource, and any other value returns
     * with no animation and no listener call.
     */
    public void showEnterAnimationIfNecessary(final IAnimationListener listener){
        if(mEnterAnimationShown){
            return;
        }
        if(mStyleParams==null){
            if(listener!=null){
                listener.noNecessary();
            }
            return;
        }
        int enterAnimation=StringUtil.parserTypeInt(mStyleParams.get("enterAnimation"));
        if(enterAnimation==0){
            if(listener!=null){
                listener.noNecessary();
            }
            return;
        }
        if(mStyleParams!=null){
            Animation animation=null;
            int animationType=StringUtil.parserTypeInt(mStyleParams.get("enterAnimation"));
            if(animationType>0) {
                switch (animationType) {
                    case 1:
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.cp);
                        break;
                    case 2:
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.cv);
                        break;
                    case 3:
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.ct);
                        break;
                    case 4:
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.cr);
                        break;
                }
            }
            // The flag is set only when an animation was actually found, so an unknown type leaves
            // later calls free to try again. Duration is forced to 300 ms over the resource's
            // value, and fillAfter keeps the final frame on the view after the animation ends.
            if(animation!=null){
                mEnterAnimationShown=true;
                mContentView.setAnimation(animation);
                animation.setFillAfter(true);
                animation.setDuration(300);
                if(listener!=null){
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            listener.start();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            listener.end();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                animation.start();
            }
        }
    }

    /**
     * Same selection as the enter path, but read from exitAnimation and with no run-once guard, so
     * it can play each time it is called.
     */
    public void showExitAnimationIfNecessary(final IAnimationListener listener){
        if(mStyleParams==null){
            if(listener!=null){
                listener.noNecessary();
            }
            return;
        }
        int enterAnimation=StringUtil.parserTypeInt(mStyleParams.get("exitAnimation"));
        if(enterAnimation==0){
            if(listener!=null){
                listener.noNecessary();
            }
            return;
        }
        if(mStyleParams!=null){
            Animation animation=null;
            int animationType=StringUtil.parserTypeInt(mStyleParams.get("exitAnimation"));
            if(animationType>0) {
                switch (animationType) {
                    case 1:
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.cq);
                        break;
                    case 2:
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.cw);
                        break;
                    case 3:
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.cu);
                        break;
                    case 4:
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.cs);
                        break;
                }
            }
            if(animation!=null){
                // clearAnimation drops any enter animation still attached, so the exit animation
                // replaces it instead of competing with it.
                mContentView.clearAnimation();
                mContentView.setAnimation(animation);
                animation.setFillAfter(true);
                animation.setDuration(300);
                if(listener!=null){
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            listener.start();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            listener.end();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                animation.start();
            }
        }
    }

    /**
     * Returns whichever view was added to the host: the wrapper when one was built, otherwise the
     * content view itself.
     */
    public View getView(){
        return mFrameLayout!=null?mFrameLayout:mContentView;
    }

    public Context getContext(){
        return mContext;
    }

    /**
     * Final, so every load goes through the timeout logic. The URL is stored and the subclass
     * starts loading; then the success flag is cleared and exactly one check is re-armed, because
     * any earlier pending check is removed before the new one is posted mMaxLoadTime later.
     */
    public final void render(String url){
        mUrl=url;
        renderByUrl(mUrl);
        mRenderSuccess=false;
        mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
        mWeakHandler.sendEmptyMessageDelayed(MSG_CHECK_RENDER_SUCCESS,mMaxLoadTime);
    }

    // 加载展示
    public abstract void renderByUrl(String url);

    public interface IRenderListener{

        public void renderSuccess(View view);

        public void renderError(String url,String message);
    }

    public interface IAnimationListener{

        public void start();

        public void end();

        public void noNecessary();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void handleMessage(Message msg) {
        // The delayed check reports a timeout only if notifyRenderSuccess has not set
        // mRenderSuccess since the last render.
        if(msg.what==MSG_CHECK_RENDER_SUCCESS){
            if(!mRenderSuccess){
                onRenderTimeOut();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the shared callback from the same five service names used in the
        // constructor, skipping any service the manager returns as null.
        if(mServiceManager !=null){
            TBLiveDataService dataService=(TBLiveDataService)mServiceManager.getService("data_service");
            if(dataService!=null){
                dataService.unRegisterMessageCallback(mMessageCallback);
            }
            TBLiveMediaService mediaService=(TBLiveMediaService)mServiceManager.getService("media_service");
            if(mediaService!=null){
                mediaService.unRegisterMessageCallback(mMessageCallback);
            }
            AbsService monitorService=mServiceManager.getService("monitor_service");
            if(monitorService!=null){
                monitorService.unRegisterMessageCallback(mMessageCallback);
            }
            AbsService uiService=mServiceManager.getService("ui_service");
            if(uiService!=null){
                uiService.unRegisterMessageCallback(mMessageCallback);
            }
            AbsService taskInteractiveService=mServiceManager.getService("task_interactive_service");
            if(taskInteractiveService!=null){
                taskInteractiveService.unRegisterMessageCallback(mMessageCallback);
            }
        }
        if(mWeakHandler!=null){
            // A null token removes every pending message and callback, including an outstanding
            // render timeout check.
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        // Both views are removed because only one of them was added to the host, depending on
        // whether a wrapper was built.
        if(mRootView!=null){
            if(mFrameLayout!=null){
                mRootView.removeView(mFrameLayout);
            }
            if(mContentView!=null){
                mRootView.removeView(mContentView);
            }
        }
        if(mPowerMessageTypes!=null){
            mPowerMessageTypes.clear();
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    public abstract void onRenderSuccess();

    public abstract void onRenderTimeOut();

    public abstract void onMessageReceived(String method,String params);

    /**
     * Plain module messages are forwarded unchanged. Power messages are forwarded only when their
     * type was subscribed through subscribePowerMessage, and the type itself is not passed on.
     */
    private AbsService.IMessageCallback mMessageCallback=new AbsService.IMessageCallback() {
        @Override
        public void onMessageReceived(String module,String cmd) {
            AbsContainer.this.onMessageReceived(module,cmd);
        }

        @Override
        public void onPowerMessageReceived(String method, String params,int messageType) {
            if(mPowerMessageTypes!=null&&mPowerMessageTypes.contains(messageType)){
                AbsContainer.this.onMessageReceived(method, params);
            }
        }
    };

    public void registerListener(IRenderListener listener){
        mRenderLisener=listener;
    }

    // events监听，子类可使用
    private ArrayList<String> mEvents=new ArrayList<>();

    /**
     * Each non-empty event name registers this object with the event center again and is appended
     * to the list that observeEvents reports; unRegisterEvent only removes the name from that
     * list.
     */
    public void registerEvent(String event){
        if(!TextUtils.isEmpty(event)){
            TBLiveEventCenter.getInstance().registerObserver(this);
            mEvents.add(event);
        }
    }

    public void unRegisterEvent(String event){
        if(!TextUtils.isEmpty(event)){
            mEvents.remove(event);
        }
    }

    public void onEvent(String eventName, Object var) {

    }

    /**
     * Copies the current event names into a new array sized to the list.
     */
    public String[] observeEvents() {
        String[] events=new String[mEvents.size()];
        return mEvents.toArray(events);
    }

    public void onContainerVisibilityChanged(boolean visible){

    }

    /**
     * A subclass returning true gets its content wrapped in a DWPenetrateFrameLayout even when not
     * modal. The constructor reads this, so an override must not depend on subclass fields.
     */
    public boolean needPenetrateFrameLayout() {
        return false;
    }
}
