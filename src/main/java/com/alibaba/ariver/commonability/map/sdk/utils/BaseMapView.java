/*
 * An abstract FrameLayout that hosts a map SDK view and reports which SDK it uses. Construction
 * picks the SDK, from the options when given or from RVMapSDKUtils otherwise, then times the
 * subclass's onCreateMapView; if that throws, an error text replaces the map. On the first attach
 * to a window it logs the creation cost and outcome. Lifecycle, child-view and map calls are
 * forwarded to mSDKNode and do nothing while it is null. Touch tracking and a measure clamp are
 * optional and are switched on by setters.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.api.log.MapLog;
import com.alibaba.ariver.commonability.map.api.log.MapLogger;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapOptions;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

@SuppressLint("DisplayMetricsDetector")
public abstract class BaseMapView extends FrameLayout implements IMapSDKNode<IMapView>, MapSDKContext {

    private static final String TAG = "BaseMapView";

    public IMapView mSDKNode;

    public RVAMapOptions mMapOptions;

    public MapSDKContext.MapSDK mMapSDK;

    public RVAMap mAMap;

    public boolean   mPressed;
    public long      mPressedTime;
    public boolean   mDetectGesture;
    public long      mCreateBeginTime;
    public long      mCreateEndTime;
    public boolean   mCreateMapFailed;
    private boolean mCreateMapTracked;
    private boolean  mMatchScreenSize;

    public BaseMapView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * mMapOptions is assigned before init runs, so init takes the SDK from these options; the
     * other constructors reach init with mMapOptions null.
     */
    public BaseMapView(Context context, RVAMapOptions mapOptions) {
        super(context);
        this.mMapOptions = mapOptions;
        init(context, null, 0);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // No field initializer sets mMapSDK, so it is null here during construction and always
        // gets filled; a later direct call keeps the existing value.
        if(this.mMapSDK == null){
            this.mMapSDK = this.mMapOptions != null ? this.mMapOptions.getMapSDK() : RVMapSDKUtils.getCurrentSDK();
        }

        this.mCreateBeginTime = System.currentTimeMillis();
        // Any Throwable from the subclass, not only Exception, marks the failure and shows the
        // error view. The end time is still recorded, so the logged cost also covers a failed
        // attempt.
        try{
            onCreateMapView(context, attrs, defStyleAttr);
        } catch (Throwable e){
            mCreateMapFailed = true;
            RVLogger.e(TAG, e);
            showMapErrorMessage();
        }
        this.mCreateEndTime = System.currentTimeMillis();
    }

    public abstract void onCreateMapView(Context context, AttributeSet attrs, int defStyleAttr);

    @Override
    public MapSDKContext.MapSDK getMapSDK() {
        return this.mMapSDK;
    }

    @Override
    public boolean is2dMapSdk() {
        return this.mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean is3dMapSdk() {
        return this.mMapSDK == MapSDK.AMap3D;
    }

    @Override
    public boolean isWebMapSdk() {
        return this.mMapSDK == MapSDK.WebMap;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return this.mMapSDK == MapSDK.Google;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Logging runs once per instance; setCreateMapTracked(false) lets the next attach log
        // again, and true suppresses it.
        if(!mCreateMapTracked){
            mCreateMapTracked = true;
            try {
                Context context = this.getContext();
                String appId = RVMapUtils.getTopAppId();
                // The cost is end minus begin in milliseconds, for example 1000 and 1250 give
                // "250"; map2d is "1" only for AMap2D.
                MapLogger.expose(new MapLog.Builder(context).setPerfTag().setAppId(appId)
                        .setPerfEvent("createMap").setPerfCost(String.valueOf(mCreateEndTime - mCreateBeginTime))
                        .setMap2d(this.is2dMapSdk() ? "1" : "0")
                        .build());

                MapLog.Builder builder = new MapLog.Builder(context);
                builder.setBusinessTag();
                builder.setAppId(appId);
                builder.setEvent("renderMap");
                // The code is "2" when creation threw and "1" otherwise.
                builder.setCode(mCreateMapFailed? "2" : "1");
                builder.setTiny("2");
                // String.valueOf of the node's SDK value, or an empty string when there is no
                // node.
                builder.setType(String.valueOf(mSDKNode != null ? mSDKNode.getMapSDK() : ""));
                MapLogger.expose(builder.build());
            } catch (Exception e){
                RVLogger.e(TAG, e);
            }
        }
    }

    public boolean isCreateMapFailed() {
        return mCreateMapFailed;
    }

    public void setCreateMapTracked(boolean mCreateMapTracked) {
        this.mCreateMapTracked = mCreateMapTracked;
    }

    /**
     * removeAllViews runs first so that the message replaces any partly built map view;
     * MATCH_PARENT makes it fill the layout.
     */
    private void showMapErrorMessage() {
        this.removeAllViews();
        TextView textView = new TextView(this.getContext());
        textView.setBackgroundColor(0xFFE1DDDC);
        textView.setTextColor(0xFF565656);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setText("地图加载失败，请稍后再试。");
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        this.addView(textView);
    }

    public void     setMatchScreenSize(boolean matchScreenSize) {
        this.mMatchScreenSize = matchScreenSize;
    }

    public boolean  isMatchScreenSize() {
        return this.mMatchScreenSize;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // keep the measured area from exceeding the area of the window's decor view
        if(!mMatchScreenSize){
            return;
        }
        // Returns null outside an Activity, which skips the clamp.
        View decorView = getDecorView();
        if(decorView == null){
            return;
        }
        int screenWidth = decorView.getWidth();
        int screenHeight = decorView.getHeight();
        // A decor view that has not been laid out yet gives 0, and the screenArea > 0 test then
        // skips the clamp.
        int screenArea = screenWidth * screenHeight;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int area = width * height;
        if(screenArea > 0 && area > screenArea) {
            RVLogger.d(
                    TAG,
                    "measure size overflow: " + width + "," + height + " > " + screenWidth + "," + screenHeight
            );

            int w;
            int h;
            // Width is capped at the screen width and height becomes screenArea / w. For a
            // 1080x1920 decor, 1080x4000 becomes 1080x1920, and 1200x2000 (2,400,000 > 2,073,600)
            // becomes 1080x1920. Because area > 0 here, width is nonzero and the division is safe.
            if (width > screenWidth) {
                w = screenWidth;
                h = screenArea / screenWidth;
            } else {
                w = width;
                h = screenArea / width;
            }

            setMeasuredDimension(w, h);
            // Children are measured again with EXACTLY specs so they match the clamped size
            // instead of the sizes set by super.onMeasure.
            measureChildren(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
            );

            RVLogger.d(TAG, "fix measure size after overflow: " + w + "," + h);
        }
    }

    private View getDecorView() {
        Context context = this.getContext();
        // An Application context or any other non-Activity context has no window to read.
        if (!(context instanceof Activity)) {
            return null;
        }

        Activity activity = (Activity) context;
        if (activity.getWindow() == null) {
            return null;
        }

        return activity.getWindow().getDecorView();
    }

    @Override
    public IMapView getSDKNode() {
        return this.mSDKNode;
    }

    /**
     * The SDK's map is wrapped only once and then cached. This returns null until mSDKNode exists
     * and supplies a map, and later calls try again.
     */
    public RVAMap   getMap(){
        if(this.mAMap == null){
            IAMap aMap = this.mSDKNode != null ? this.mSDKNode.getMap() : null;
            if(aMap != null){
                this.mAMap = new RVAMap(aMap);
            }
        }

        return this.mAMap;
    }

    /**
     * Each lifecycle forwarder does nothing while mSDKNode is null, so calls made before a node
     * exists are lost, not queued.
     */
    public void     onCreate(final Bundle savedInstanceState){
        if(this.mSDKNode != null){
            this.mSDKNode.onCreate(savedInstanceState);
        }
    }

    public void     onResume(){
        if(this.mSDKNode != null){
            this.mSDKNode.onResume();
        }
    }


    public void     onPause(){
        if(this.mSDKNode != null){
            this.mSDKNode.onPause();
        }
    }

    public void     onSaveInstanceState(Bundle savedInstanceState){
        if(this.mSDKNode != null){
            this.mSDKNode.onSaveInstanceState(savedInstanceState);
        }
    }

    public void     onDestroy(){
        if(this.mSDKNode != null){
            this.mSDKNode.onDestroy();
        }
    }

    /**
     * Counts the SDK node's children, not this layout's; returns 0 without a node.
     */
    public int      getTargetChildCount(){
        return this.mSDKNode != null ? this.mSDKNode.getChildCount() : 0;
    }

    public View     getTargetChildAt(int index){
        return this.mSDKNode != null ? this.mSDKNode.getChildAt(index) : null;
    }


    /**
     * Adds into the SDK node's view rather than into this FrameLayout, and drops the view when
     * there is no node.
     */
    public void     addTargetView(View view, ViewGroup.LayoutParams layoutParams){
        if(this.mSDKNode != null){
            this.mSDKNode.addView(view, layoutParams);
        }
    }

    public void     removeTargetView(View view){
        if(this.mSDKNode != null){
            this.mSDKNode.removeView(view);
        }
    }

    public void     loadWorldVectorMap(boolean visible){
        if(this.mSDKNode != null){
            this.mSDKNode.loadWorldVectorMap(visible);
        }
    }

    /**
     * Turns touch tracking in dispatchTouchEvent on or off; while it is off, mPressed and
     * mPressedTime keep their last values.
     */
    public void     setDetectGesture(boolean valueOf) {
        this.mDetectGesture = valueOf;
    }

    /**
     * Overrides View.isPressed to return the flag tracked from touches instead of the view's own
     * pressed state.
     */
    @Override
    public boolean  isPressed(){
        return this.mPressed;
    }

    public long     getPressedTime(){
        return this.mPressedTime;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(this.mDetectGesture){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressed = true;
                    // getDownTime is in the SystemClock.uptimeMillis time base, not wall-clock
                    // time.
                    this.mPressedTime = ev.getDownTime();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPressed = false;
                    break;
            }
        }

        // Tracking only watches events; every event still goes to the normal dispatch, so it never
        // consumes touches.
        return super.dispatchTouchEvent(ev);
    }

}
